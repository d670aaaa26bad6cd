/*
 * Static checks to run before a network request. Each returns false and shows a toast at the first
 * unmet condition, tested in this order: network, web login, then (for IM requests only) the IM
 * connection.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;

import com.hl.R;
import com.hl.config.Constant;
import com.hl.service.SocketService;
import com.hl.util.NetUtils;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;

public class RequestUtil {

	public static boolean canLoginHttpRequest(Context mContext) {
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
			return false;
		} else if (!UserUtil.isWebLogin(mContext)) {
			ToastUtil.show(mContext, R.string.nologintext);
			return false;
		}

		return true;
	}

	public static boolean canImRequest(Context mContext) {
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
			return false;
		} else if (!UserUtil.isWebLogin(mContext)) {
			ToastUtil.show(mContext, R.string.nologintext);
			return false;
		} else if (!Constant.isImLogin) {
			// 当前未连接IM服务器
			Intent mIntent = new Intent(mContext, SocketService.class);
			mContext.startService(mIntent);
			ToastUtil.show(mContext, R.string.service_connectting);
			return false;

		}
		return true;
	}
}
