/*
 * Reads the app's own versionName from the package manager; a NameNotFoundException is passed on
 * to the caller.
 */
package com.hl.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class XmInfo {

	/**
	 * 应用的版本名（versionName）
	 */
	public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
