/*
 * Carries twelve String values in a plain mutable holder: a group prefixed PL, a matching group
 * prefixed BPL, and TX. It has no persistence base class and only one constructor, which takes all
 * twelve values in declaration order. Equality and hashing compare values across all twelve
 * fields, so two instances built from the same strings can stand in for each other as map keys or
 * set members.
 */
package data;

public class helpdata {
	/**
	 * The fields are package-private, so other classes in package data can read and write them
	 * directly, skipping the setters.
	 */
	String PLBH;
	String PLRXM;
	String PLRNC;
	String PLRSJH;
	String PLRIP;
	String PLNR;
	String PLSJ;
	String BPLBH;
	String BPLRXM;
	String BPLRNC;
	String BPLRSJH;
	String TX;

	/**
	 * The setters change fields that hashCode uses. Altering an instance already stored in a
	 * HashSet, or used as a HashMap key, leaves it filed under its old hash.
	 */
	public String getPLBH() {
		return PLBH;
	}

	public void setPLBH(String pLBH) {
		PLBH = pLBH;
	}

	public String getPLRXM() {
		return PLRXM;
	}

	public void setPLRXM(String pLRXM) {
		PLRXM = pLRXM;
	}

	public String getPLRNC() {
		return PLRNC;
	}

	public void setPLRNC(String pLRNC) {
		PLRNC = pLRNC;
	}

	public String getPLRSJH() {
		return PLRSJH;
	}

	public void setPLRSJH(String pLRSJH) {
		PLRSJH = pLRSJH;
	}

	public String getPLRIP() {
		return PLRIP;
	}

	public void setPLRIP(String pLRIP) {
		PLRIP = pLRIP;
	}

	public String getPLNR() {
		return PLNR;
	}

	public void setPLNR(String pLNR) {
		PLNR = pLNR;
	}

	public String getPLSJ() {
		return PLSJ;
	}

	public void setPLSJ(String pLSJ) {
		PLSJ = pLSJ;
	}

	public String getBPLBH() {
		return BPLBH;
	}

	public void setBPLBH(String bPLBH) {
		BPLBH = bPLBH;
	}

	public String getBPLRXM() {
		return BPLRXM;
	}

	public void setBPLRXM(String bPLRXM) {
		BPLRXM = bPLRXM;
	}

	public String getBPLRNC() {
		return BPLRNC;
	}

	public void setBPLRNC(String bPLRNC) {
		BPLRNC = bPLRNC;
	}

	public String getBPLRSJH() {
		return BPLRSJH;
	}

	public void setBPLRSJH(String bPLRSJH) {
		BPLRSJH = bPLRSJH;
	}

	public String getTX() {
		return TX;
	}

	public void setTX(String tX) {
		TX = tX;
	}

