/*
 * Central network entry point. init must run once before any send or cancel, because it sets the
 * shared application context and the single Volley queue. Requests are queued directly, or with a
 * tag so that cancelAll can drop them later. CookieStack, the queue's HTTP stack, adds every
 * cookie stored in KLCookies to each new connection and, after each response, copies the
 * Set-Cookie headers back into KLCookies.
 */
package com.hl.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 网络请求入口：应用共用一个 Volley 请求队列。每个请求带上 KLCookies 保存的 Cookie，
 * 每个回答的 Set-Cookie 都存入 KLCookies，登录的会话就这样保持下来。
 */
public class WebApi {
	private static Context mContext;
	private static RequestQueue mRequestQueue;

	/** 由 XiaoMiApplication 在启动时调用 */
	public static void init(Context context) {
		// The application context is kept so that the static field does not hold an Activity.
		mContext = context.getApplicationContext();
		mRequestQueue = Volley.newRequestQueue(mContext, new CookieStack());
	}

	public static void webSend(Request<?> request) {
		mRequestQueue.add(request);
	}

	public static void webSend(Request<?> request, String tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	public static void cancelAll(String tag) {
		mRequestQueue.cancelAll(tag);
	}

	/** 在 HTTP 层收发 Cookie */
	static class CookieStack extends HurlStack {
		/**
		 * ThreadLocal because Volley's network threads share this one stack; each thread sees only
		 * the connection it opened in createConnection.
		 */
		private final ThreadLocal<HttpURLConnection> connection = new ThreadLocal<HttpURLConnection>();

		@Override
		protected HttpURLConnection createConnection(URL url) throws IOException {
			HttpURLConnection conn = super.createConnection(url);
			String cookies = KLCookies.ToString(mContext);
			// No Cookie header is sent while nothing is stored.
			if (cookies.length() > 0) {
				conn.setRequestProperty("Cookie", cookies);
			}
			connection.set(conn);
			return conn;
		}

		@Override
		public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
				throws IOException, AuthFailureError {
			try {
				// super.performRequest calls createConnection on this same thread, which fills the
				// ThreadLocal read below.
				HttpResponse response = super.performRequest(request, additionalHeaders);
				List<String> setCookies = new ArrayList<String>();
				// Header names are compared case-insensitively, and all values are collected, so
				// several cookies in one response are all kept.
				for (Map.Entry<String, List<String>> header : connection.get().getHeaderFields().entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
						setCookies.addAll(header.getValue());
					}
				}
				if (!setCookies.isEmpty()) {
					// Locking on KLCookies.class serializes cookie saves from concurrent network
					// threads.
					synchronized (KLCookies.class) {
						try {
							KLCookies.SetCookie(setCookies, mContext);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return response;
			} finally {
				// Clearing the slot drops the finished connection from this reused network thread.
				connection.remove();
			}
		}
	}
}
