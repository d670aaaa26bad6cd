/*
 * Delegates to StringUtil.isEmpty, so whitespace-only strings also count as empty.
 */
package com.hl.util;

/**
 * 字符串判空
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}
}
