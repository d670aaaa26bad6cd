/*
 * Mutable holder for the order number, subject, body and price that BaseActivity.getOrderInfo
 * writes into an Alipay order string. The price is formatted there to two decimals.
 */
package com.hl.bean;

/**
 * 支付宝订单的商品信息
 */
public class Product {
	private String subject;
	private String body;
	private double price;
	private String orderNo;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
