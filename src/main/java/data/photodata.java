package data;

/**
 * Read-only holder of six string fields. With no setters, values come from field reflection or
 * same-package code, and missing ones stay null.
 */
public class photodata {
	String FBSJ;
	String SSPBH;
	String SSPLB;
	String SSPNR;
	String TP;
	String YDSL;
	public String getFBSJ() {
		return FBSJ;
	}
	public String getSSPBH() {
		return SSPBH;
	}
	public String getSSPLB() {
		return SSPLB;
	}
	public String getSSPNR() {
		return SSPNR;
	}
	public String getTP() {
		return TP;
	}
	public String getYDSL() {
		return YDSL;
	}
}
