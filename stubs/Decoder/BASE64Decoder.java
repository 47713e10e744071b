/* Replacement for the old Decoder.BASE64Decoder library (not served here): MIME Base64 through java.util.Base64. */
package Decoder;

import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
