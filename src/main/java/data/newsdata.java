/*
 * Holds six String fields in a mutable value object. It is created either empty and filled through
 * setters, or filled at once by the six-argument constructor. equals and hashCode compare all six
 * fields, so two instances built from the same strings act as the same key.
 */
package data;

public class newsdata {

	String GGBH;
	String FBBT;
	String FBR;
	String FBNR;
	String TP;
	String FBSJ;
	public String getGGBH() {
		return GGBH;
	}
	
	
	/**
	 * Takes values in the order GGBH, FBBT, FBR, FBNR, TP, FBSJ. Every parameter is a String, so a
	 * swapped pair still compiles.
	 */
	public newsdata(String gGBH, String fBBT, String fBR, String fBNR, String tP, String fBSJ) {
		super();
		GGBH = gGBH;
		FBBT = fBBT;
		FBR = fBR;
		FBNR = fBNR;
		TP = tP;
		FBSJ = fBSJ;
	}


	/**
	 * With all six fields null, the fold with multiplier 31 gives 31^6 = 887503681, just under the
	 * int limit. Larger inputs may wrap, which hashing tolerates.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((FBBT == null) ? 0 : FBBT.hashCode());
		result = prime * result + ((FBNR == null) ? 0 : FBNR.hashCode());
		result = prime * result + ((FBR == null) ? 0 : FBR.hashCode());
		result = prime * result + ((FBSJ == null) ? 0 : FBSJ.hashCode());
		result = prime * result + ((GGBH == null) ? 0 : GGBH.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		newsdata other = (newsdata) obj;
		if (FBBT == null) {
			if (other.FBBT != null)
				return false;
		} else if (!FBBT.equals(other.FBBT))
			return false;
		if (FBNR == null) {
			if (other.FBNR != null)
				return false;
		} else if (!FBNR.equals(other.FBNR))
			return false;
		if (FBR == null) {
			if (other.FBR != null)
				return false;
		} else if (!FBR.equals(other.FBR))
			return false;
		if (FBSJ == null) {
			if (other.FBSJ != null)
				return false;
		} else if (!FBSJ.equals(other.FBSJ))
			return false;
		if (GGBH == null) {
			if (other.GGBH != null)
				return false;
		} else if (!GGBH.equals(other.GGBH))
			return false;
		if (TP == null) {
			if (other.TP != null)
				return false;
		} else if (!TP.equals(other.TP))
			return false;
		return true;
	}


	/**
	 * Leaves every field null, and such an instance equals any other all-null newsdata.
	 */
	public newsdata() {
		super();
	}


	@Override
	public String toString() {
		return "newsdata [GGBH=" + GGBH + ", FBBT=" + FBBT + ", FBR=" + FBR
				+ ", FBNR=" + FBNR + ", TP=" + TP + ", FBSJ=" + FBSJ + "]";
	}


	/**
	 * Changing a field after the object is stored in a hash-based collection leaves it under its
	 * old hash, so lookups no longer find it.
	 */
	public void setGGBH(String gGBH) {
		GGBH = gGBH;
	}
	public String getFBBT() {
		return FBBT;
	}
	public void setFBBT(String fBBT) {
		FBBT = fBBT;
	}
	public String getFBR() {
		return FBR;
	}
	public void setFBR(String fBR) {
		FBR = fBR;
	}
	public String getFBNR() {
		return FBNR;
	}
	public void setFBNR(String fBNR) {
		FBNR = fBNR;
	}
	public String getTP() {
		return TP;
	}
	public void setTP(String tP) {
		TP = tP;
	}
	public String getFBSJ() {
		return FBSJ;
	}
	public void setFBSJ(String fBSJ) {
		FBSJ = fBSJ;
	}
	
	
	
}
