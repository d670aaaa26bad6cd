/*
 * Read-only holder for one message: its id, related order number, store name, text, date string,
 * image URL and read flag. The getter for IsRead keeps the doubled Is prefix.
 */
package com.hl.bean;

/**
 * 消息中心的一条消息
 */
public class MessageDataBaseBean extends BaseDataBean {
	private String Id;
	private String OrderNo;
	private String StoreName;
	private String Message;
	private String MsgDate;
	private String ImgUrl;
	private boolean IsRead;

	public String getId() {
		return Id;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getStoreName() {
		return StoreName;
	}

	public String getMessage() {
		return Message;
	}

	public String getMsgDate() {
		return MsgDate;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public boolean isIsRead() {
		return IsRead;
	}
}
