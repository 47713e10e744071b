/*
 * Keeps three public static Integer-keyed string maps shared by all code in one JVM.
 */
package data;

import java.util.HashMap;

public class zulin {
	static public HashMap<Integer,String> hash_zulin = new HashMap<>();//租金数据
    static public HashMap<Integer,String> isyizu = new HashMap<>();//看是否是已租
    static public HashMap<Integer,String> iszizhu = new HashMap<>();//看是否是自住
}
