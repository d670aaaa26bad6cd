/*
 * Holds desk, phone and order identifiers, two unparsed time strings and three money amounts for
 * one order notice, each kept exactly as set.
 */
package com.hl.bean;

public class ReciveOrderExpireBean extends BaseDataBean {
	private String deskId;
	private String deskName;
	private String userPhone;
	private String orderNo;
	private String reserveTime;
	private String expireDate;
	/**
	 * The class does not tie payMoney, shouldRefundMoney and deductionMoney together; for example
	 * 50.0, 30.0 and 10.0 are stored as given even though 30 + 10 is not 50.
	 */
	private double payMoney;
	private double shouldRefundMoney;
	private double deductionMoney;

	/**
	 * Starts false; isRead/setRead expose it as the bean property read.
	 */
	private boolean isRead;

	public String getDeskId() {
		return deskId;
	}

	public void setDeskId(String deskId) {
		this.deskId = deskId;
	}

	public String getDeskName() {
		return deskName;
	}

	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	/**
	 * Returned as the raw string that was set, with no date parsing or validation here.
	 */
	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

	public double getShouldRefundMoney() {
		return shouldRefundMoney;
	}

	public void setShouldRefundMoney(double shouldRefundMoney) {
		this.shouldRefundMoney = shouldRefundMoney;
	}

	public double getDeductionMoney() {
		return deductionMoney;
	}

	public void setDeductionMoney(double deductionMoney) {
		this.deductionMoney = deductionMoney;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
