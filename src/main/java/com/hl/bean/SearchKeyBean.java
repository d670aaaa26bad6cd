/*
 * Wraps a LinkedList of SearchKeyDataBean; getData hands back the stored list itself, not a copy.
 */
package com.hl.bean;

import java.util.LinkedList;

public class SearchKeyBean extends BaseBean {
	private LinkedList<SearchKeyDataBean> Data;

	public LinkedList<SearchKeyDataBean> getData() {
		return Data;
	}

	public void setData(LinkedList<SearchKeyDataBean> data) {
		Data = data;
	}

}
