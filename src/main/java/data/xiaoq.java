/*
 * Groups four strings into a mutable record, but only three of them define its identity. FLAG is
 * stored, settable and printed, yet it is left out of equals and hashCode.
 */
package data;

public class xiaoq {
	String XMBH;
	String XQMC;
	String KFDH;
	String FLAG;
	public String getFLAG() {
		return FLAG;
	}
	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}
	public String getXMBH() {
		return XMBH;
	}
	public void setXMBH(String xMBH) {
		XMBH = xMBH;
	}
	public String getXQMC() {
		return XQMC;
	}
	public void setXQMC(String xQMC) {
		XQMC = xQMC;
	}
	public String getKFDH() {
		return KFDH;
	}
	public void setKFDH(String kFDH) {
		KFDH = kFDH;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// FLAG is skipped, so with the other three fields null the hash is 31 cubed, 29791,
		// whatever FLAG holds.
		int result = 1;
		result = prime * result + ((KFDH == null) ? 0 : KFDH.hashCode());
		result = prime * result + ((XMBH == null) ? 0 : XMBH.hashCode());
		result = prime * result + ((XQMC == null) ? 0 : XQMC.hashCode());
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
		// Two instances that differ only in FLAG compare equal, so a set keeps just one of them.
		xiaoq other = (xiaoq) obj;
		if (KFDH == null) {
			if (other.KFDH != null)
				return false;
		} else if (!KFDH.equals(other.KFDH))
			return false;
		if (XMBH == null) {
			if (other.XMBH != null)
				return false;
		} else if (!XMBH.equals(other.XMBH))
			return false;
		if (XQMC == null) {
			if (other.XQMC != null)
				return false;
		} else if (!XQMC.equals(other.XQMC))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "xiaoq [XMBH=" + XMBH + ", XQMC=" + XQMC + ", KFDH=" + KFDH + "FLAG= "+FLAG+"]";
	}
	/**
	 * Arguments follow the declaration order, with FLAG last.
	 */
	public xiaoq(String xMBH, String xQMC, String kFDH, String fLAG) {
		super();
		XMBH = xMBH;
		XQMC = xQMC;
		KFDH = kFDH;
		FLAG = fLAG;
	}
}
