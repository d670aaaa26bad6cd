/*
 * Summary of one order: id, store, order number, desk, dish flag, status codes, payment choice,
 * consume amount, deposit and two time strings, all mutable through plain accessors.
 */
package com.hl.bean;

public class OrderDataBean extends BaseDataBean {
	private String Id;
	private String StoreName;
	private String OrderNo;
	private String DeskName;
	private boolean IsDishes;

	/**
	 * Status and RefundStatus are raw ints that read 0 until set; their setters store any value
	 * without checking it against a known set.
	 */
	private int Status;
	private boolean ChoiceOnlinePay;
	/**
	 * Money fields are doubles that default to 0.0, so an amount such as 0.1 is held only
	 * approximately.
	 */
	private double ConsumePrice;
	/**
	 * CreationDate and ReserveTime stay strings here; nothing in this class parses or validates
	 * their format.
	 */
	private String CreationDate;
	private String ReserveTime;

	private double TotalDeposit;
	private int RefundStatus;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getDeskName() {
		return DeskName;
	}

	public void setDeskName(String deskName) {
		DeskName = deskName;
	}

	/**
	 * Named isIsDishes after the IsDishes field, so bean introspection sees a boolean property
	 * called "isDishes".
	 */
	public boolean isIsDishes() {
		return IsDishes;
	}

	public void setIsDishes(boolean isDishes) {
		IsDishes = isDishes;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isChoiceOnlinePay() {
		return ChoiceOnlinePay;
	}

	public void setChoiceOnlinePay(boolean choiceOnlinePay) {
		ChoiceOnlinePay = choiceOnlinePay;
	}

	public double getConsumePrice() {
		return ConsumePrice;
	}

	public void setConsumePrice(double consumePrice) {
		ConsumePrice = consumePrice;
	}

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public String getReserveTime() {
		return ReserveTime;
	}

	public void setReserveTime(String reserveTime) {
		ReserveTime = reserveTime;
	}

	public int getRefundStatus() {
		return RefundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		RefundStatus = refundStatus;
	}

	public double getTotalDeposit() {
		return TotalDeposit;
	}

	public void setTotalDeposit(double totalDeposit) {
		TotalDeposit = totalDeposit;
	}

}
