/*
 * Base class for local database access. The constructor opens the database through
 * LocalSqLiteHelper, using the name and version from SqLiteConstant, and keeps the writable handle
 * for subclasses. select passes its arguments straight to SQLiteDatabase.query, and the caller
 * must close the returned Cursor.
 */
package com.hl.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hl.config.SqLiteConstant;

/**
 * @description 本地数据库基类，打开 xm.db 供子类读写
 */
public class BaseSqLiteHelper {

	protected SQLiteDatabase sqLiteDatabase;

	public BaseSqLiteHelper(Context context) {
		sqLiteDatabase = new LocalSqLiteHelper(context, SqLiteConstant.DB_NAME, null,
				SqLiteConstant.VERSION).getWritableDatabase();
	}

	/**
	 * 查询
	 */
	public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
	}
}
