/*
 * Carries the image URL and nickname from a login answer, exposed only through getters.
 */
package com.hl.bean;

/**
 * 登录返回的用户数据
 */
public class LoginDataBean extends BaseDataBean {
	private String ImgUrl;
	private String NickName;

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getNickName() {
		return NickName;
	}
}
