/*
 * Static helpers for payment signatures: one joins a map into a key-sorted query string, the other
 * checks a SHA1withRSA signature over such content with a Base64 X.509 public key.
 */
package zhifubao;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import util.BASE64Util;

public final class SignUtils {

	private SignUtils() {

	}

	/**
	 * 按键排序后拼成 key=value&key=value
	 */
	public static String toString(Map<String, String> data) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts by key, so the text does not depend on the map's order: {b=2,
		// a=1} gives a=1&b=2.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(data).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * 用 Base64 的 RSA 公钥校验 SHA1withRSA 签名，签名无效或格式不对都返回 false
	 */
	public static boolean verify(String content, String sign, String publicKey, String charset) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(BASE64Util.decryptBASE64Byte(publicKey)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes(charset));
			return signature.verify(BASE64Util.decryptBASE64Byte(sign));
		} catch (Exception e) {
			// Any failure ends here as false, whether from a bad key, an unknown charset, null
			// input or a wrong signature, so callers cannot tell these apart.
			return false;
		}
	}
}
