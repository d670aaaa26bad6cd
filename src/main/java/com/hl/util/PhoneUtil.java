/*
 * Builds request bodies and a per-device identifier. Parameters are serialized by one shared Gson
 * instance that keeps the LinkedHashMap's insertion order and leaves characters such as < and &
 * unescaped. The device id is ANDROID_ID when present, otherwise a UUID that is generated once and
 * kept through SPUtils.
 */
package com.hl.util;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * 请求参数与设备信息
 */
public class PhoneUtil {

	private static final String SHARE_DEVICE = "SHARE_DEVICE";
	private static final String KEY_DEVICE_ID = "DeviceId";
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * 把参数按放入的顺序组成 JSON 字符串，作为请求的 Data
	 */
	public static String getWebParamString(LinkedHashMap<String, Object> params) {
		return gson.toJson(params);
	}

	/**
	 * 设备的唯一标识（IM 登录的 deviceToken）：系统的 ANDROID_ID，取不到时用本机第一次生成并保存的 UUID
	 */
	public static String getUniqueID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtil.isEmpty(id)) {
			return id;
		}
		// Fallback: reuse the UUID saved by an earlier call, so the id stays the same across
		// launches.
		id = SPUtils.getSharedString(context, SHARE_DEVICE, KEY_DEVICE_ID, "");
		if (StringUtil.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			SPUtils.sharedPerferenceStringSave(context, SHARE_DEVICE, KEY_DEVICE_ID, id);
		}
		return id;
	}
}
