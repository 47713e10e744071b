/*
 * Holds eight strings, set through the constructor or setters. equals and hashCode cover all eight
 * fields, so instances with the same values collide and match in hash-based collections.
 */
package data;

public class fuwudata {
	/**
	 * Each field can be changed through its setter. Changing one while the instance is stored in a
	 * HashMap or HashSet means lookups no longer find it.
	 */
	String SJBH;
	String SJMC;
	String TP;
	String SJJJ;
	String SJDH;
	String SJDJ;
	String SSSQ;
	String SJYYSJ;
	public String getSJBH() {
		return SJBH;
	}
	public void setSJBH(String sJBH) {
		SJBH = sJBH;
	}
	public String getSJMC() {
		return SJMC;
	}
	public void setSJMC(String sJMC) {
		SJMC = sJMC;
	}
	public String getTP() {
		return TP;
	}
	public void setTP(String tP) {
		TP = tP;
	}
	public String getSJJJ() {
		return SJJJ;
	}
	public void setSJJJ(String sJJJ) {
		SJJJ = sJJJ;
	}
	public String getSJDH() {
		return SJDH;
	}
	public void setSJDH(String sJDH) {
		SJDH = sJDH;
	}
	public String getSJDJ() {
		return SJDJ;
	}
	public void setSJDJ(String sJDJ) {
		SJDJ = sJDJ;
	}
	public String getSSSQ() {
		return SSSQ;
	}
	public void setSSSQ(String sSSQ) {
		SSSQ = sSSQ;
	}
	public String getSJYYSJ() {
		return SJYYSJ;
	}
	public void setSJYYSJ(String sJYYSJ) {
		SJYYSJ = sJYYSJ;
	}
	@Override
	public int hashCode() {
		// Folds eight fields with the multiplier 31 in alphabetical order, from SJBH to TP, with
		// null counting as 0. The int wraps on overflow: with all eight fields null, 31^8 gives
		// -1807454463.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((SJBH == null) ? 0 : SJBH.hashCode());
		result = prime * result + ((SJDH == null) ? 0 : SJDH.hashCode());
		result = prime * result + ((SJDJ == null) ? 0 : SJDJ.hashCode());
		result = prime * result + ((SJJJ == null) ? 0 : SJJJ.hashCode());
		result = prime * result + ((SJMC == null) ? 0 : SJMC.hashCode());
		result = prime * result + ((SJYYSJ == null) ? 0 : SJYYSJ.hashCode());
		result = prime * result + ((SSSQ == null) ? 0 : SSSQ.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means that a subclass instance never equals a fuwudata.
		if (getClass() != obj.getClass())
			return false;
		fuwudata other = (fuwudata) obj;
		// Two nulls count as equal for each field below; null against a value does not.
		if (SJBH == null) {
			if (other.SJBH != null)
				return false;
		} else if (!SJBH.equals(other.SJBH))
			return false;
		if (SJDH == null) {
			if (other.SJDH != null)
				return false;
		} else if (!SJDH.equals(other.SJDH))
			return false;
		if (SJDJ == null) {
			if (other.SJDJ != null)
				return false;
		} else if (!SJDJ.equals(other.SJDJ))
			return false;
		if (SJJJ == null) {
			if (other.SJJJ != null)
				return false;
		} else if (!SJJJ.equals(other.SJJJ))
			return false;
		if (SJMC == null) {
			if (other.SJMC != null)
				return false;
		} else if (!SJMC.equals(other.SJMC))
			return false;
		if (SJYYSJ == null) {
			if (other.SJYYSJ != null)
				return false;
		} else if (!SJYYSJ.equals(other.SJYYSJ))
			return false;
		if (SSSQ == null) {
			if (other.SSSQ != null)
				return false;
		} else if (!SSSQ.equals(other.SSSQ))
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
		// Prints the fields in declaration order, not in the order that hashCode uses.
		return "fuwudata [SJBH=" + SJBH + ", SJMC=" + SJMC + ", TP=" + TP + ", SJJJ=" + SJJJ + ", SJDH=" + SJDH
				+ ", SJDJ=" + SJDJ + ", SSSQ=" + SSSQ + ", SJYYSJ=" + SJYYSJ + "]";
	}
	/**
	 * Eight positional strings in declaration order, with TP in third place. None is checked, so a
	 * swapped pair compiles and then stores values in the wrong fields.
	 */
	public fuwudata(String sJBH, String sJMC, String tP, String sJJJ, String sJDH, String sJDJ, String sSSQ,
			String sJYYSJ) {
		super();
		SJBH = sJBH;
		SJMC = sJMC;
		TP = tP;
		SJJJ = sJJJ;
		SJDH = sJDH;
		SJDJ = sJDJ;
		SSSQ = sSSQ;
		SJYYSJ = sJYYSJ;
	}
	
	

}
