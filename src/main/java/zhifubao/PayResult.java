/*
 * Parses a raw payment result of the form key={value};key={value} and keeps the resultStatus and
 * result values; each stays empty when the input is null or lacks that key.
 */
package zhifubao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝同步返回的结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// A value ends only at a brace followed by ;key={ or the end, so braces inside a value
		// survive: in resultStatus={9000};result={a}b} the result is a}b.
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)").matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
