/*
 * Wraps a single LoginDataBean in the Data field, exposed through a plain getter and setter.
 */
package com.hl.bean;

/***
 * 登录注册实体
 */
public class LoginBean extends BaseBean {
	private LoginDataBean Data;

	public LoginDataBean getData() {
		return Data;
	}

	public void setData(LoginDataBean data) {
		Data = data;
	}
}
