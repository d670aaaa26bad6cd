/*
 * Holder of send-state codes that cannot be instantiated: 0 going, 1 succeeded, 2 failed.
 */
package com.hl.bean;

/**
 * 消息的发送状态
 * 
 */
public final class MsgStatus {

	public static final int STATUS_FAILED = 2;

	public static final int STATUS_GOING = 0;

	public static final int STATUS_SUCCESSED = 1;

	private MsgStatus() {

	}

}
