/*
 * Read-only holder of eight string fields named after upper-case keys. With no setters, values
 * arrive by field reflection such as Gson's or from same-package code, and unset fields read as
 * null.
 */
package data;

public class partyxqdata {
	String BPLRSJH;
	String BPLRXM;
	String PLDX;
	String PLNR;
	String PLRNC;
	String PLRXM;
	String PLSJ;
	String TX;
	public String getBPLRSJH() {
		return BPLRSJH;
	}
	public String getBPLRXM() {
		return BPLRXM;
	}
	public String getPLDX() {
		return PLDX;
	}
	public String getPLNR() {
		return PLNR;
	}
	public String getPLRNC() {
		return PLRNC;
	}
	public String getPLRXM() {
		return PLRXM;
	}
	public String getPLSJ() {
		return PLSJ;
	}
	public String getTX() {
		return TX;
	}
}
