/*
 * Detects the first launch of each app version by comparing the current versionName with the one
 * last saved in the SHARE_VERSION store.
 */
package com.hl.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.hl.config.Constant;

/**
 * 版本检查
 */
public class VersionUtil {

	private static final String SHARE_VERSION = "SHARE_VERSION";

	/**
	 * 是否是本版本的第一次启动；是则记下本版本，下次启动就不再是第一次
	 */
	public static boolean checkVersion(Activity activity) {
		String version;
		try {
			version = XmInfo.getAppVersion(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed lookup is treated as an empty version, so it is still compared and saved.
			version = "";
		}
		if (version == null) {
			version = "";
		}
		// The default is null, so on a fresh install no version matches and the first call returns
		// true.
		String saved = SPUtils.getSharedString(activity, SHARE_VERSION, Constant.KEY_Version, null);
		if (version.equals(saved)) {
			return false;
		}
		SPUtils.sharedPerferenceStringSave(activity, SHARE_VERSION, Constant.KEY_Version, version);
		return true;
	}
}
