/*
 * In-memory message record, together with the column names of the t_message table it maps to. Its
 * fields hold ids, content, read flags, send status and display state, each with plain accessors.
 * setMessage copies a subset of another message's fields into this one, and toString renders most
 * fields as text. A new message starts with empty content, time -1, status
 * MsgStatus.STATUS_SUCCESSED and every boolean false.
 */
package com.hl.bean;

/**
 * 消息实体
 * 
 */
public class Message {
	/** 表名 **/
	public static final String TABLE_NAME = "t_message";
	/** 字段：t_msg_id **/
	public static final String M_MSG_ID = "t_msg_id";
	/** 字段：t_user_id **/
	public static final String M_USER_ID = "t_user_id";
	/** 字段： 文字内容 **/
	public static final String M_CONTENT = "t_content";
	/** 字段： 是否已读 **/
	public static final String M_ISREAD = "t_isread";
	/** 字段：发送预订信息的userId **/
	public static final String M_FROM_USER_ID = "t_from_user_id";
	/** 字段：要发送的userId **/
	public static final String M_TO_USER_ID = "t_to_user_id";
	/** 字段：日期 ***/
	public static final String M_DATE = "t_data";
	/** 字段：消息类型 ***/
	public static final String M_TYPE = "t_type";
	/** 字段：是否是发送的那条记录的回复 **/
	public static final String M_IS_REPLY = "t_is_reply";
	/** 字段：单聊阅读信息是否已读 **/
	public static final String M_IS_SINGLE_READ = "t_is_single_read";
	/** 字段：预留，后期有其他的记录则在这里存**/
	public static final String M_RESERVED = "t_reserved";
	/** 字段：暂时预留 ***/
	public static final String M_RESERVED_INT = "t_reserved_int";
	/** 字段：预留的账户信息 **/
	public static final String M_RESERVED_IDINFO = "t_reserved_idInfo";
	/** 字段：发送成功失败状态 ***/
	public static final String M_STATUS = "t_status";
	/** 字段：要发送的用户账户信息 */
	public static final String M_TO_IDINFO = "t_to_idInfo";
	/** 字段：消息内容类型 见MsgContentType */
	public static final String M_CONTENT_TYPE = "t_content_type";
	/** 字段：标题 */
	public static final String M_TITLE = "t_title";

	/**
	 * 消息种类
	 */
	private MessageType messageType;

	/**
	 * 消息内容类型
	 */
	private MsgContentType msgContentType;

	/**
	 * msgContentType has no initializer, so this returns null until set; the enum's UNKNOW
	 * constant is not applied automatically.
	 */
	public MsgContentType getMsgContentType() {
		return msgContentType;
	}

	public void setMsgContentType(MsgContentType msgContentType) {
		this.msgContentType = msgContentType;
	}

	/**
	 * 消息的id
	 */
	private long msgId;

	/**
	 * 消息内容
	 */
	private String content = "";

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 是否已读
	 */
	private boolean isRead = false;

	/**
	 * 单聊阅读信息是否已读
	 */
	private boolean isSingleRead = false;

	/**
	 * 创建这条消息的用户id
	 */
	private long fromUserId = 0;

	/**
	 * 要发送或者获取信息的对应的用户id
	 */
	private long toUserId = 0;

	/**
	 * 用户id
	 */
	private long userId = 0;

	/**
	 * 是否正在播放
	 */
	private boolean isPlaying = false;

	/**
	 * 是否是我自己发送的
	 */
	private boolean isOneSelf;

	/**
	 * 是否回复
	 */
	private boolean isReplay = false;

	/** 用于显示在界面上的时间 */
	private String showTime;

	/** 时间 */
	private long time = -1;

	/** 预留，本地存储基于各种原因 **/
	private String reserved = "";

	/** 预留，本地存储基于各种原因 **/
	private int reservedInt = 0;

	/** 预留，本地存储基于各种原因 **/
	private String reservedIdInfo = "";

	/** 发送成功失败 **/
	private int status = MsgStatus.STATUS_SUCCESSED;

	/** 要发送的用户账户信息 **/
	private String toIdInfo = "";

	/**
	 * Returns 0, the field's initial value, until setToUserId is called.
	 */
	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * messageType is null until set, and setMessage also overwrites it.
	 */
	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public String getToIdInfo() {
		return toIdInfo;
	}

	public void setToIdInfo(String toIdInfo) {
		this.toIdInfo = toIdInfo;
	}

	/**
	 * content starts as an empty string rather than null, but setContent stores whatever it is
	 * given, null included.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isReplay() {
		return isReplay;
	}

	public void setReplay(boolean isReplay) {
		this.isReplay = isReplay;
	}

	/**
	 * isRead and isSingleRead are separate flags; setting one leaves the other unchanged.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public long getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

	/**
	 * isOneSelf has no explicit initializer, so it is false by Java's default.
	 */
	public boolean isOneSelf() {
		return isOneSelf;
	}

	public void setOneSelf(boolean isOneSelf) {
		this.isOneSelf = isOneSelf;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	/**
	 * status starts at MsgStatus.STATUS_SUCCESSED (1); the setter accepts any int, while MsgStatus
	 * defines only 0, 1 and 2.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Overload of setUserId(long): an int argument binds here and is widened into the long field,
	 * so both overloads store the same number, for example 42 stays 42.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getReservedIdInfo() {
		return reservedIdInfo;
	}

	public void setReservedIdInfo(String reservedIdInfo) {
		this.reservedIdInfo = reservedIdInfo;
	}

	/**
	 * Returns -1 until setTime is called, which keeps an unset time apart from a real value of 0.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isSingleRead() {
		return isSingleRead;
	}

	public void setSingleRead(boolean isSingleRead) {
		this.isSingleRead = isSingleRead;
	}

	/**
	 * Copies seven fields from msg: messageType, content, fromUserId, status, reserved, title and
	 * msgContentType. It leaves msgId, toUserId, userId, the read, reply and playing flags, time,
	 * showTime, reservedInt, reservedIdInfo and toIdInfo as they were. msg must not be null,
	 * because its getters are called directly. String and enum values are shared by reference;
	 * both types are immutable.
	 */
	public void setMessage(Message msg) {
		messageType = msg.getMessageType();
		content = msg.getContent();
		fromUserId = msg.getFromUserId();
		status = msg.getStatus();
		reserved = msg.getReserved();
		title = msg.getTitle();
		msgContentType = msg.getMsgContentType();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * reservedInt starts at 0, and the setter stores any int.
	 */
	public int getReservedInt() {
		return reservedInt;
	}

	public void setReservedInt(int reservedInt) {
		this.reservedInt = reservedInt;
	}

	@Override
	public String toString() {
		// Includes every field except reservedIdInfo and toIdInfo; string fields are wrapped in
		// single quotes, and a null title or showTime prints as null.
		return "Message{" +
				"msgId=" + msgId +
				", messageType=" + messageType +
				", msgContentType=" + msgContentType +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", isRead=" + isRead +
				", isSingleRead=" + isSingleRead +
				",fromUserId=" + fromUserId +
				", toUserId=" + toUserId +
				", userId=" + userId +
				", isOneSelf=" + isOneSelf +
				", isPlaying=" + isPlaying +
				", showTime='" + showTime + '\'' +
				", time=" + time +
				", reserved='" + reserved + '\'' +
				", reservedInt=" + reservedInt +
				", status=" + status +
				", isReplay=" + isReplay +
				'}';
	}

}
