/* Replacement for the old Decoder.BASE64Encoder library (not served here): MIME Base64 through java.util.Base64. */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encodeBuffer(byte[] data) {
		return Base64.getMimeEncoder().encodeToString(data) + "\n";
	}
}
