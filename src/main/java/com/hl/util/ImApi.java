/*
 * Sends socket.io events for login, ordering, reservation and store checks. Each helper packs its
 * arguments into a JSONObject and calls send. send wraps the payload as {eventType, data} and
 * emits it with the caller's Acknowledge, or shows a toast when no connected client exists.
 * Callers go through getImInstance, which also refreshes the shared static client from
 * SocketService.
 */
package com.hl.util;

import android.content.Context;

import com.hl.service.SocketService;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.SocketIOClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImApi {
	/**
	 * Static and reassigned on every getImInstance call, so sends use the client captured at the
	 * most recent call.
	 */
	private static SocketIOClient mSocketIOClient;
	public static String tag = "ImApi";
	
	private static ImApi mImApi;
	
	/**
	 * The singleton is created lazily, but the client is re-read on each call. A client replaced
	 * in SocketService is therefore picked up by the next call.
	 */
	public static ImApi getImInstance(){
		mSocketIOClient = SocketService.getSocketIOClientInstance();
		if(mImApi == null){
			mImApi = new ImApi();
		}
		return mImApi;
	}
	
	/**
	 * 消息发送
	 * @param mContext
	 * @param eventType
	 * @param data
	 * @param function
	 * @throws JSONException
	 */
	public void send(final Context mContext,final String eventType,final Object data,final Acknowledge function) throws JSONException{
		JSONObject sendInf = new JSONObject();
		sendInf.put("eventType", eventType);
		sendInf.put("data", data);
		// When the client is null or disconnected, the Acknowledge is never invoked. Callers
		// waiting on it get only the toast.
		if(mSocketIOClient!=null && mSocketIOClient.isConnected()){
			mSocketIOClient.emit(sendInf, function);
		} else{
			ToastUtil.show(mContext, "服务器连接已断开");
		}
	}
	
	//下单支付
	public void orderPay(Context mContext,String storeId, String orderNo,String msg,
			Acknowledge function) throws JSONException {
		try {
			// Builds an applyCheckout event with storeId and orderNo. JSON errors are printed here
			// rather than thrown, despite the throws clause.
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("orderNo", orderNo);
			send(mContext,"applyCheckout", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//订单取消
	public void orderCancel(Context mContext,String storeId, String orderNo,
			Acknowledge function) throws JSONException {
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("orderNo", orderNo);
			send(mContext,"cancelOrder", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//使用订单
	public void orderUse(Context mContext,String storeId, String orderNo, String msg,
			Acknowledge function) throws JSONException {
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("orderNo", orderNo);
			// applyUseOrder carries msg in addition to the store and order ids used by
			// cancelOrder.
			data.put("msg", msg);
			send(mContext,"applyUseOrder", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//用户登录(platform = 平台(Android=1), loginType = 1:自己登录,2:web登录)
	public void imLogin(String token,Context mContext,Acknowledge function) {
		try {
			JSONObject data = new JSONObject();
			data.put("platform", 1);
			data.put("loginType", 2);
			// token is the cookie value supplied by the caller, and deviceToken comes from
			// PhoneUtil.getUniqueID.
			data.put("token",token);
			data.put("deviceToken", PhoneUtil.getUniqueID(mContext));
			send(mContext,"userLogin", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 扫码(桌号,商家id)
	public void imBarcodes(Context mContext,String storeId, String deskId,Acknowledge function) {
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("deskId", deskId);
			send(mContext,"scanQR", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	// 预定
	public void reserveDesk(Context mContext,String storeId, int choiceOnlinePay,String deskId, String deshes, long reserveTime,
			String name, String phone, int expCount, String validate,String memo, Acknowledge function) {
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("choiceOnlinePay", choiceOnlinePay);
			data.put("deskId", deskId);
			// The deshes parameter is sent under the key "dishes". reserveTime goes out as a JSON
			// number.
			data.put("dishes", deshes);
			data.put("reserveTime", reserveTime);
			data.put("name", name);
			data.put("phone", phone);
			data.put("expCount", expCount);
			data.put("validate", validate);
			data.put("memo", memo);
			send(mContext,"reserve", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 扫码并下单
	public void scanSubmitDishes(Context mContext,String storeId, String deskId,String dishes, Acknowledge function) {
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", storeId);
			data.put("deskId", deskId);
			data.put("dishes", dishes);
			send(mContext,"scanSubmitDishes", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void canPreordain(Context mContext,String shopId, final Acknowledge function){
		try {
			JSONObject data = new JSONObject();
			data.put("storeId", shopId);
			// The shop id is sent as storeId under the event checkStoreOnline.
			send(mContext,"checkStoreOnline", data, function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//退出
	public void logout(Context mContext){
		try {
			// org.json removes a key when put is given a null value, so this payload carries only
			// eventType and is emitted with a null acknowledgement.
			send(mContext,"logout", null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void imMethodInvoke(Context mContext,String eventType,Map<String, Object> map,final Acknowledge function){
		try {
			// Any event name is accepted as is. The map becomes the data object through
			// JSONObject's map constructor.
			send(mContext,eventType, new JSONObject(map), function);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
