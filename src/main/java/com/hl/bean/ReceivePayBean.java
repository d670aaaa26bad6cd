/*
 * Holds one pay notice as mutable fields. Each field is read and replaced through its own getter
 * and setter, with no checks or conversion. Statuses and the account type are plain ints and the
 * times are kept as unparsed strings, so their meaning and format are left to the code that fills
 * and reads the bean.
 */
package com.hl.bean;

public class ReceivePayBean extends BaseDataBean {
	private String paySuccessTime;
	private String storeName;
	/**
	 * Primitive ints default to 0 until set, so an unset field cannot be told apart from a 0 that
	 * was sent.
	 */
	private int userSerial;
	private String msgDate;
	private int orderStatus;
	private String deskName;
	private String message;
	private String id;
	private String orderNo;
	private int refundStatus;
	private int toAccountType;
	private int payStatus;
	private boolean residentServer;

	private String deskId;
	/**
	 * Starts false for every new instance, and setRead is the only way to change it.
	 */
	private boolean isRead;

	public String getPaySuccessTime() {
		return paySuccessTime;
	}

	public void setPaySuccessTime(String paySuccessTime) {
		this.paySuccessTime = paySuccessTime;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getUserSerial() {
		return userSerial;
	}

	public void setUserSerial(int userSerial) {
		this.userSerial = userSerial;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getDeskName() {
		return deskName;
	}

	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getToAccountType() {
		return toAccountType;
	}

	public void setToAccountType(int toAccountType) {
		this.toAccountType = toAccountType;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public boolean isResidentServer() {
		return residentServer;
	}

	public void setResidentServer(boolean residentServer) {
		this.residentServer = residentServer;
	}

	public String getDeskId() {
		return deskId;
	}

	public void setDeskId(String deskId) {
		this.deskId = deskId;
	}

	/**
	 * The isRead/setRead pair names the JavaBeans property read, while the field itself is isRead,
	 * so lookups by property and lookups by field see different names.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
