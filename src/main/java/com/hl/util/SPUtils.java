/*
 * Reads and writes values in named SharedPreferences files, all in private mode: strings,
 * booleans, ints, and Java-serialized objects stored as Base64 strings. Each write builds an
 * editor and calls commit, which writes synchronously. Null or empty keys are skipped on write and
 * give a fixed fallback on read. saveObject and getObjectInfo must use the same file and key to
 * round-trip.
 */
package com.hl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

/**
 * 文件保存的工具类
 */
public class SPUtils {

	/**
	 * 保存多个字符串数据
	 * 
	 * @param context
	 * @param xmlText
	 * @param key
	 * @param value
	 */
	public static void sharedPerferenceStringGroupSave(Context context,
			String xmlText, String[] key, String[] value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlText,Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// When either array is null nothing is written.
		if (key != null && value != null) {
			for (int i = 0; i < key.length; i++) {
				// value must have at least as many entries as key, or indexing it throws; extra
				// values are ignored.
				editor.putString(key[i], value[i]);
			}
			editor.commit();
		}
	}

	/**
	 * 保存指定字符串
	 * 
	 * @param context
	 * @param xmlText
	 * @param key
	 * @param text
	 */
	public static void sharedPerferenceStringSave(Context context,
			String xmlText, String key, String text) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				xmlText, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// A null key or text skips the write and leaves any stored value as it was.
		if (key != null && text != null) {
			editor.putString(key, text);
			editor.commit();
		}
	}

	/**
	 * 操作共享参数
	 * 
	 * @param context
	 * @param xmlText
	 * @param key
	 * @param value
	 */
	public static void sharedPerferenceBooleanSave(Context context,
			String xmlText, String key, Boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				xmlText, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		if (key != null && value != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * 设置SharedInt
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setSharedInt(Context context, String xmlName,
			String key, int value) {
		if (!CheckUtils.isEmpty(key)) {
			SharedPreferences sp = context.getSharedPreferences(xmlName,
					Context.MODE_PRIVATE);
			// commit blocks until the value is written; its success flag is not checked.
			sp.edit().putInt(key, value).commit();
		}
	}

	/**
	 * 读取多个字符串数据
	 * 
	 * @param context
	 * @param xmlText
	 * @param key
	 *            输入参数
	 * @return 返回字符串集合data
	 */
	public static HashMap<String, String> sharedPerferenceStringGroupRead(
			Context context, String xmlText, String[] key) {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				xmlText, Context.MODE_PRIVATE);
		for (int i = 0; i < key.length; i++) {
			// Null keys are skipped; a key with nothing stored maps to an empty string.
			if (key[i] != null)
				map.put(key[i], sharedPreferences.getString(key[i], ""));
		}
		return map;
	}

	/**
	 * 获取SharedString
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getSharedString(Context context, String xmlName,
			String key, String defaultValue) {
		if (CheckUtils.isEmpty(key)) {
			// A key that CheckUtils.isEmpty accepts returns an empty string rather than
			// defaultValue.
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(xmlName,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static boolean sharedPerferenceBooleanRead(Context context,
			String xmlText, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				xmlText, Context.MODE_PRIVATE);
		boolean result = false;
		if (key != null) {
			// A null key or a missing key both read as false.
			result = sharedPreferences.getBoolean(key, false);
		}
		return result;
	}

	/**
	 * 获取SharedInt
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getSharedInt(Context context, String xmlText,
			String key, int defaultValue) {
		if (CheckUtils.isEmpty(key)) {
			// An empty key gives -1 whatever defaultValue is, so -1 can mean either this or a
			// stored -1.
			return -1;
		}
		SharedPreferences sp = context.getSharedPreferences(xmlText,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	/**
	 * 保存对象
	 * 
	 * @param context
	 * @param xmlText
	 * @param key
	 * @param object
	 */
	public static void saveObject(Context context, String xmlText, String key,
			Object object) {
		try {
			SharedPreferences sp = context.getSharedPreferences(xmlText,
					Context.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The object graph must be Serializable, or writeObject throws an IOException that is
			// caught below and nothing is saved.
			oos.writeObject(object);
			// Base64 turns the serialized bytes into text that a string preference can hold.
			String mBase64Str = new String(Base64.encodeBase64(baos
					.toByteArray()));
			Editor editor = sp.edit();
			editor.putString(key, mBase64Str);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取对象
	 * 
	 * @param key
	 * @return
	 */
	public static Object getObjectInfo(Context context, String xmlText,
			String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(xmlText,
					Context.MODE_PRIVATE);
			String base64Str = sp.getString(key, "");
			// A key never saved reads as an empty string, whose decoded bytes hold no stream
			// header, so the stream constructor throws and null is returned.
			byte[] base64Bytes = Base64.decodeBase64(base64Str.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// A stored class that cannot be loaded gives ClassNotFoundException and null.
			return ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清除对象
	 * 
	 * @param context
	 * @param xmlText
	 */
	public static void clearObjectInfo(Context context, String xmlText) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				xmlText, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// clear removes every key in the file, not only objects saved by saveObject.
		editor.clear();
		editor.commit();
	}

}
