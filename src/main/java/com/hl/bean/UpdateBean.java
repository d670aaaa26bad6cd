/*
 * Carries one UpdateDataBean, which stays null until setData is called.
 */
package com.hl.bean;

public class UpdateBean extends BaseBean {
	private UpdateDataBean Data;

	public UpdateDataBean getData() {
		return Data;
	}

	public void setData(UpdateDataBean data) {
		Data = data;
	}

}
