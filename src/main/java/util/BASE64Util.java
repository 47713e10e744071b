/*
 * Converts text to and from Base64. Encoding turns the string into UTF-8 bytes, Base64-encodes
 * them, strips line breaks and URL-encodes the result. Decoding reads Base64 back into bytes and
 * then into a UTF-8 string.
 */
package util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.net.URLEncoder;

public class BASE64Util {

    public static String decryptBASE64(String key) throws Exception {  
        return  new String(decryptBASE64Byte(key),"utf-8");  
    }  
    public static byte[] decryptBASE64Byte(String key) throws Exception {  
        return (new BASE64Decoder()).decodeBuffer(key);  
    }  
  
    public static String encryptBASE64(String key) throws Exception {  
    	byte[] byteKey=key.getBytes("utf-8");
        String str= encryptBASE64Byte(byteKey);
    	// The "\r\n" pairs are removed first, so the "\n" pass only catches lone newlines. For
    	// example, "hi" encodes to "aGk=", which then URL-encodes to "aGk%3D".
    	str=str.replaceAll("\r\n", "");
    	str=str.replaceAll("\n", "");
    	str=URLEncoder.encode(str, "utf-8");
    	return str;
    }  
    public static String encryptBASE64Byte(byte[] key) throws Exception {  
        return (new BASE64Encoder()).encodeBuffer(key);  
    }  
	public static void main(String[] args) throws Exception {
		String data=BASE64Util.encryptBASE64("http://blog.example/\u7459\uff45\u7611\u935a\ufffd");
		System.out.println("\u9354\u72b2\u7611\u9353\u5d8f\u7d30"+data);
		String byteArray=BASE64Util.decryptBASE64(data);
		System.out.println("\u7459\uff45\u7611\u935a\u5eaf\u7d30"+byteArray);
	}
}
