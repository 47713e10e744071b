/*
 * Converts characters outside the Basic Multilingual Plane to and from "[e:hex]" tokens. A null
 * input gives "" in both directions.
 */
package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情（基本平面以外的字符）与可存储文本的互相转换：filterEmoji 把每个表情写成 [e:十六进制码点]，
 * UnfilterEmoji 还原
 */
public final class emojiUtils {

	/**
	 * Five or six lowercase hex digits, the form toHexString gives for code points 0x10000 to
	 * 0x10FFFF.
	 */
	private static final Pattern CODE = Pattern.compile("\\[e:([0-9a-f]{5,6})\\]");

	private emojiUtils() {

	}

	public static String filterEmoji(String source) {
		if (source == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (Character.isSupplementaryCodePoint(cp)) {
				// For example, U+1F600 becomes "[e:1f600]".
				sb.append("[e:").append(Integer.toHexString(cp)).append(']');
			} else {
				sb.appendCodePoint(cp);
			}
			// Steps two chars over a surrogate pair and one char otherwise.
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	public static String UnfilterEmoji(String source) {
		if (source == null) {
			return "";
		}
		Matcher m = CODE.matcher(source);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Any text already in this form, whether or not filterEmoji produced it, becomes the
			// character too.
			m.appendReplacement(sb, new String(Character.toChars(Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
