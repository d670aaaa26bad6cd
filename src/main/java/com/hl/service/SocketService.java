/*
 * Started service that keeps one socket.io connection to the IM server, held in a static field
 * that other code reads through getSocketIOClientInstance. Each start command connects if no
 * socket is connected, or only sends the login again when the socket is connected but not logged
 * in. Constant.isImLogin is the shared login flag: it is set from the login acknowledgement and
 * cleared on failures. Pushed JSON events are moved to the main thread and turned into a
 * notification, a new-message marker and an order-detail refresh broadcast.
 */
package com.hl.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.hl.activity.MainTabActivity;
import com.hl.bean.ReceivePayBean;
import com.hl.bean.ReciveOrderCheckoutBean;
import com.hl.bean.ReciveOrderExpireBean;
import com.hl.bean.ReviceHandleApplyUseOrderBean;
import com.hl.config.Constant;
import com.hl.util.AppManager;
import com.hl.util.GsonUtils;
import com.hl.util.ImApi;
import com.hl.util.KLCookies;
import com.hl.util.NotificationUtil;
import com.hl.util.SPUtils;
import com.hl.util.SocketUtil;
import com.hl.util.UserUtil;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.ErrorCallback;
import com.koushikdutta.async.http.socketio.JSONCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 长连接：连接 IM 服务器并用 XM cookie 登录，把服务器推送的订单消息转成通知、新消息提示和订单详情刷新广播
 */
public class SocketService extends Service {
	private static final String TAG = "SocketService";

	/**
	 * volatile so that a client published from a socket callback is visible to other threads.
	 */
	private static volatile SocketIOClient mSocketIOClient;

	/**
	 * Main-thread handler that moves push handling and login off the socket callback thread.
	 */
	private Handler mHandler;
	/**
	 * Prevents a second connect from starting while one is in flight. It is set before connecting
	 * and cleared when the connect callback fires, whether or not the connect succeeded.
	 */
	private boolean mConnecting;

	public static SocketIOClient getSocketIOClientInstance() {
		return mSocketIOClient;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!SocketUtil.IsSocketConnected()) {
			connect();
		} else if (!Constant.isImLogin) {
			imLogin();
		}
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// then null, and this method never reads it.
		return START_STICKY;
	}

	private void connect() {
		if (mConnecting) {
			return;
		}
		mConnecting = true;
		SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), Constant.IM_BASEADDRESS,
				new ConnectCallback() {
					@Override
					public void onConnectCompleted(Exception ex, SocketIOClient client) {
						// Cleared first, so after a failed attempt the next onStartCommand can try
						// again.
						mConnecting = false;
						if (ex != null) {
							Log.i(TAG, "connect:" + ex);
							// On failure no client is published, so mSocketIOClient keeps its
							// previous value.
							Constant.isImLogin = false;
							return;
						}
						client.setDisconnectCallback(new DisconnectCallback() {
							@Override
							public void onDisconnect(Exception e) {
								Log.i(TAG, "disconnect:" + e);
								// a client closed before (onDestroy) must not end the current session
								if (client == mSocketIOClient) {
									Constant.isImLogin = false;
								}
							}
						});
						client.setErrorCallback(new ErrorCallback() {
							@Override
							public void onError(String error) {
								Log.i(TAG, "error:" + error);
								if (client == mSocketIOClient) {
									Constant.isImLogin = false;
								}
							}
						});
						client.setJSONCallback(new JSONCallback() {
							@Override
							public void onJSON(final JSONObject json, Acknowledge acknowledge) {
								// onPush runs on the main thread because it reaches activities,
								// preferences and notifications.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										onPush(json.optString("eventType"), json.optJSONObject("data"));
									}
								});
							}
						});
						// Published only after every callback is attached, so
						// getSocketIOClientInstance never returns a client from this path that has
						// no handlers.
						mSocketIOClient = client;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Login is posted to the main thread only after the client is
								// published.
								imLogin();
							}
						});
					}
				});
	}

	private void imLogin() {
		// Sends the stored XM cookie value to the IM server; the first element of the
		// acknowledgement carries the status.
		ImApi.getImInstance().imLogin(KLCookies.GetCookieInfo("XM", this), this, new Acknowledge() {
			@Override
			public void acknowledge(JSONArray arguments) {
				Log.i(TAG, "imLogin:" + arguments);
				try {
					// Logged in only when that status is 1. An empty or malformed reply throws
					// JSONException, which leaves the flag unchanged.
					Constant.isImLogin = arguments.getJSONObject(0).getInt(Constant.KEY_Status_Small) == 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 订单推送：支付、结账、过期为 0 类消息，申请使用订单的处理结果为 1 类消息
	 */
	private void onPush(String eventType, JSONObject data) {
		// Events with no data object are dropped before any notification is made.
		if (data == null) {
			return;
		}
		String json = data.toString();
		// Default type for the pay, checkout and expiry events; only handleApplyUseOrder switches
		// it.
		int msgType = Constant.MESSAGE_TYPE_PayResult;
		String msg;
		if ("receivePay".equals(eventType)) {
			msg = GsonUtils.parseObjectFromJson(json, ReceivePayBean.class).getMessage();
		} else if ("orderCheckout".equals(eventType)) {
			msg = GsonUtils.parseObjectFromJson(json, ReciveOrderCheckoutBean.class).getMessage();
		} else if ("orderExpire".equals(eventType)) {
			// The text is built from the order number rather than from a message field: order
			// 12345 gives 您的订单12345已过期.
			msg = "您的订单" + GsonUtils.parseObjectFromJson(json, ReciveOrderExpireBean.class).getOrderNo()
					+ "已过期";
		} else if ("handleApplyUseOrder".equals(eventType)) {
			msgType = Constant.MESSAGE_TYPE_PayUseResult;
			msg = GsonUtils.parseObjectFromJson(json, ReviceHandleApplyUseOrderBean.class).getMessage();
		} else {
			// Unknown event types are only logged, with no notification, marker or broadcast.
			Log.i(TAG, "push:" + eventType);
			return;
		}
		NotificationUtil.MessageNotification(this, msgType, msg);
		// If the main tab screen is on AppManager's stack, its new-message marker is shown
		// directly; otherwise the flag is saved in preferences under the current user name.
		Activity main = AppManager.getAppManager().getActivity(MainTabActivity.class);
		if (main != null) {
			((MainTabActivity) main).setMessageNewVisible(true);
		} else {
			SPUtils.sharedPerferenceBooleanSave(this, UserUtil.getUserName(this),
					Constant.KEY_HASNEWMESSAGE, true);
		}
		// Sent for every handled event to the receivers registered for
		// Constant.ACTION_ORDERDETAIL_REFRESH.
		sendBroadcast(new Intent(Constant.ACTION_ORDERDETAIL_REFRESH));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Logout is sent only while the socket is connected. The client is then disconnected and
		// cleared, so the next start builds a new connection.
		if (mSocketIOClient != null) {
			if (mSocketIOClient.isConnected()) {
				ImApi.getImInstance().logout(this);
			}
			mSocketIOClient.disconnect();
			mSocketIOClient = null;
		}
		// Cleared even when there was no client, so the flag never outlives the service.
		Constant.isImLogin = false;
	}
}
