/*
 * Account profile fields: nickname, user serial, sex, image URL and account as strings, and a
 * credit value as a double, each behind a plain getter and setter.
 */
package com.hl.bean;

public class MyInFoDataBean extends BaseDataBean {

	private String NickName;
	private String UserSerial;
	/**
	 * Sex is a free string; the setter stores any value and does not check it against a fixed set.
	 */
	private String Sex;
	private String ImgUrl;
	private double CreditValue;
	private String Account;

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserSerial() {
		return UserSerial;
	}

	public void setUserSerial(String userSerial) {
		UserSerial = userSerial;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public double getCreditValue() {
		return CreditValue;
	}

	public void setCreditValue(double creditValue) {
		CreditValue = creditValue;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}
}
