/*
 * Wraps one OrderDetailDataBean in Data, with a plain getter and setter.
 */
package com.hl.bean;

public class OrderDetailBean extends BaseBean {
	private OrderDetailDataBean Data;

	public OrderDetailDataBean getData() {
		return Data;
	}

	public void setData(OrderDetailDataBean data) {
		Data = data;
	}
}
