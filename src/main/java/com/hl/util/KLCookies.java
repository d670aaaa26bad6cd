package com.hl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

/** 保存和读取Cookie信息 */
@SuppressLint("CommitPrefEdits")
public class KLCookies {
	public static final String tag="KLCookies";
	final static String cookieKey = "Cookies";
	final static String charsetName = "utf-8";
	final static String sharedCookieKey = "KL_Cookies";
	private static final int MODE = Context.MODE_MULTI_PROCESS; // 多进程操作Cookie
	@SuppressLint("SimpleDateFormat")
	final static DateFormat dateFormat = new SimpleDateFormat(
			"EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);

	final static UUID CookieId = UUID.randomUUID();

	/**
	 * Each entry is one Set-Cookie style header "name=value; expires=...; path=...". It is merged
	 * into the stored cookies, and the whole store is rewritten after every header.
	 */
	static void SetCookie(List<String> liCookies,
			Context context) throws ParseException,
			UnsupportedEncodingException, Exception {
		XmDictionary<String, KLCookieInfo> dicCookies = GetCookies(context);
		Date nowDate = new Date();
		for (String aCookie : liCookies) {
			// Attributes split only on a semicolon followed by one space; any other separator
			// stays inside the value.
			String[] cookieNameValues = aCookie.split("; ");
			Date cookieDate = null;
			String path = "/";

			Vector<KLCookieInfo> aCookies = new Vector<KLCookieInfo>();
			for (String nv : cookieNameValues) {
				int eqIdx = nv.indexOf("=");
				// Parts with no "=" or an empty name (such as "HttpOnly") are ignored.
				if (eqIdx > 0) {
					String k = nv.substring(0, eqIdx);
					String v = nv.substring(eqIdx + 1);

					String tk = k.toLowerCase(Locale.ENGLISH);
					// The common form with spaces (dd MMM yyyy) is read as the dashed one. Any other
					// date throws ParseException; headers handled earlier in this call are already
					// committed.
					if (tk.equals("expires"))
						cookieDate = dateFormat.parse(v.replaceFirst("(\\d+) (\\w+) (\\d+)", "$1-$2-$3"));
					else if (tk.equals("path"))
						path = v;
					else {
						// Only an expires attribute earlier in the same header is seen here. A
						// pair that comes before it is kept, and gets the date (and is removed if
						// it is past) in the loop below.
						if (cookieDate != null
								&& cookieDate.compareTo(nowDate) < 0) {
							dicCookies.remove(k);
						} else {
							KLCookieInfo cookieInfo = new KLCookieInfo();
							cookieInfo.CookieId = CookieId;
							cookieInfo.Key = k;
							cookieInfo.Value = v;
							aCookies.add(cookieInfo);
						}
					}
				}
			}
			// Expiry and path are applied after the whole header is read, so every pair in it
			// shares them; a past expiry removes the pair.
			for (KLCookieInfo klCookieInfo : aCookies) {
				klCookieInfo.Expired = cookieDate;
				klCookieInfo.Path = path;
				if (cookieDate != null && cookieDate.compareTo(nowDate) < 0)
					dicCookies.remove(klCookieInfo.Key);
				else
					dicCookies.put(klCookieInfo.Key, klCookieInfo);
			}
			String strCookies = "";
			int cookieCount = dicCookies.size();
			for (int i = 0; i < cookieCount; i++) {
				KLCookieInfo cookie = dicCookies.getAt(i);
				// Stored form is key=value,expiry,path with entries joined by ";". Key, value and
				// path are URL-encoded so their own "," ";" "=" cannot break parsing. For example,
				// sid=abc with path / and no expiry becomes sid=abc,<CookieId>,%2F.
				strCookies += URLEncoder.encode(cookie.Key, charsetName)
						+ "="
						+ URLEncoder.encode(cookie.Value, charsetName)
						+ ","
						+ (cookie.Expired == null ? cookie.CookieId.toString()
								: dateFormat.format(cookie.Expired)) + // 过期时间
						","
						+ URLEncoder.encode(cookie.Path, charsetName) + ";";
			}

			// Written once per header, inside the loop.
			SharedPreferences myCookies = context.getSharedPreferences(
					sharedCookieKey, MODE);
			SharedPreferences.Editor cookieEditor = myCookies.edit();
			// When no cookies remain, the stored string is removed.
			if (strCookies.length() > 0) {
				strCookies = strCookies.substring(0, strCookies.length() - 1);

				cookieEditor.putString(cookieKey, strCookies);
			} else
				cookieEditor.remove(cookieKey);
			cookieEditor.commit();
		}
	}

	static XmDictionary<String, KLCookieInfo> GetCookies(Context context)
			throws ParseException, UnsupportedEncodingException {
		SharedPreferences myCookies = context.getSharedPreferences(
				sharedCookieKey, MODE);
		String strCookies = myCookies.getString(cookieKey, "");
		XmDictionary<String, KLCookieInfo> dicCookies = new XmDictionary<String, KLCookieInfo>();
		if (strCookies != null && strCookies.length() > 0) {
			Date nowDate = new Date();
			String[] cookiesArray = strCookies.split(";");
			for (String aCookie : cookiesArray) {
				// The first comma ends name=value and the last comma starts the path. The middle
				// field (a date, or CookieId for no expiry) may contain commas, since the date
				// pattern has one. Entries with no comma are skipped, and expired ones dropped.
				int idx = aCookie.indexOf(",");
				int lIdx = aCookie.lastIndexOf(",");
				if (idx > 0) {
					String cookieNameValue = aCookie.substring(0, idx);
					int eqIdx = cookieNameValue.indexOf("=");

					if (eqIdx > 0) {
						String k = URLDecoder.decode(cookieNameValue.substring(
								0, eqIdx), charsetName);
						String v = URLDecoder.decode(cookieNameValue
								.substring(eqIdx + 1), charsetName);
						Date cookieDate = dateFormat.parse(aCookie
								.substring(idx + 1, lIdx), new ParsePosition(0));
						String path = URLDecoder.decode(aCookie
								.substring(lIdx + 1), charsetName);
						if (cookieDate == null || cookieDate.compareTo(nowDate) >= 0) {
							KLCookieInfo cookieInfo = new KLCookieInfo();
							cookieInfo.CookieId = CookieId;
							cookieInfo.Expired = cookieDate;
							cookieInfo.Key = k;
							cookieInfo.Value = v;
							cookieInfo.Path = path;
							// Keeps stored order. A repeated name replaces the earlier value in
							// place.
							dicCookies.put(k, cookieInfo);
						}
					}
				}
			}
			return dicCookies;
		}
		return dicCookies;
	}

	/** 清除Cookies */
	public static void Clear(Context context) {
		SharedPreferences myCookies = context.getSharedPreferences(
				sharedCookieKey, MODE);
		SharedPreferences.Editor cookieEditor = myCookies.edit();
		// 清除对应Key的Cookie
		cookieEditor.remove(cookieKey);
		cookieEditor.commit();
	}

	/** 得到Cookies的字符串 */
	public static String ToString(Context context) {
		String strCookies = "";
		try {
			XmDictionary<String, KLCookieInfo> dicCookies = GetCookies(context);
			int cookieSize = dicCookies.size();
			for (int i = 0; i < cookieSize; i++) {
				try {
					KLCookieInfo cookie = dicCookies.getAt(i);
					strCookies += cookie.Key + "=" + cookie.Value + "; ";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Drops the trailing "; ".
			if (strCookies.length() >= 2)
				strCookies = strCookies
						.substring(0, strCookies.length() - "; ".length());
			return strCookies;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strCookies;
	}
	
	/**检查某个Cookie是否存在
	 * @param cookieName 判断的Cookie name
	 * @param context
	 * @return 是否存在
	 */
	public static boolean ContainsCookie(String cookieName,Context context){
		try {
			return GetCookies(context).ContainsKey(cookieName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static String GetCookieInfo(String cookieName,Context context){
		try {
			// A name that is not stored gives null.
			KLCookieInfo info = GetCookies(context).get(cookieName);
			return info==null ? null : info.Value;
		} catch (Exception e) {
		}
		return null;
	}
}
