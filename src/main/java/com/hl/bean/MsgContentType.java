/*
 * Enum of message content kinds with fixed int codes from -1 to 2, plus a lookup from a code to
 * its constant.
 */
package com.hl.bean;

/**
 * 消息的类型
 * 
 */
public enum MsgContentType {
	UNKNOW(-1), TEXT(0), VOICE(1), PIC(2);

	private int value = 0;

	private MsgContentType(int value) {
		this.value = value;
	}

	/**
	 * Scans values() in order and returns the first match; a code with no match, such as 7,
	 * returns UNKNOW, and so does -1.
	 */
	public static MsgContentType createMsgContentType(int value) {
		MsgContentType[] msgContentTypes = MsgContentType.values();
		for (MsgContentType type : msgContentTypes) {
			if (type.getValue() == value) {
				return type;
			}
		}

		return UNKNOW;

	}

	public int getValue() {
		return value;
	}
}
