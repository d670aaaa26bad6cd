/*
 * Holds SQLite settings: the database file name and version, a per-query row limit of 15, and two
 * date patterns that differ only in the date separator.
 */
package com.hl.config;

public class SqLiteConstant
{
	/** 时间格式 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 时间格式(文件路径用) */
	public static final String FILE_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/** 每次查询数据条数 */
	public static final int LIMIT = 15;

	/** 数据库名 */
	public static final String DB_NAME = "xm.db";

	/** 数据库版本 */
	public static final int VERSION = 6;

	public SqLiteConstant()
	{
	}

}
