/*
 * Stores chat messages in t_message and reads them back as Message objects, through the
 * sqLiteDatabase and select members inherited from BaseSqLiteHelper. getMessageList pages
 * backwards through one user's chat with one seller and turns each row into a Message through
 * parseCursor. parseCursor also checks local media: voice rows get duration text from
 * getAmrDuration, and a sent picture whose file is gone falls back to t_reserved. Each database
 * method catches and logs its own exceptions, so failures show only in the log.
 */
package com.hl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.util.Log;

import com.hl.bean.Message;
import com.hl.bean.MessageType;
import com.hl.bean.MsgContentType;
import com.hl.bean.MsgStatus;
import com.hl.util.StringUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

/**
 * @description 聊天记录数据存储
 */
public class MessageSqLiteHelper extends BaseSqLiteHelper {
	
	public MessageSqLiteHelper(Context context) {
		super(context);
	}
	
	/**
	 * Returns whole seconds followed by the ″ mark, or a failure text without that mark;
	 * parseCursor relies on that difference. Integer division truncates, so 2500 ms gives "2″".
	 * Any value from 1 to 1000 ms gives "1″", and 60000 ms or more gives "60″".
	 */
	public static String getAmrDuration(String file) {
		
		if (StringUtil.isEmpty(file)) {
			
			return "获取失败！";
		}
		
		File amrFile = new File(file);
		
		if (!amrFile.exists()) {
			
			return "文件不存在！";
		}
		
		String strResult = null;
		MediaPlayer mediaPlayer = new MediaPlayer();
		
		// A failure in setDataSource or prepare yields the failure text, and finally releases the
		// player on every path.
		try {
			
			mediaPlayer.setDataSource(file);
			mediaPlayer.prepare();
			int duration = mediaPlayer.getDuration();
			
			float durationfloat = (duration / 1000);
			
			strResult = Math.round(durationfloat) + "″";
			
			if((duration > 0 && duration <= 1000)){
				
				strResult = "1″";
				
			}
			
			if (duration >= 60000) {
				
				strResult = "60″";
				
			}

		} catch (Exception e) {
			Log.d("getAmrDuration", e.toString());
			strResult = "获取失败！";
		}finally{
			mediaPlayer.release();
		}
		
		return strResult;
	}
	
	public static String getAmrDuration(File file) {
		return getAmrDuration(file.getAbsoluteFile().toString());
	}
	
	/**
	 * Removes every row stored for the user, of any message type; ids of zero or below are
	 * ignored.
	 */
	public void clearData(long userId) {

		try {
			
			if (userId > 0) {

				sqLiteDatabase.delete("t_message", "t_user_id = ?", new String[]{ String.valueOf(userId) });
				
			}

		} catch (Exception e) {
			
			Log.d("clearData", e.toString());

		}

	}
	
	/**
	 * 获取消息集合
	 * @param userId
	 * @param sellerId
	 * @param time
	 * @param fileMsgHashMap
	 * @return
	 */
	public LinkedList<Message> getMessageList(long userId, long sellerId, long time, Map<Long,Message> fileMsgHashMap){
		
		// The query returns the 15 newest matching rows newest-first, and addFirst reverses them,
		// so the list runs oldest to newest.
		LinkedList<Message> messages = new LinkedList<Message>();
		Cursor cursor = null;
	
		try {
		
			if(userId > 0) {
				
				// The ids are joined straight into the SQL; the filter matches CHAT rows of userId
				// where the seller is either sender or receiver.
				String selection = "t_type=" + MessageType.CHAT.getType() + " and t_user_id=" + userId + " and " + "(t_from_user_id=" + sellerId + " or t_to_user_id=" + sellerId + ")";
	
				// A positive time keeps only rows older than it, which pages back through history;
				// 0 starts from the newest.
				if(time > 0){
					selection = selection + " and t_data<" + time;
				}
	
				cursor = select("t_message", null, selection, null, null, null, "t_data desc", "15");
				
				while(cursor.moveToNext()){
					
					Message msg = parseCursor(cursor);
					messages.addFirst(msg);
					
					long msgId = msg.getMsgId();
					
					// Only ids the caller already put in the map get the freshly parsed message;
					// other ids are not added.
					if(fileMsgHashMap.containsKey(msgId)){
						
						fileMsgHashMap.put(msgId, msg);
						
					}
					
				}
				
			}
	
		} catch (Exception e) {
			
			Log.d("getMessageList exception", e.toString());
			
		} finally {
			
			// Closing in finally also covers a throw during parsing, and whatever was built so far
			// is still returned.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			
		}
		
		return messages;

	}
	
