/*
 * Holds twelve string fields. equals and hashCode use only ten of them, leaving out SFZT and YHSQ,
 * while toString prints all twelve. YHSQ is read by getYHSQ and written by setYFSQ.
 */
package data;

public class chaxundata {
	String DJBH;
	String FWBH;
	String SFXMBH;
	String SFXMMC;
	String JFNY;
	String JKLX;
	String JFRSJH;
	String JFRXM;
	String SYJE;
	String SFRQ;
	/**
	 * Not part of equals or hashCode. Two records that differ only here compare equal and hash
	 * alike.
	 */
	String SFZT;
	/**
	 * Also excluded from equals and hashCode, and its setter is setYFSQ.
	 */
	String YHSQ;
	public String getYHSQ() {
		return YHSQ;
	}
	public void setYFSQ(String yFSQ) {
		YHSQ = yFSQ;
	}
	public String getDJBH() {
		return DJBH;
	}
	public void setDJBH(String dJBH) {
		DJBH = dJBH;
	}
	public String getSFZT() {
		return SFZT;
	}
	public void setSFZT(String sFZT) {
		SFZT = sFZT;
	}
	public String getFWBH() {
		return FWBH;
	}
	public void setFWBH(String fWBH) {
		FWBH = fWBH;
	}
	public String getSFXMBH() {
		return SFXMBH;
	}
	public void setSFXMBH(String sFXMBH) {
		SFXMBH = sFXMBH;
	}
	public String getSFXMMC() {
		return SFXMMC;
	}
	public void setSFXMMC(String sFXMMC) {
		SFXMMC = sFXMMC;
	}
	public String getJFNY() {
		return JFNY;
	}
	public void setJFNY(String jFNY) {
		JFNY = jFNY;
	}
	public String getJKLX() {
		return JKLX;
	}
	public void setJKLX(String jKLX) {
		JKLX = jKLX;
	}
	public String getJFRSJH() {
		return JFRSJH;
	}
	public void setJFRSJH(String jFRSJH) {
		JFRSJH = jFRSJH;
	}
	public String getJFRXM() {
		return JFRXM;
	}
	public void setJFRXM(String jFRXM) {
		JFRXM = jFRXM;
	}
	public String getSYJE() {
		return SYJE;
	}
	public void setSYJE(String sYJE) {
		SYJE = sYJE;
	}
	public String getSFRQ() {
		return SFRQ;
	}
	public void setSFRQ(String sFRQ) {
		SFRQ = sFRQ;
	}
	@Override
	public int hashCode() {
		// Folds ten fields with the multiplier 31 in alphabetical order, from DJBH to SYJE, with
		// null counting as 0. The int overflows and wraps: with all ten fields null, 31^10 wraps
		// to -1796951359.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((DJBH == null) ? 0 : DJBH.hashCode());
		result = prime * result + ((FWBH == null) ? 0 : FWBH.hashCode());
		result = prime * result + ((JFNY == null) ? 0 : JFNY.hashCode());
		result = prime * result + ((JFRSJH == null) ? 0 : JFRSJH.hashCode());
		result = prime * result + ((JFRXM == null) ? 0 : JFRXM.hashCode());
		result = prime * result + ((JKLX == null) ? 0 : JKLX.hashCode());
		result = prime * result + ((SFRQ == null) ? 0 : SFRQ.hashCode());
		result = prime * result + ((SFXMBH == null) ? 0 : SFXMBH.hashCode());
		result = prime * result + ((SFXMMC == null) ? 0 : SFXMMC.hashCode());
		result = prime * result + ((SYJE == null) ? 0 : SYJE.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means that a subclass instance never equals a chaxundata.
		if (getClass() != obj.getClass())
			return false;
		chaxundata other = (chaxundata) obj;
		// Each of the ten fields is compared null-safely, and two nulls count as a match. SFZT and
		// YHSQ are never checked.
		if (DJBH == null) {
			if (other.DJBH != null)
				return false;
		} else if (!DJBH.equals(other.DJBH))
			return false;
		if (FWBH == null) {
			if (other.FWBH != null)
				return false;
		} else if (!FWBH.equals(other.FWBH))
			return false;
		if (JFNY == null) {
			if (other.JFNY != null)
				return false;
		} else if (!JFNY.equals(other.JFNY))
			return false;
		if (JFRSJH == null) {
			if (other.JFRSJH != null)
				return false;
		} else if (!JFRSJH.equals(other.JFRSJH))
			return false;
		if (JFRXM == null) {
			if (other.JFRXM != null)
				return false;
		} else if (!JFRXM.equals(other.JFRXM))
			return false;
		if (JKLX == null) {
			if (other.JKLX != null)
				return false;
		} else if (!JKLX.equals(other.JKLX))
			return false;
		if (SFRQ == null) {
			if (other.SFRQ != null)
				return false;
		} else if (!SFRQ.equals(other.SFRQ))
			return false;
		if (SFXMBH == null) {
			if (other.SFXMBH != null)
				return false;
		} else if (!SFXMBH.equals(other.SFXMBH))
			return false;
		if (SFXMMC == null) {
			if (other.SFXMMC != null)
				return false;
		} else if (!SFXMMC.equals(other.SFXMMC))
			return false;
		if (SYJE == null) {
			if (other.SYJE != null)
				return false;
		} else if (!SYJE.equals(other.SYJE))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Unlike equals, this output includes SFZT and YHSQ.
		return "chaxundata [DJBH=" + DJBH + ", FWBH=" + FWBH + ", SFXMBH=" + SFXMBH + ", SFXMMC=" + SFXMMC + ", JFNY="
				+ JFNY + ", JKLX=" + JKLX + ", JFRSJH=" + JFRSJH + ", JFRXM=" + JFRXM + ", SYJE=" + SYJE + ", SFRQ="
				+ SFRQ + " ,SFZT=" + SFZT + " ,YHSQ=" + YHSQ + "]";
	}
	/**
	 * Twelve positional strings in field-declaration order, with SFZT and YHSQ last. No argument
	 * is checked, and swapping two arguments still compiles.
	 */
	public chaxundata(String dJBH, String fWBH, String sFXMBH, String sFXMMC, String jFNY, String jKLX, String jFRSJH,
			String jFRXM, String sYJE, String sFRQ, String sFZT, String yHSQ) {
		super();
		DJBH = dJBH;
		FWBH = fWBH;
		SFXMBH = sFXMBH;
		SFXMMC = sFXMMC;
		JFNY = jFNY;
		JKLX = jKLX;
		JFRSJH = jFRSJH;
		JFRXM = jFRXM;
		SYJE = sYJE;
		SFRQ = sFRQ;
		SFZT = sFZT;
		YHSQ = yHSQ;
	}
	
	

}
