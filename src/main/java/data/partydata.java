/*
 * Holds ten String fields in a mutable value object. Values arrive all at once through the
 * ten-argument constructor and can be changed afterwards through setters. Every field, including
 * YDSL, is a String, so no parsing, range check or validation happens here. Equality and hashing
 * cover all ten fields, so two instances are equal only when every string matches or both sides
 * are null.
 */
package data;

public class partydata {

	/**
	 * The fields are package-private, so classes in package data can bypass the setters and change
	 * them directly.
	 */
	String HDBH;
	String HDBT;
	String HDNR;
	String TP;
	String FBR;
	String FBRNC;
	String FBRSJH;
	String FBSJ;
	String HDZT;
	String YDSL;

	public String getHDBH() {
		return HDBH;
	}

	public void setHDBH(String hDBH) {
		HDBH = hDBH;
	}

	public String getHDBT() {
		return HDBT;
	}

	public void setHDBT(String hDBT) {
		HDBT = hDBT;
	}

	public String getHDNR() {
		return HDNR;
	}

	public void setHDNR(String hDNR) {
		HDNR = hDNR;
	}

	public String getTP() {
		return TP;
	}

	public void setTP(String tP) {
		TP = tP;
	}

	public String getFBR() {
		return FBR;
	}

	public void setFBR(String fBR) {
		FBR = fBR;
	}

	public String getFBRNC() {
		return FBRNC;
	}

	public void setFBRNC(String fBRNC) {
		FBRNC = fBRNC;
	}

	public String getFBRSJH() {
		return FBRSJH;
	}

	public void setFBRSJH(String fBRSJH) {
		FBRSJH = fBRSJH;
	}

	public String getFBSJ() {
		return FBSJ;
	}

	public void setFBSJ(String fBSJ) {
		FBSJ = fBSJ;
	}

	public String getHDZT() {
		return HDZT;
	}

	public void setHDZT(String hDZT) {
		HDZT = hDZT;
	}

	public String getYDSL() {
		return YDSL;
	}

	/**
	 * Setting a field on an instance already used as a HashMap key or HashSet member changes its
	 * hash and leaves it where lookups cannot find it.
	 */
	public void setYDSL(String yDSL) {
		YDSL = yDSL;
	}

	/**
	 * Folds fields in alphabetical order as result = 31*result + field hash, with null adding 0.
	 * Ten rounds pass the int range and wrap silently, which hashing tolerates. Reordering these
	 * lines changes the numbers produced but not correctness.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((FBR == null) ? 0 : FBR.hashCode());
		result = prime * result + ((FBRNC == null) ? 0 : FBRNC.hashCode());
		result = prime * result + ((FBRSJH == null) ? 0 : FBRSJH.hashCode());
		result = prime * result + ((FBSJ == null) ? 0 : FBSJ.hashCode());
		result = prime * result + ((HDBH == null) ? 0 : HDBH.hashCode());
		result = prime * result + ((HDBT == null) ? 0 : HDBT.hashCode());
		result = prime * result + ((HDNR == null) ? 0 : HDNR.hashCode());
		result = prime * result + ((HDZT == null) ? 0 : HDZT.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		result = prime * result + ((YDSL == null) ? 0 : YDSL.hashCode());
		return result;
	}

	/**
	 * Checks for the exact class first, then compares each field with null handling, in the same
	 * alphabetical order as hashCode, returning false at the first mismatch. A new field must be
	 * added here and in hashCode together.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		partydata other = (partydata) obj;
		if (FBR == null) {
			if (other.FBR != null)
				return false;
		} else if (!FBR.equals(other.FBR))
			return false;
		if (FBRNC == null) {
			if (other.FBRNC != null)
				return false;
		} else if (!FBRNC.equals(other.FBRNC))
			return false;
		if (FBRSJH == null) {
			if (other.FBRSJH != null)
				return false;
		} else if (!FBRSJH.equals(other.FBRSJH))
			return false;
		if (FBSJ == null) {
			if (other.FBSJ != null)
				return false;
		} else if (!FBSJ.equals(other.FBSJ))
			return false;
		if (HDBH == null) {
			if (other.HDBH != null)
				return false;
		} else if (!HDBH.equals(other.HDBH))
			return false;
		if (HDBT == null) {
			if (other.HDBT != null)
				return false;
		} else if (!HDBT.equals(other.HDBT))
			return false;
		if (HDNR == null) {
			if (other.HDNR != null)
				return false;
		} else if (!HDNR.equals(other.HDNR))
			return false;
		if (HDZT == null) {
			if (other.HDZT != null)
				return false;
		} else if (!HDZT.equals(other.HDZT))
			return false;
		if (TP == null) {
			if (other.TP != null)
				return false;
		} else if (!TP.equals(other.TP))
			return false;
		if (YDSL == null) {
			if (other.YDSL != null)
				return false;
		} else if (!YDSL.equals(other.YDSL))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "partydata [HDBH=" + HDBH + ", HDBT=" + HDBT + ", HDNR=" + HDNR
				+ ", TP=" + TP + ", FBR=" + FBR + ", FBRNC=" + FBRNC
				+ ", FBRSJH=" + FBRSJH + ", FBSJ=" + FBSJ + ", HDZT=" + HDZT
				+ ", YDSL=" + YDSL + "]";
	}

	/**
	 * The parameter order follows declaration order (HDBH first, YDSL last), not the alphabetical
	 * order used by equals. Since all are Strings, swapping two still compiles. There is no
	 * no-argument constructor, so each instance needs all ten values, with nulls allowed.
	 */
	public partydata(String hDBH, String hDBT, String hDNR, String tP, String fBR, String fBRNC, String fBRSJH,
			String fBSJ, String hDZT, String yDSL) {
		super();
		HDBH = hDBH;
		HDBT = hDBT;
		HDNR = hDNR;
		TP = tP;
		FBR = fBR;
		FBRNC = fBRNC;
		FBRSJH = fBRSJH;
		FBSJ = fBSJ;
		HDZT = hDZT;
		YDSL = yDSL;
	}

}
