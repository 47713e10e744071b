/*
 * SHA-1 of the UTF-8 bytes as 40 lowercase hex characters, formatted by MD5.hex. Both checked
 * exceptions are wrapped, since the algorithm and charset are standard.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA {

	private SHA() {

	}

	/**
	 * 小写十六进制的 SHA-1 摘要（UTF-8）
	 */
	public static String SHA1(String text) {
		try {
			return MD5.hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
