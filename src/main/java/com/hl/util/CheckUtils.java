/*
 * Thin wrapper: isEmpty returns whatever StringUtil.isEmpty returns.
 */
package com.hl.util;

/**
 * 参数检查
 */
public class CheckUtils {

	public static boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}
}
