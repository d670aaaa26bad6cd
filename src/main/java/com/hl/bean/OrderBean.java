/*
 * Holds an order list as a LinkedList of OrderDataBean in Data, which the getter returns by
 * reference.
 */
package com.hl.bean;

import java.util.LinkedList;

public class OrderBean extends BaseBean {
	private LinkedList<OrderDataBean> Data;

	public LinkedList<OrderDataBean> getData() {
		return Data;
	}

	public void setData(LinkedList<OrderDataBean> data) {
		Data = data;
	}
}
