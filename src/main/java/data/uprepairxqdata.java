/*
 * Bundles nine string values into one mutable record with getters, setters and an all-arguments
 * constructor. Equality, hashing and the printed form all depend on the full set of nine fields.
 * Two instances built from the same strings are therefore interchangeable as map keys or set
 * members while neither is modified.
 */
package data;

public class uprepairxqdata {
	/**
	 * Fields are package-private and unvalidated, so any string, empty or null, is stored as
	 * given.
	 */
	String BMBH;
	String BMMC;
	String CLR;
	String CLZT;
	String CLJGMS;
	String CLSJ;
	String PJDJ;
	String PJNR;
	String PJSJ;
	public String getBMBH() {
		return BMBH;
	}
	public void setBMBH(String bMBH) {
		BMBH = bMBH;
	}
	public String getBMMC() {
		return BMMC;
	}
	public void setBMMC(String bMMC) {
		BMMC = bMMC;
	}
	public String getCLR() {
		return CLR;
	}
	public void setCLR(String cLR) {
		CLR = cLR;
	}
	public String getCLZT() {
		return CLZT;
	}
	public void setCLZT(String cLZT) {
		CLZT = cLZT;
	}
	public String getCLJGMS() {
		return CLJGMS;
	}
	public void setCLJGMS(String cLJGMS) {
		CLJGMS = cLJGMS;
	}
	public String getCLSJ() {
		return CLSJ;
	}
	public void setCLSJ(String cLSJ) {
		CLSJ = cLSJ;
	}
	public String getPJDJ() {
		return PJDJ;
	}
	public void setPJDJ(String pJDJ) {
		PJDJ = pJDJ;
	}
	public String getPJNR() {
		return PJNR;
	}
	public void setPJNR(String pJNR) {
		PJNR = pJNR;
	}
	public String getPJSJ() {
		return PJSJ;
	}
	public void setPJSJ(String pJSJ) {
		PJSJ = pJSJ;
	}
	@Override
	public int hashCode() {
		// Mixes the fields in alphabetical order, so CLJGMS comes before CLR although it is
		// declared after it. The order only needs to stay consistent with itself. Nine null fields
		// give 31 to the ninth power, which overflows int and wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((BMBH == null) ? 0 : BMBH.hashCode());
		result = prime * result + ((BMMC == null) ? 0 : BMMC.hashCode());
		result = prime * result + ((CLJGMS == null) ? 0 : CLJGMS.hashCode());
		result = prime * result + ((CLR == null) ? 0 : CLR.hashCode());
		result = prime * result + ((CLSJ == null) ? 0 : CLSJ.hashCode());
		result = prime * result + ((CLZT == null) ? 0 : CLZT.hashCode());
		result = prime * result + ((PJDJ == null) ? 0 : PJDJ.hashCode());
		result = prime * result + ((PJNR == null) ? 0 : PJNR.hashCode());
		result = prime * result + ((PJSJ == null) ? 0 : PJSJ.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using getClass instead of instanceof means subclass instances never compare equal to
		// instances of this class.
		if (getClass() != obj.getClass())
			return false;
		uprepairxqdata other = (uprepairxqdata) obj;
		// Two null values count as equal here, and the method stops at the first field that
		// differs.
		if (BMBH == null) {
			if (other.BMBH != null)
				return false;
		} else if (!BMBH.equals(other.BMBH))
			return false;
		if (BMMC == null) {
			if (other.BMMC != null)
				return false;
		} else if (!BMMC.equals(other.BMMC))
			return false;
		if (CLJGMS == null) {
			if (other.CLJGMS != null)
				return false;
		} else if (!CLJGMS.equals(other.CLJGMS))
			return false;
		if (CLR == null) {
			if (other.CLR != null)
				return false;
		} else if (!CLR.equals(other.CLR))
			return false;
		if (CLSJ == null) {
			if (other.CLSJ != null)
				return false;
		} else if (!CLSJ.equals(other.CLSJ))
			return false;
		if (CLZT == null) {
			if (other.CLZT != null)
				return false;
		} else if (!CLZT.equals(other.CLZT))
			return false;
		if (PJDJ == null) {
			if (other.PJDJ != null)
				return false;
		} else if (!PJDJ.equals(other.PJDJ))
			return false;
		if (PJNR == null) {
			if (other.PJNR != null)
				return false;
		} else if (!PJNR.equals(other.PJNR))
			return false;
		if (PJSJ == null) {
			if (other.PJSJ != null)
				return false;
		} else if (!PJSJ.equals(other.PJSJ))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Prints the fields in declaration order and shows null as the word null.
		return "uprepairxqdata [BMBH=" + BMBH + ", BMMC=" + BMMC + ", CLR=" + CLR + ", CLZT=" + CLZT + ", CLJGMS="
				+ CLJGMS + ", CLSJ=" + CLSJ + ", PJDJ=" + PJDJ + ", PJNR=" + PJNR + ", PJSJ=" + PJSJ + "]";
	}
	/**
	 * This is the only constructor, so every instance needs all nine strings. Since they share one
	 * type, a swapped pair compiles without complaint.
	 */
	public uprepairxqdata(String bMBH, String bMMC, String cLR, String cLZT, String cLJGMS, String cLSJ, String pJDJ,
			String pJNR, String pJSJ) {
		super();
		BMBH = bMBH;
		BMMC = bMMC;
		CLR = cLR;
		CLZT = cLZT;
		CLJGMS = cLJGMS;
		CLSJ = cLSJ;
		PJDJ = pJDJ;
		PJNR = pJNR;
		PJSJ = pJSJ;
	}
	
}
