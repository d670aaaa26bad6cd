/*
 * Gates network actions behind checks tried in order: connectivity, then web login, then, for IM
 * requests only, the socket login flag. The first failing check shows a toast or starts login or
 * the socket service, and the method returns false.
 */
package com.hl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hl.R;
import com.hl.activity.UserLoginActivity;
import com.hl.config.Constant;
import com.hl.service.SocketService;

/**
 * 请求网络类
 */
public class NetRequestUtil {

	/**
	 * 请求网络权限
	 */
	public static boolean canImRequest(Context mContext, int requestCode) {
		boolean isCan = false;
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
		} else if (!UserUtil.isWebLogin(mContext)) {
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			// An Activity opens the login screen for a result under requestCode; any other context
			// needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(intent,
						requestCode);
			} else {
				mContext.startActivity(intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} else if (!Constant.isImLogin) {
			ToastUtil.show(mContext, R.string.service_connectting);
			// Starting the service is the reconnect attempt, but this call still returns false, so
			// the caller must try again later.
			mContext.startService(new Intent(mContext, SocketService.class));
		}else{
			isCan=true;
		}
		return isCan;
	}
	/**
	 * 请求网站权限
	 */
	public static boolean canWebRequest(Context mContext, int requestCode) {
		boolean isCan = false;
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
		} else if (!UserUtil.isWebLogin(mContext)) {
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(intent,
						requestCode);
			} else {
				mContext.startActivity(intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}else{
			isCan=true;
		}
		return isCan;
	}

}
