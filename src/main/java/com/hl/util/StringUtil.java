/*
 * String checks, a password length rule and a formatter that turns server time strings into
 * minute-precision display text.
 */
package com.hl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 密码的最短长度 */
	public static final int PWD_MIN_LENGTH = 6;

	/**
	 * null、空串或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		// trim() makes whitespace-only strings such as "   " count as empty too.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 两个字符串是否相同（都为 null 也算相同）
	 */
	public static boolean isEqual(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * 密码长度是否够长（不少于 PWD_MIN_LENGTH 位）
	 */
	public static boolean isPwdLongEnough(String pwd) {
		return pwd != null && pwd.length() >= PWD_MIN_LENGTH;
	}

	/**
	 * 把服务器的时间（yyyy-MM-dd HH:mm 开头，可带秒或 T 分隔）变成 yyyy-MM-dd HH:mm 显示，
	 * 不能解析时原样返回
	 */
	public static String strToDate(String str) {
		if (isEmpty(str)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			// Replacing 'T' lets ISO-style input parse. parse reads only the leading yyyy-MM-dd
			// HH:mm and ignores the rest, so a trailing seconds part such as ":45" is dropped from
			// the output.
			Date date = format.parse(str.replace('T', ' '));
			return format.format(date);
		} catch (ParseException e) {
			return str;
		}
	}
}
