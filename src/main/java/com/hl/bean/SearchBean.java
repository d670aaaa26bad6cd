/*
 * Wraps a LinkedList of SearchDataBean and returns the same list instance that was set.
 */
package com.hl.bean;

import java.util.LinkedList;

public class SearchBean extends BaseBean {
	private LinkedList<SearchDataBean> Data;

	public LinkedList<SearchDataBean> getData() {
		return Data;
	}

	public void setData(LinkedList<SearchDataBean> data) {
		Data = data;
	}

}
