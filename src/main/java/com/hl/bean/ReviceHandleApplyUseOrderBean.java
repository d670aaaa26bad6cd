/*
 * Holds one notice with store, desk and order identifiers, a default use time and an accept flag.
 * It extends DataBaseBean rather than the BaseDataBean used by the other notice beans.
 */
package com.hl.bean;

public class ReviceHandleApplyUseOrderBean extends DataBaseBean {
	private String message;
	private String orderNo;
	private String storeName;
	private String notifyId;
	/**
	 * Kept as a String here, while ReceivePayBean and ReciveOrderCheckoutBean hold a boolean of
	 * the same name, so values can't be copied between them without conversion.
	 */
	private String residentServer;

	/**
	 * Both flags default to false; isAccept/setAccept and isRead/setRead name the bean properties
	 * accept and read.
	 */
	private boolean isAccept;
	private String defaultUseTime;
	private String deskId;

	private boolean isRead;
	private String deskName;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public String getResidentServer() {
		return residentServer;
	}

	public void setResidentServer(String residentServer) {
		this.residentServer = residentServer;
	}

	public boolean isAccept() {
		return isAccept;
	}

	public void setAccept(boolean isAccept) {
		this.isAccept = isAccept;
	}

	public String getDefaultUseTime() {
		return defaultUseTime;
	}

	public void setDefaultUseTime(String defaultUseTime) {
		this.defaultUseTime = defaultUseTime;
	}

	public String getDeskId() {
		return deskId;
	}

	public void setDeskId(String deskId) {
		this.deskId = deskId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getDeskName() {
		return deskName;
	}

	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}

}
