/*
 * Holds the favorites response as a LinkedList of MyFavoriteDataBean in Data; the getter returns
 * the stored list itself, not a copy.
 */
package com.hl.bean;

import java.util.LinkedList;

/***
 * 我的收藏返回数据
 */
public class MyFavoriteBean extends BaseBean {
	private LinkedList<MyFavoriteDataBean> Data;

	public LinkedList<MyFavoriteDataBean> getData() {
		return Data;
	}

	public void setData(LinkedList<MyFavoriteDataBean> data) {
		Data = data;
	}
}
