/*
 * Wraps one MyInFoDataBean account record in Data, with a plain getter and setter.
 */
package com.hl.bean;

/***
 * My账户
 */
public class MyInFoBean extends BaseBean {
	private MyInFoDataBean Data;

	public MyInFoDataBean getData() {
		return Data;
	}

	public void setData(MyInFoDataBean data) {
		Data = data;
	}
}
