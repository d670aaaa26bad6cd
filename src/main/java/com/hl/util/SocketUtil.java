/*
 * Reports whether the socket.io client held by SocketService exists and is connected; a null
 * client counts as not connected.
 */
package com.hl.util;

import com.hl.service.SocketService;
import com.koushikdutta.async.http.socketio.SocketIOClient;

public class SocketUtil {
	/**
	 * 判断Socket是否正常连接
	 * 
	 * @return
	 */
	public static boolean IsSocketConnected() {
		SocketIOClient mSocketIOClient = SocketService.getSocketIOClientInstance();
		return mSocketIOClient != null && mSocketIOClient.isConnected();
	}
}
