/*
 * Carries one RegistDataBean, which is null until setData is called.
 */
package com.hl.bean;

public class RegistBean extends BaseBean {
	private RegistDataBean Data;

	public RegistDataBean getData() {
		return Data;
	}

	public void setData(RegistDataBean data) {
		Data = data;
	}

}
