/*
 * Asks the server whether a newer app version exists and prompts the user. webAppCheckUpdate sends
 * AppMark and Version as an encoded Data query and can show a progress dialog. UpdateBean's status
 * then chooses the outcome: 1 or -1 shows a toast only when hasDialog is set, 2 offers an optional
 * update, 3 forces one. Both dialogs open the download page on the same server in a browser.
 */
package com.hl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hl.R;
import com.hl.bean.UpdateBean;
import com.hl.bean.UpdateDataBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class CheckUpdateUtil {
	
	/**
	 * Serves as both the log tag and the request tag given to webSend, which is what lets
	 * cancelAll(TAG) abort the check.
	 */
	public static final String TAG = "CheckUpdateUtil";
	
	public static void webAppCheckUpdate(final Context mContext,String AppMark,String Version,final boolean hasDialog) throws UnsupportedEncodingException{
		if(hasDialog){
			// Cancelling the progress dialog, for example with the back key, aborts all pending
			// requests tagged TAG.
			ProgressUtil.ProgressLoading(mContext, R.string.update_checking).setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					WebApi.cancelAll(TAG);
				}
			});
		}
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("AppMark", AppMark);
		mLinkedHashMap.put("Version", Version);
		
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		String url = "http://web.app.example:9999//Api/Helper/AppVersion"+"?KLIsEn="+0+"&Data="+URLEncoder.encode(data,"utf-8");
		WebApi.webSend(new GsonRequest(Request.Method.GET,
				url,
				UpdateBean.class,
				null,
				new Response.Listener<UpdateBean>() {
					@Override
					public void onResponse(UpdateBean response) {
						ProgressUtil.ProgressDismiss(mContext);
						if(response!=null){
							int status = response.getStatus();
							UpdateDataBean mUpdateDataBean = response.getData();
							// Without a data object both values stay null. String concatenation
							// then puts the literal text null into the dialog message and the
							// download URL.
							String mDownloadPage  = null;
							String mNewVersion  = null;
							if(mUpdateDataBean!=null){
								mDownloadPage = mUpdateDataBean.getDownloadPage();
								mNewVersion = mUpdateDataBean.getNewVersion();
							}
							String message = response.getMessage();
							switch (status) {
							// With hasDialog false, a background check stays silent both when up
							// to date and on a server-side error.
							case 1://已是最新版本
							case -1://获取最新版本异常
								if(hasDialog){
									ToastUtil.show(mContext, message);
								}
								break;
							case 2://有新版本,可以不用更新
								createAlertDialogMutil(mContext, "当前有新的版本"+mNewVersion+",是否现在更新","取消","确定", mDownloadPage);
								break;
							case 3://当前版本是旧版本,必须更新
								createAlertDialogSingle(mContext, "当前版本过旧必须更新到新的版本"+mNewVersion, "确定", mDownloadPage);
								break;
							default:
								break;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG,"error:"+error);
						ProgressUtil.ProgressDismiss(mContext);
					}
				}
				),TAG);
	}
	
	/**
	 * 更新提示(取消,确定)
	 * 
	 * @param mContext
	 * @param message
	 * @param negativeTitle
	 * @param positiveTitle
	 * @param downloadPage
	 */
	public static void createAlertDialogMutil(final Context mContext,String message,String negativeTitle,String positiveTitle,final String downloadPage) {
		AlertDialog mAlertDialog= new AlertDialog.Builder(mContext)
		.setMessage(message)
		.setPositiveButton(positiveTitle,new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// downloadPage is appended to the server base. For example, "app.apk" opens the
				// base address followed by app.apk.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.app.example:9999/"+downloadPage)));
			}
		})
		.setNegativeButton(negativeTitle, null)
		.create();
		// A null negative listener means the cancel button simply dismisses the dialog.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}
	
	/**
	 * 更新提示(确定)
	 * @param mContext
	 * @param message
	 * @param middleTitle
	 * @param downloadPage
	 */
	public static void createAlertDialogSingle(final Context mContext,String message,String middleTitle,final String downloadPage) {
			new AlertDialog.Builder(mContext)
			.setMessage(message)
			.setPositiveButton(middleTitle, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.app.example:9999/"+downloadPage)));
							// After opening the browser the whole app exits, and
							// setCancelable(false) blocks the back key. The only way out of a
							// forced update is through this button.
							AppManager.getAppManager().AppExit(mContext);
						}
					})
			.setCancelable(false)
			.show();
	}
}
