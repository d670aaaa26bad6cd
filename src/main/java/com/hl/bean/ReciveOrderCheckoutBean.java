/*
 * Holds one checkout notice as mutable fields. It pairs amounts for a single order (the my fields)
 * with amounts and names across a set of orders (the all fields) and a main order. Every accessor
 * stores or returns its field unchanged and no total is derived here, so allPrice, discount,
 * toZero and the deposits stay as set even if they disagree.
 */
package com.hl.bean;

public class ReciveOrderCheckoutBean extends BaseDataBean {
	private String mainOrderNo;// 主订单号
	/**
	 * Amounts are doubles, so sums computed from them elsewhere carry binary rounding; for example
	 * 0.1 + 0.2 yields 0.30000000000000004.
	 */
	private double allPrice;
	/**
	 * Defaults to false; isMerge/setMerge name the bean property merge, not isMerge.
	 */
	private boolean isMerge;
	/**
	 * The plural names (allDeskNames, allOrderNos) are single strings, and any splitting of a list
	 * out of them happens outside this class.
	 */
	private String allDeskNames;
	private String msgDate;
	private String myDeskName;
	/**
	 * Stays 0.0 until set, the same value as an explicitly sent zero.
	 */
	private double toZero;
	private double discount;
	private String message;
	private double myPayDeposit;// 自己的订单定金
	private double myCheckoutPrice;// 自己的订单结账金额
	private String id;
	private double allPayDeposit;
	private String myOrderNo;
	private String myDeskId;

	private String mainDeskName;
	/**
	 * Boolean here, unlike the String field of the same name in ReviceHandleApplyUseOrderBean.
	 */
	private boolean residentServer;
	private String allOrderNos;
	/**
	 * Defaults to false for each new bean and changes only through setRead.
	 */
	private boolean isRead;

	public String getMainOrderNo() {
		return mainOrderNo;
	}

	public void setMainOrderNo(String mainOrderNo) {
		this.mainOrderNo = mainOrderNo;
	}

	public double getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(double allPrice) {
		this.allPrice = allPrice;
	}

	public boolean isMerge() {
		return isMerge;
	}

	public void setMerge(boolean isMerge) {
		this.isMerge = isMerge;
	}

	public String getAllDeskNames() {
		return allDeskNames;
	}

	public void setAllDeskNames(String allDeskNames) {
		this.allDeskNames = allDeskNames;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public String getMyDeskName() {
		return myDeskName;
	}

	public void setMyDeskName(String myDeskName) {
		this.myDeskName = myDeskName;
	}

	public double getToZero() {
		return toZero;
	}

	public void setToZero(double toZero) {
		this.toZero = toZero;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getMyPayDeposit() {
		return myPayDeposit;
	}

	public void setMyPayDeposit(double myPayDeposit) {
		this.myPayDeposit = myPayDeposit;
	}

	public double getMyCheckoutPrice() {
		return myCheckoutPrice;
	}

	public void setMyCheckoutPrice(double myCheckoutPrice) {
		this.myCheckoutPrice = myCheckoutPrice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getAllPayDeposit() {
		return allPayDeposit;
	}

	public void setAllPayDeposit(double allPayDeposit) {
		this.allPayDeposit = allPayDeposit;
	}

	public String getMyOrderNo() {
		return myOrderNo;
	}

	public void setMyOrderNo(String myOrderNo) {
		this.myOrderNo = myOrderNo;
	}

	public boolean isResidentServer() {
		return residentServer;
	}

	public void setResidentServer(boolean residentServer) {
		this.residentServer = residentServer;
	}

	public String getAllOrderNos() {
		return allOrderNos;
	}

	public void setAllOrderNos(String allOrderNos) {
		this.allOrderNos = allOrderNos;
	}

	public String getMainDeskName() {
		return mainDeskName;
	}

	public void setMainDeskName(String mainDeskName) {
		this.mainDeskName = mainDeskName;
	}

	public String getMyDeskId() {
		return myDeskId;
	}

	public void setMyDeskId(String myDeskId) {
		this.myDeskId = myDeskId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
