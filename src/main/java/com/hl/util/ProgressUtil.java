/*
 * Shows and hides one spinner dialog held in a static field. Each show call replaces that
 * reference, so ProgressDismiss reaches only the latest dialog; an earlier one that is still
 * showing is no longer referenced here.
 */
package com.hl.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {

	private static ProgressDialog mProgressDialog;
	@SuppressWarnings("unused")
	private static String tag = "ProgressUtil";

	/**
	 * 显示进度框
	 * 
	 * @param context
	 */
	public static void ProgressLoading(Context context, String message) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		// Touching outside does not cancel it; this setting does not block the back key.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
	}

	/**
	 * 显示进度框
	 * 
	 * @param context
	 */
	public static ProgressDialog ProgressLoading(Context context,int resId) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(resId));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * 显示进度框
	 * 
	 * @param context
	 */
	public static void ProgressUploadLoading(Context context, int resId) {
		// Unlike ProgressLoading, outside touches are left at the dialog default.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(resId));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	public static void ProgressDismiss(Context context) {
		// Nothing is dismissed when the context is not an Activity or the Activity is finishing,
		// so a window that is going away is left alone.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
}