	/**
	 * 解析当前行数据为Message
	 * @param c
	 * @return
	 */
	private Message parseCursor(Cursor c){
		
		Message msg = new Message();

		msg.setUserId(c.getLong(c.getColumnIndex("t_user_id")));	
		msg.setMsgId(c.getLong(c.getColumnIndex("t_msg_id")));
		msg.setFromUserId(c.getLong(c.getColumnIndex("t_from_user_id")));
		msg.setToUserId(c.getLong(c.getColumnIndex("t_to_user_id")));
							
		// 消息类型
		int msgType = c.getInt(c.getColumnIndex("t_type"));
		MessageType messageType = MessageType.getMessageTypeValue(msgType);
		msg.setMessageType(messageType);
		
		// 消息内容类型
		int msgContentType = c.getInt(c.getColumnIndex("t_content_type"));
		MsgContentType contentType = MsgContentType.createMsgContentType(msgContentType);
		msg.setMsgContentType(contentType);
		
		// 获取消息内容
		String content = c.getString(c.getColumnIndex("t_content"));
		msg.setContent(content);
		msg.setTitle(c.getString(c.getColumnIndex("t_title")));
		msg.setReplay(c.getInt(c.getColumnIndex("t_is_reply")) == 1);
		
		long time = c.getLong(c.getColumnIndex("t_data"));
		msg.setTime(time);
		msg.setRead(c.getInt(c.getColumnIndex("t_isread")) == 1);
		msg.setOneSelf(msg.getFromUserId() == msg.getUserId());
		msg.setStatus(c.getInt(c.getColumnIndex("t_status")));
		
		msg.setSingleRead((c.getInt(c.getColumnIndex("t_is_single_read")) == 1));
		msg.setReservedInt(c.getInt(c.getColumnIndex("t_reserved_int")));
		String reserved = c.getString(c.getColumnIndex("t_reserved"));
		msg.setReserved(reserved);
		msg.setReservedIdInfo(c.getString(c.getColumnIndex("t_reserved_idInfo")));
		msg.setToIdInfo(c.getString(c.getColumnIndex("t_to_idInfo")));
		
		// For voice rows t_content is read as a file path and t_reserved is overwritten with the
		// duration text. An empty path, a missing file or a player error leaves no ″, which marks
		// the message failed.
		if(contentType == MsgContentType.VOICE){
			String amrDuration = getAmrDuration(content);
			msg.setReserved(amrDuration);
			
			if(!amrDuration.contains("″")){
				msg.setStatus(MsgStatus.STATUS_FAILED);
			}
			
		} else if(contentType == MsgContentType.PIC){

			// A sent picture whose local file no longer exists shows t_reserved as its content.
			if(msg.getStatus() == MsgStatus.STATUS_SUCCESSED && !StringUtil.isEmpty(content) && !new File(content).exists()){
				msg.setContent(reserved);
			}

		}
			
		return msg;
		
	}
	
	/**
	 * Ids of zero or below are skipped, and a time of -1 is stored as the current time in
	 * milliseconds. SQLiteDatabase.insert returns -1 rather than throwing on a constraint
	 * conflict, so an already stored t_msg_id keeps its old row.
	 */
	private synchronized void putData(long userId, Message msg){
		
		try {
			
			if(userId > 0){

				ContentValues values = new ContentValues();
				
				values.put("t_msg_id", msg.getMsgId());
				values.put("t_type", msg.getMessageType().getType());
				values.put("t_content_type", msg.getMsgContentType().getValue());
				values.put("t_content", msg.getContent());

				values.put("t_from_user_id", msg.getFromUserId());
				values.put("t_to_user_id", msg.getToUserId());
				values.put("t_user_id", userId);

				values.put("t_isread", msg.isRead());
				values.put("t_status", msg.getStatus());
				values.put("t_reserved", msg.getReserved());
				values.put("t_reserved_int", msg.getReservedInt());
				values.put("t_title", msg.getTitle());
				values.put("t_is_single_read", msg.isSingleRead());
				values.put("t_is_reply", msg.isReplay());
				values.put("t_reserved_idInfo", msg.getReservedIdInfo());
				values.put("t_to_idInfo", msg.getToIdInfo());

				long time = msg.getTime();
				
				if(time == -1){
					time = System.currentTimeMillis();
				}
					
				values.put("t_data", time);
				sqLiteDatabase.insert("t_message", null, values);
			}

		} catch (Exception e) {
			
			Log.d("insert message Exception", "" + e);
			
		}
	
	}
	
	/**
	 * 根据用户ID删除聊天记录
	 * @param userId
	 * @param sellerId
	 */
	public void deleteUserIdMessage(long userId, long sellerId){
		
		try {
			
			if(userId > 0){
				// Unlike clearData, this removes only CHAT rows between the user and this seller,
				// using the same filter as getMessageList.
				String whereClause = "t_type=" + MessageType.CHAT.getType() + " and t_user_id=" + userId + " and " + "(t_from_user_id=" + sellerId + " or t_to_user_id=" + sellerId + ")";
				sqLiteDatabase.delete("t_message", whereClause, null);	
			}
				
		} catch (Exception e) {
			Log.d("deleteUserIdMessage Exception", "" + e);
		}
		
	}

}
