/*
 * Holds six string fields, set through the constructor or setters. equals and hashCode both cover
 * all six fields, so two instances with the same values match in hash-based collections.
 */
package data;

public class benbendata {
	/**
	 * Every field is package-private and mutable through its setter. Changing one while the
	 * instance is a HashMap key or HashSet member leaves it in the wrong bucket, so lookups stop
	 * finding it.
	 */
	String BBH;
	String BBM;
	String BBXZURL;
	String BBJS ;
	String SFQZ;
	String ZHGXSJ;
	public String getBBH() {
		return BBH;
	}
	public void setBBH(String bBH) {
		BBH = bBH;
	}
	public String getBBM() {
		return BBM;
	}
	public void setBBM(String bBM) {
		BBM = bBM;
	}
	public String getBBXZURL() {
		return BBXZURL;
	}
	public void setBBXZURL(String bBXZURL) {
		BBXZURL = bBXZURL;
	}
	public String getBBJS() {
		return BBJS;
	}
	public void setBBJS(String bBJS) {
		BBJS = bBJS;
	}
	public String getSFQZ() {
		return SFQZ;
	}
	public void setSFQZ(String sFQZ) {
		SFQZ = sFQZ;
	}
	public String getZHGXSJ() {
		return ZHGXSJ;
	}
	public void setZHGXSJ(String zHGXSJ) {
		ZHGXSJ = zHGXSJ;
	}
	@Override
	public int hashCode() {
		// Uses the 31-multiplier fold: each step adds a field's hash to 31 times the running
		// result, with null counting as 0. The order is BBH, BBJS, BBM, BBXZURL, SFQZ, ZHGXSJ.
		// With all six fields null, the result is 31^6 = 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((BBH == null) ? 0 : BBH.hashCode());
		result = prime * result + ((BBJS == null) ? 0 : BBJS.hashCode());
		result = prime * result + ((BBM == null) ? 0 : BBM.hashCode());
		result = prime * result + ((BBXZURL == null) ? 0 : BBXZURL.hashCode());
		result = prime * result + ((SFQZ == null) ? 0 : SFQZ.hashCode());
		result = prime * result + ((ZHGXSJ == null) ? 0 : ZHGXSJ.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means that a subclass instance never equals a benbendata.
		if (getClass() != obj.getClass())
			return false;
		benbendata other = (benbendata) obj;
		// Two null fields count as equal, while null against non-null does not. The same rule
		// holds for each field below.
		if (BBH == null) {
			if (other.BBH != null)
				return false;
		} else if (!BBH.equals(other.BBH))
			return false;
		if (BBJS == null) {
			if (other.BBJS != null)
				return false;
		} else if (!BBJS.equals(other.BBJS))
			return false;
		if (BBM == null) {
			if (other.BBM != null)
				return false;
		} else if (!BBM.equals(other.BBM))
			return false;
		if (BBXZURL == null) {
			if (other.BBXZURL != null)
				return false;
		} else if (!BBXZURL.equals(other.BBXZURL))
			return false;
		if (SFQZ == null) {
			if (other.SFQZ != null)
				return false;
		} else if (!SFQZ.equals(other.SFQZ))
			return false;
		if (ZHGXSJ == null) {
			if (other.ZHGXSJ != null)
				return false;
		} else if (!ZHGXSJ.equals(other.ZHGXSJ))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "benbendata [BBH=" + BBH + ", BBM=" + BBM + ", BBXZURL=" + BBXZURL + ", BBJS=" + BBJS + ", SFQZ=" + SFQZ
				+ ", ZHGXSJ=" + ZHGXSJ + "]";
	}
	/**
	 * Six positional strings, assigned without checks. Swapping two arguments still compiles, so
	 * the order must match the parameter names.
	 */
	public benbendata(String bBH, String bBM, String bBXZURL, String bBJS, String sFQZ, String zHGXSJ) {
		super();
		BBH = bBH;
		BBM = bBM;
		BBXZURL = bBXZURL;
		BBJS = bBJS;
		SFQZ = sFQZ;
		ZHGXSJ = zHGXSJ;
	}
	
		
	
}
