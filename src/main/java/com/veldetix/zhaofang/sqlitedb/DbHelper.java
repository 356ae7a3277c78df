/*
 * Opens a SQLite database under a caller-chosen name at version 1. On first creation it makes a
 * zf_user table with an auto-increment id, text columns and a create time. deleteDatabase removes
 * the database file by the stored name.
 */
package com.veldetix.zhaofang.sqlitedb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldetix.zhaofang.commom.LogCatUtils;

public class DbHelper extends SQLiteOpenHelper {
	private String DbName = "";
	public static final String TAG = DbHelper.class.getSimpleName();
    public static final int ver = 1;
    
	public DbHelper(Context context, String name) {
		// Passing null uses the default cursor factory.
		super(context, name, null, ver);
		DbName = name;
		LogCatUtils.i("数据库版本::", "数据库版本"+ver);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table zf_user(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"uuid varchar(50)," +
				"uid varchar(50)," +
				"oauth varchar(50)," +
				"code varchar(50)," +
				"msg varchar(50)," +
				"issucc varchar(50)," +
				"photo varchar(225)," +
				"cname varchar(50)," +
				"errcode varchar(50)," +
				"cityid varchar(50)," +
				"create_time datetime)");
	}

	/**
	 * Left empty, so a higher ver leaves existing tables as they were first created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DbName);
	}

	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {

			// LIMIT 0 returns no rows but still reports the column names, so getColumnIndex can
			// check for the column.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
					null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;

		} catch (Exception e) {
			// A failed query, for example one on a missing table, is only logged, and the method
			// returns false.
			LogCatUtils.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}
}
