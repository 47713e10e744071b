package data;

/**
 * Read-only holder of thirteen string fields named after upper-case keys. There are no setters, so
 * values come from field reflection or same-package code. Each field is a String, so callers must
 * parse any numeric value themselves, and unset fields are null.
 */
public class rentaldata {
	String DY;
	String FJH;
	String FJLX;
	String FWBH;
	String HX;
	String JZZJ;
	String KFSD;
	String LH;
	String LXDH;
	String QSZJ;
	String SFYSWT;
	String ZHLX;
	String ZXZK;
	public String getDY() {
		return DY;
	}
	public String getFJH() {
		return FJH;
	}
	public String getFJLX() {
		return FJLX;
	}
	public String getFWBH() {
		return FWBH;
	}
	public String getHX() {
		return HX;
	}
	public String getJZZJ() {
		return JZZJ;
	}
	public String getKFSD() {
		return KFSD;
	}
	public String getLH() {
		return LH;
	}
	public String getLXDH() {
		return LXDH;
	}
	public String getQSZJ() {
		return QSZJ;
	}
	public String getSFYSWT() {
		return SFYSWT;
	}
	public String getZHLX() {
		return ZHLX;
	}
	public String getZXZK() {
		return ZXZK;
	}
}
