package data;

/**
 * Read-only holder of three string fields, null until filled.
 */
public class propertynnoticedata {
	String FBBT;
	String FBSJ;
	String GGBH;
	public String getFBBT() {
		return FBBT;
	}
	public String getFBSJ() {
		return FBSJ;
	}
	public String getGGBH() {
		return GGBH;
	}
}
