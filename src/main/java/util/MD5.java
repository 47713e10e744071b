/*
 * Produces lowercase hexadecimal digests. hex is also used by SHA.
 */
package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

	private MD5() {

	}

	/**
	 * 小写十六进制的 MD5 摘要
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(buffer));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a standard algorithm, so the checked exception is wrapped and not declared.
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// & 0xff turns the signed byte into 0..255, so -1 prints as ff. Each byte gives two
			// digits, so MD5 yields 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
