/*
 * Holds four strings as a mutable record whose equals, hashCode and toString cover all four
 * fields, with null matching only null.
 */
package data;

public class xincuxiaodata {
	String CXBH;
	String CXBT;
	String CXNR;
	String TP;
	public String getCXBH() {
		return CXBH;
	}
	public void setCXBH(String cXBH) {
		CXBH = cXBH;
	}
	public String getCXBT() {
		return CXBT;
	}
	public void setCXBT(String cXBT) {
		CXBT = cXBT;
	}
	public String getCXNR() {
		return CXNR;
	}
	public void setCXNR(String cXNR) {
		CXNR = cXNR;
	}
	public String getTP() {
		return TP;
	}
	public void setTP(String tP) {
		TP = tP;
	}
	@Override
	public int hashCode() {
		// With all four fields null the hash is 31 to the fourth power, 923521. Each non-null
		// field adds its own string hash into the running product at its step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CXBH == null) ? 0 : CXBH.hashCode());
		result = prime * result + ((CXBT == null) ? 0 : CXBT.hashCode());
		result = prime * result + ((CXNR == null) ? 0 : CXNR.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so subclass instances never equal a plain instance.
		if (getClass() != obj.getClass())
			return false;
		xincuxiaodata other = (xincuxiaodata) obj;
		if (CXBH == null) {
			if (other.CXBH != null)
				return false;
		} else if (!CXBH.equals(other.CXBH))
			return false;
		if (CXBT == null) {
			if (other.CXBT != null)
				return false;
		} else if (!CXBT.equals(other.CXBT))
			return false;
		if (CXNR == null) {
			if (other.CXNR != null)
				return false;
		} else if (!CXNR.equals(other.CXNR))
			return false;
		if (TP == null) {
			if (other.TP != null)
				return false;
		} else if (!TP.equals(other.TP))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "xincuxiaodata [CXBH=" + CXBH + ", CXBT=" + CXBT + ", CXNR=" + CXNR + ", TP=" + TP + "]";
	}
	/**
	 * This is the only constructor, so every instance must be given all four strings up front, and
	 * the setters can change them afterwards.
	 */
	public xincuxiaodata(String cXBH, String cXBT, String cXNR, String tP) {
		super();
		CXBH = cXBH;
		CXBT = cXBT;
		CXNR = cXNR;
		TP = tP;
	}
}
