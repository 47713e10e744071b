/*
 * Holds three strings: ZHSJH, ZHXM and ZHLX. equals and hashCode cover all three, so instances
 * with the same values match in hash-based collections.
 */
package data;

public class familydata {
	String ZHSJH;
	String ZHXM;
	String ZHLX;
	public String getZHSJH() {
		return ZHSJH;
	}
	public void setZHSJH(String zHSJH) {
		ZHSJH = zHSJH;
	}
	public String getZHXM() {
		return ZHXM;
	}
	public void setZHXM(String zHXM) {
		ZHXM = zHXM;
	}
	public String getZHLX() {
		return ZHLX;
	}
	public void setZHLX(String zHLX) {
		ZHLX = zHLX;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds ZHLX, then ZHSJH, then ZHXM with the multiplier 31. With all three null, the
		// result is 31^3 = 29791.
		result = prime * result + ((ZHLX == null) ? 0 : ZHLX.hashCode());
		result = prime * result + ((ZHSJH == null) ? 0 : ZHSJH.hashCode());
		result = prime * result + ((ZHXM == null) ? 0 : ZHXM.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means that a subclass instance never equals a familydata.
		if (getClass() != obj.getClass())
			return false;
		familydata other = (familydata) obj;
		// A null field matches only a null field; otherwise the values are compared with
		// String.equals.
		if (ZHLX == null) {
			if (other.ZHLX != null)
				return false;
		} else if (!ZHLX.equals(other.ZHLX))
			return false;
		if (ZHSJH == null) {
			if (other.ZHSJH != null)
				return false;
		} else if (!ZHSJH.equals(other.ZHSJH))
			return false;
		if (ZHXM == null) {
			if (other.ZHXM != null)
				return false;
		} else if (!ZHXM.equals(other.ZHXM))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "familydata [ZHSJH=" + ZHSJH + ", ZHXM=" + ZHXM + ", ZHLX=" + ZHLX + "]";
	}
	/**
	 * Argument order is ZHSJH, ZHXM, ZHLX, and none of them is checked.
	 */
	public familydata(String zHSJH, String zHXM, String zHLX) {
		super();
		ZHSJH = zHSJH;
		ZHXM = zHXM;
		ZHLX = zHLX;
	}
	
	

}
