/*
 * Holds shared static values: a mutable first-load marker starting at "1", and a constant string.
 */
package data;

public class BoardAction {

	/**
	 * 是否第一次加载
	 */
	public static String isfirstload = "1";

	public static final String ISFLAG = "www.146";

}
