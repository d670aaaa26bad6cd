/*
 * Wraps an ArrayList of ShufflingDataBean; getData returns the same list reference that setData
 * stored.
 */
package com.hl.bean;

import java.util.ArrayList;

public class ShufflingBean extends BaseBean {
	private ArrayList<ShufflingDataBean> Data;

	public ArrayList<ShufflingDataBean> getData() {
		return Data;
	}

	public void setData(ArrayList<ShufflingDataBean> data) {
		Data = data;
	}
	
}