	/**
	 * Folds each field as result = 31*result + hash, with null adding 0. Twelve rounds go past the
	 * int range, so the value wraps silently, which does no harm to hashing. Fields are visited in
	 * alphabetical order, not declaration order. Any new field must be added to both this method
	 * and equals, or equal objects could hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((BPLBH == null) ? 0 : BPLBH.hashCode());
		result = prime * result + ((BPLRNC == null) ? 0 : BPLRNC.hashCode());
		result = prime * result + ((BPLRSJH == null) ? 0 : BPLRSJH.hashCode());
		result = prime * result + ((BPLRXM == null) ? 0 : BPLRXM.hashCode());
		result = prime * result + ((PLBH == null) ? 0 : PLBH.hashCode());
		result = prime * result + ((PLNR == null) ? 0 : PLNR.hashCode());
		result = prime * result + ((PLRIP == null) ? 0 : PLRIP.hashCode());
		result = prime * result + ((PLRNC == null) ? 0 : PLRNC.hashCode());
		result = prime * result + ((PLRSJH == null) ? 0 : PLRSJH.hashCode());
		result = prime * result + ((PLRXM == null) ? 0 : PLRXM.hashCode());
		result = prime * result + ((PLSJ == null) ? 0 : PLSJ.hashCode());
		result = prime * result + ((TX == null) ? 0 : TX.hashCode());
		return result;
	}

	/**
	 * Compares field by field and handles nulls: two nulls match, a null and a non-null do not,
	 * and otherwise String.equals decides. The first mismatch returns false at once.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact class keeps equality symmetric, since a subclass instance never
		// compares equal to a helpdata.
		if (getClass() != obj.getClass())
			return false;
		helpdata other = (helpdata) obj;
		if (BPLBH == null) {
			if (other.BPLBH != null)
				return false;
		} else if (!BPLBH.equals(other.BPLBH))
			return false;
		if (BPLRNC == null) {
			if (other.BPLRNC != null)
				return false;
		} else if (!BPLRNC.equals(other.BPLRNC))
			return false;
		if (BPLRSJH == null) {
			if (other.BPLRSJH != null)
				return false;
		} else if (!BPLRSJH.equals(other.BPLRSJH))
			return false;
		if (BPLRXM == null) {
			if (other.BPLRXM != null)
				return false;
		} else if (!BPLRXM.equals(other.BPLRXM))
			return false;
		if (PLBH == null) {
			if (other.PLBH != null)
				return false;
		} else if (!PLBH.equals(other.PLBH))
			return false;
		if (PLNR == null) {
			if (other.PLNR != null)
				return false;
		} else if (!PLNR.equals(other.PLNR))
			return false;
		if (PLRIP == null) {
			if (other.PLRIP != null)
				return false;
		} else if (!PLRIP.equals(other.PLRIP))
			return false;
		if (PLRNC == null) {
			if (other.PLRNC != null)
				return false;
		} else if (!PLRNC.equals(other.PLRNC))
			return false;
		if (PLRSJH == null) {
			if (other.PLRSJH != null)
				return false;
		} else if (!PLRSJH.equals(other.PLRSJH))
			return false;
		if (PLRXM == null) {
			if (other.PLRXM != null)
				return false;
		} else if (!PLRXM.equals(other.PLRXM))
			return false;
		if (PLSJ == null) {
			if (other.PLSJ != null)
				return false;
		} else if (!PLSJ.equals(other.PLSJ))
			return false;
		if (TX == null) {
			if (other.TX != null)
				return false;
		} else if (!TX.equals(other.TX))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "helpdata [PLBH=" + PLBH + ", PLRXM=" + PLRXM + ", PLRNC="
				+ PLRNC + ", PLRSJH=" + PLRSJH + ", PLRIP=" + PLRIP + ", PLNR="
				+ PLNR + ", PLSJ=" + PLSJ + ", BPLBH=" + BPLBH + ", BPLRXM="
				+ BPLRXM + ", BPLRNC=" + BPLRNC + ", BPLRSJH=" + BPLRSJH
				+ ", TX=" + TX + "]";
	}

	/**
	 * Every parameter is a String, so two values passed in swapped order still compile; callers
	 * must keep the declared order. Nulls are accepted and stored as they are. There is no
	 * no-argument constructor, so every caller must supply all twelve values.
	 */
	public helpdata(String pLBH, String pLRXM, String pLRNC, String pLRSJH,
			String pLRIP, String pLNR, String pLSJ, String bPLBH,
			String bPLRXM, String bPLRNC, String bPLRSJH, String tX) {
		super();
		PLBH = pLBH;
		PLRXM = pLRXM;
		PLRNC = pLRNC;
		PLRSJH = pLRSJH;
		PLRIP = pLRIP;
		PLNR = pLNR;
		PLSJ = pLSJ;
		BPLBH = bPLBH;
		BPLRXM = bPLRXM;
		BPLRNC = bPLRNC;
		BPLRSJH = bPLRSJH;
		TX = tX;
	}
	
	
}
