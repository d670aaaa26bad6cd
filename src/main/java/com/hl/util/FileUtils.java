/*
 * File-name helper.
 */
package com.hl.util;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 文件的扩展名（不含点），没有时为 ""
	 */
	public static String getFileFormat(String fileName) {
		if (StringUtil.isEmpty(fileName)) {
			return "";
		}
		int point = fileName.lastIndexOf('.');
		int slash = fileName.lastIndexOf('/');
		// A dot counts only when it comes after the last slash: "a.b/c" gives "" and "x/y.png"
		// gives "png". A trailing dot gives "".
		return point > slash ? fileName.substring(point + 1) : "";
	}
}
