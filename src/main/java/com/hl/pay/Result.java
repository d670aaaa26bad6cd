/*
 * Reads resultStatus from an Alipay result string: parseResult splits the string on ';' and keeps
 * the text between '={' and the last '}' of the matching item. For example,
 * resultStatus={9000};memo={} gives 9000.
 */
package com.hl.pay;

/**
 * 支付宝支付结果，格式为 resultStatus={...};memo={...};result={...}
 */
public class Result {

	private String rawResult;

	public String resultStatus;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 解析出 resultStatus，没有该字段时保持 null
	 */
	public void parseResult() {
		if (rawResult == null)
			return;
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				int start = item.indexOf("={") + 2;
				int end = item.lastIndexOf("}");
				// start >= 2 means "={" was found. end >= start also accepts an empty {} value,
				// which yields "".
				if (start >= 2 && end >= start) {
					resultStatus = item.substring(start, end);
				}
			}
		}
	}
}
