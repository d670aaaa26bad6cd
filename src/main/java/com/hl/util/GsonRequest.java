/*
 * Volley request that decodes the response body with the charset from the response headers,
 * falling back to UTF-8. Gson then parses the text into clazz, and the result is handed to the
 * listener through Volley's delivery. A non-null headers map replaces the default headers.
 */
package com.hl.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用 Gson 把返回的 JSON 解析成 clazz 的请求；POST 的参数由调用者重写 getParams 给出
 */
public class GsonRequest<T> extends Request<T> {
	/**
	 * Each request gets its own Gson instance, which uses the default field naming.
	 */
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
			Listener<T> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A non-null map replaces Volley's default headers entirely; the two are not merged.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset returns the charset named in Content-Type, or utf-8 when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// Cache headers come from the response, so Volley's cache follows the server's
			// directives. An empty body makes Gson return null, which is delivered as a successful
			// null result.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Decoding and JSON syntax errors both become a ParseError, which Volley passes to the
			// error listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
