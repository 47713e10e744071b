/*
 * Holds eight string values as one mutable record, filled by the all-arguments constructor or one
 * at a time through the setters. Equality covers all eight fields, so two instances with the same
 * strings match in equals, hash alike and print the same toString text. Nulls are allowed in every
 * field and count as equal only to null.
 */
package data;

public class shaoppromotedata {
	/**
	 * Fields have package access, so other classes in package data can read and write them
	 * directly without going through the setters.
	 */
	String CXBH;
	String CXBT;
	String CXNR;
	String TP;
	String CXKSSJ;
	String CXJZSJ;
	String CXZT;
	String FBSJ;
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
	public String getCXKSSJ() {
		return CXKSSJ;
	}
	public void setCXKSSJ(String cXKSSJ) {
		CXKSSJ = cXKSSJ;
	}
	public String getCXJZSJ() {
		return CXJZSJ;
	}
	public void setCXJZSJ(String cXJZSJ) {
		CXJZSJ = cXJZSJ;
	}
	public String getCXZT() {
		return CXZT;
	}
	public void setCXZT(String cXZT) {
		CXZT = cXZT;
	}
	public String getFBSJ() {
		return FBSJ;
	}
	public void setFBSJ(String fBSJ) {
		FBSJ = fBSJ;
	}
	@Override
	public int hashCode() {
		// Folds the fields in a fixed order that differs from the declaration order, and
		// reordering these lines changes every hash value. With all eight fields null the result
		// is 31 to the eighth power, which overflows int and wraps silently to -1807454463.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CXBH == null) ? 0 : CXBH.hashCode());
		result = prime * result + ((CXBT == null) ? 0 : CXBT.hashCode());
		result = prime * result + ((CXJZSJ == null) ? 0 : CXJZSJ.hashCode());
		result = prime * result + ((CXKSSJ == null) ? 0 : CXKSSJ.hashCode());
		result = prime * result + ((CXNR == null) ? 0 : CXNR.hashCode());
		result = prime * result + ((CXZT == null) ? 0 : CXZT.hashCode());
		result = prime * result + ((FBSJ == null) ? 0 : FBSJ.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means an instance of any subclass
		// never equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		shaoppromotedata other = (shaoppromotedata) obj;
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
		if (CXJZSJ == null) {
			if (other.CXJZSJ != null)
				return false;
		} else if (!CXJZSJ.equals(other.CXJZSJ))
			return false;
		if (CXKSSJ == null) {
			if (other.CXKSSJ != null)
				return false;
		} else if (!CXKSSJ.equals(other.CXKSSJ))
			return false;
		if (CXNR == null) {
			if (other.CXNR != null)
				return false;
		} else if (!CXNR.equals(other.CXNR))
			return false;
		if (CXZT == null) {
			if (other.CXZT != null)
				return false;
		} else if (!CXZT.equals(other.CXZT))
			return false;
		if (FBSJ == null) {
			if (other.FBSJ != null)
				return false;
		} else if (!FBSJ.equals(other.FBSJ))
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
		return "shaoppromotedata [CXBH=" + CXBH + ", CXBT=" + CXBT + ", CXNR=" + CXNR + ", TP=" + TP + ", CXKSSJ="
				+ CXKSSJ + ", CXJZSJ=" + CXJZSJ + ", CXZT=" + CXZT + ", FBSJ=" + FBSJ + "]";
	}
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance needs all
	 * eight strings, passed in declaration order.
	 */
	public shaoppromotedata(String cXBH, String cXBT, String cXNR, String tP, String cXKSSJ, String cXJZSJ, String cXZT,
			String fBSJ) {
		super();
		CXBH = cXBH;
		CXBT = cXBT;
		CXNR = cXNR;
		TP = tP;
		CXKSSJ = cXKSSJ;
		CXJZSJ = cXJZSJ;
		CXZT = cXZT;
		FBSJ = fBSJ;
	}
	
}
