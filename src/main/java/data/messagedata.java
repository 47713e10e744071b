/*
 * Holds five String fields in a mutable value object whose equality and hash cover all five. It
 * can only be built through its five-argument constructor.
 */
package data;

public class messagedata {
	String TSBH;
	String XXBT;
	String XXNR;
	String DQZT;
	String CJSJ;

	public String getTSBH() {
		return TSBH;
	}

	public void setTSBH(String tSBH) {
		TSBH = tSBH;
	}

	public String getXXBT() {
		return XXBT;
	}

	public void setXXBT(String xXBT) {
		XXBT = xXBT;
	}

	public String getXXNR() {
		return XXNR;
	}

	public void setXXNR(String xXNR) {
		XXNR = xXNR;
	}

	public String getDQZT() {
		return DQZT;
	}

	public void setDQZT(String dQZT) {
		DQZT = dQZT;
	}

	public String getCJSJ() {
		return CJSJ;
	}

	public void setCJSJ(String cJSJ) {
		CJSJ = cJSJ;
	}

	/**
	 * Uses the same fold with multiplier 31, with null adding 0. With all five fields null the
	 * result is 31^5 = 28629151, which still fits in an int.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CJSJ == null) ? 0 : CJSJ.hashCode());
		result = prime * result + ((DQZT == null) ? 0 : DQZT.hashCode());
		result = prime * result + ((TSBH == null) ? 0 : TSBH.hashCode());
		result = prime * result + ((XXBT == null) ? 0 : XXBT.hashCode());
		result = prime * result + ((XXNR == null) ? 0 : XXNR.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, then compares each field with null handling,
		// stopping at the first difference.
		if (getClass() != obj.getClass())
			return false;
		messagedata other = (messagedata) obj;
		if (CJSJ == null) {
			if (other.CJSJ != null)
				return false;
		} else if (!CJSJ.equals(other.CJSJ))
			return false;
		if (DQZT == null) {
			if (other.DQZT != null)
				return false;
		} else if (!DQZT.equals(other.DQZT))
			return false;
		if (TSBH == null) {
			if (other.TSBH != null)
				return false;
		} else if (!TSBH.equals(other.TSBH))
			return false;
		if (XXBT == null) {
			if (other.XXBT != null)
				return false;
		} else if (!XXBT.equals(other.XXBT))
			return false;
		if (XXNR == null) {
			if (other.XXNR != null)
				return false;
		} else if (!XXNR.equals(other.XXNR))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "messagedata [TSBH=" + TSBH + ", XXBT=" + XXBT + ", XXNR="
				+ XXNR + ", DQZT=" + DQZT + ", CJSJ=" + CJSJ + "]";
	}

	/**
	 * Arguments map to fields in the order TSBH, XXBT, XXNR, DQZT, CJSJ. Since all are Strings, a
	 * swapped pair compiles unnoticed. There is no no-argument constructor, so every instance
	 * needs all five values, with nulls allowed.
	 */
	public messagedata(String tSBH, String xXBT, String xXNR, String dQZT, String cJSJ) {
		super();
		TSBH = tSBH;
		XXBT = xXBT;
		XXNR = xXNR;
		DQZT = dQZT;
		CJSJ = cJSJ;
	}

}
