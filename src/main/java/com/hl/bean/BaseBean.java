/*
 * Common response envelope holding Status and Message. Gson's default naming matches the
 * capitalised field names as written, so renaming a field stops it from being filled.
 */
package com.hl.bean;

import java.io.Serializable;

/***
 * 每个接口返回的基类：Status 1 为成功，0、-1 为失败，Message 为提示信息
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Status;
	private String Message;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
