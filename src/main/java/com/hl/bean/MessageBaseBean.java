/*
 * Wraps a LinkedList of MessageDataBaseBean in Data; the getter returns that same list, so changes
 * made through it alter this bean.
 */
package com.hl.bean;

import java.util.LinkedList;

public class MessageBaseBean extends BaseBean {
	private LinkedList<MessageDataBaseBean> Data;

	public LinkedList<MessageDataBaseBean> getData() {
		return Data;
	}

	public void setData(LinkedList<MessageDataBaseBean> data) {
		Data = data;
	}
}
