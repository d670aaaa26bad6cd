/*
 * Holds the recommended-shop list as a LinkedList of RdShopsDataBean in Data, which the getter
 * returns by reference.
 */
package com.hl.bean;

import java.util.LinkedList;

/***
 * 推荐商铺列表
 */
public class RdShopsListBean extends BaseBean {
	private LinkedList<RdShopsDataBean> Data;

	public LinkedList<RdShopsDataBean> getData() {
		return Data;
	}

	public void setData(LinkedList<RdShopsDataBean> data) {
		Data = data;
	}
}
