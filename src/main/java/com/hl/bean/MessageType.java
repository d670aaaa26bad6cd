/*
 * Message kinds, each with the int value stored for it. getMessageTypeValue scans the values in
 * order and maps any unmatched int to UNKNOW: 0 gives CHAT and 5 gives UNKNOW.
 */
package com.hl.bean;

/**
 * 消息种类，存入数据库时保存其 type 值
 */
public enum MessageType {
	UNKNOW(-1), CHAT(0);

	private int type;

	private MessageType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * 由数据库中的 type 值得到消息种类，未知的值为 UNKNOW
	 */
	public static MessageType getMessageTypeValue(int type) {
		for (MessageType messageType : MessageType.values()) {
			if (messageType.getType() == type) {
				return messageType;
			}
		}
		return UNKNOW;
	}
}
