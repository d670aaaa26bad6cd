/*
 * Defines the local SQLite schema: on first creation the database gets one t_message table, whose
 * t_msg_id primary key allows each message id once. onUpgrade leaves the database unchanged.
 */
package com.hl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description 创建本地 SQL 帮助类
 */
public class LocalSqLiteHelper extends SQLiteOpenHelper {

	private final static String SQL_MESSAGE = "CREATE TABLE IF NOT EXISTS t_message(t_msg_id int8 primary key,t_type int,t_content_type int,t_content varchar,t_isread integer(1),t_title varchar,t_status integer(1),t_user_id int8,t_from_user_id int8,t_to_user_id int8,t_data datetime,t_reserved varchar,t_is_single_read integer(1),t_is_reply integer(1),t_reserved_int integer(1),t_reserved_idInfo varchar,t_to_idInfo varchar)";

	
	public LocalSqLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		
		super(context, name, factory, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLiteOpenHelper runs onCreate only when the database file is new, and IF NOT EXISTS
		// keeps a repeated run harmless.
		db.execSQL(SQL_MESSAGE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
