/*
 * Thin Gson wrappers that parse a JSON string either into one object of a given class or into a
 * LinkedList described by a generic Type.
 */
package com.hl.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 *  Gson解析工具
 * 
 */
public class GsonUtils {

	/**
	 * There is no catch here, so malformed JSON throws to the caller.
	 */
	public static <T> T parseObjectFromJson(String jsonData, Class<T> entity) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, entity);
	}

	@SuppressWarnings("unchecked")
	public static <T> LinkedList<T> parseListsFromJsons(String jsonData,
			Type listType) {
		LinkedList<T> mData = new LinkedList<T>();
		try {
			Gson gson = new Gson();
			// Any failure is printed and the empty list created above is returned. This includes a
			// listType that does not produce a LinkedList, since the cast happens inside the try.
			mData = gson.fromJson(jsonData, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mData;
	}
}
