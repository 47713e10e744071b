/*
 * Three mutable public static ints, each starting at 0, shared process-wide.
 */
package data;

// Static status flags
public class isrepair {
    public static int isbaoxiu = 0;
    public static int bukejianqingkong = 0;
    public static int isjianyi = 0;
}
