/*
 * Provides table-bound access to a local SQLite database. An instance is set up with a database
 * name and a table name, and its methods insert, update, delete, count and read rows, returning
 * reads as maps from column name to string. Most calls store their helper, connection and cursor
 * in the shared fields, so closeAll at the end of one call closes whatever the last call put
 * there. Most failures are caught rather than thrown. They are written through SysLogManager into
 * a "sys_err_log" table of the same database, tagged with Id, and the method returns a neutral
 * value such as 0, null or an empty list.
 */
package com.veldetix.zhaofang.sqlitedb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldetix.zhaofang.commom.LogCatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each data method builds a new helper on dbName, opens its own connection, runs against table
 * tName and closes it with closeAll before returning; select leaves it open for its cursor.
 */
public class DbOptService {
	public Activity mActivity = null;
	/**
	 * Database name handed to every DbHelper; it stays "app_db" unless the three-argument
	 * constructor replaces it.
	 */
	public String dbName = "app_db";
	/**
	 * Table that every table-bound method targets. It is empty with the no-argument and
	 * one-argument constructors, so those instances need tName set before add, select, getList and
	 * the like.
	 */
	public String tName = "";

	/**
	 * Overwritten by each call rather than held per call, so two overlapping calls on one instance
	 * share and close the same connection.
	 */
	private DbHelper dbhelper = null;
	private SQLiteDatabase db = null;
	private Cursor cursor = null;

	/**
	 * Sent as the user id of every error row this class writes through SysLogManager.ErrLog.
	 */
	public String Id = "2015";

	public DbOptService() {

	}

	/**
	 * Opens a writable connection on the default database once and closes it straight away, so the
	 * database is opened through the helper before any later call; tName is left empty.
	 */
	public DbOptService(Activity mActivity) {
		this.mActivity = mActivity;
		LogCatUtils.i("数据库执行：", "数据库执行：");
		DbHelper dbHelper = new DbHelper(mActivity, dbName);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.close();
		LogCatUtils.i("数据库关闭：", "数据库关闭：");
	}

	public DbOptService(Activity mActivity, String sName) {
		this.mActivity = mActivity;
		this.tName = sName;
	}

	public DbOptService(Activity mActivity, String dbName, String sName) {
		this.mActivity = mActivity;
		this.dbName = dbName;
		this.tName = sName;
	}

	/**
	 * Delegates to the helper's deleteDatabase with the activity and returns its result unchanged;
	 * the connection fields are not touched.
	 */
	@SuppressLint("")
	public boolean clean() {
		dbhelper = new DbHelper(mActivity, dbName);
		return dbhelper.deleteDatabase(mActivity);
	}

	/**
	 * Deletes the rows of tName that match where, a raw SQL condition with no bound arguments; a
	 * null where deletes every row. The result only says whether an exception occurred, not how
	 * many rows were removed.
	 */
	public boolean cleanTableByByWhere(String where) {
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		boolean bResult = true;
		try {
			db.delete(tName, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}
		closeAll();
		return bResult;
	}

	/**
	 * Same as cleanTableByByWhere but on the table passed in, which shadows the tName field for
	 * this call only.
	 */
	public boolean cleanByTableName(String tName, String strWhere) {
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		boolean bResult = true;
		try {
			db.delete(tName, strWhere, null);
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}
		closeAll();
		return bResult;
	}

	public boolean truncateByTableName(String tName) {
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		// A null argument falls back to the instance table, so truncateByTableName(null) empties
		// tName.
		if (tName == null) {
			tName = this.tName;
		}
		boolean bResult = true;
		try {
			db.delete(tName, null, null);
			// reset the autoincrement counter of the table
			String sql = "update sqlite_sequence set seq=0 where name=?";
			// sqlite_sequence holds a row only for AUTOINCREMENT tables, so without a matching row
			// the update changes nothing. If the database has no sqlite_sequence table at all,
			// execSQL throws and the method returns false even though the rows were already
			// deleted.
			db.execSQL(sql, new Object[] { tName });
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}
		closeAll();
		return bResult;
	}

	/**
	 * Deletes a file, or a directory depth-first: children are removed recursively before the
	 * final delete, because a directory must be empty to be deleted. Nothing happens when the path
	 * does not exist, and delete results are ignored.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * Closes the stored cursor and connection but leaves the fields set, so a later closeAll
	 * closes the same objects again.
	 */
	private void closeAll() {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Inserts values into tName and returns SQLiteDatabase.insert's result: the new row id, or -1
	 * when insert reports an error without throwing. A result of 0 means an exception was thrown,
	 * which is logged to "sys_err_log" with type "dbopt".
	 */
	public long add(ContentValues values) {
		long opResult = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getWritableDatabase();
			opResult = db.insert(tName, null, values);
			LogCatUtils.i("插入数据，结果:::", "插入数据，结果：" + opResult);
		} catch (Exception e) {
			LogCatUtils.i("增加数据:::", "增加数据" + e.toString());
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "dbopt");
		}
		closeAll();
		return opResult;
	}

	/**
	 * strId is a where clause with exactly one ? placeholder, and id is bound to it; for example
	 * ("uuid=?", "a1") deletes the rows whose uuid is "a1". Returns the number of rows deleted, or
	 * 0 on exception.
	 */
	public long deleteByWhere(String strId, String id) {
		long opResult = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getWritableDatabase();
			opResult = db.delete(tName, strId, new String[] { id });
			LogCatUtils.i("删除数据，结果:::", "删除数据，结果：" + opResult);
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "delete");
		}
		closeAll();
		return opResult;
	}

	/**
	 * Deletes the rows whose id column equals id and returns how many were deleted; 0 covers both
	 * no match and an exception.
	 */
	public long delete(String id) {
		long opResult = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getWritableDatabase();
			opResult = db.delete(tName, "id=?", new String[] { id });
			LogCatUtils.i("删除数据，结果:::", "删除数据，结果：" + opResult);
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "delete");
		}
		closeAll();
		return opResult;
	}

	/**
	 * Writes values into the rows with this id and returns the number of rows changed, or 0 on no
	 * match or exception.
	 */
	public long update(ContentValues values, String id) {
		long opResult = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getWritableDatabase();
			opResult = db
					.update(tName, values, "id=?", new String[] { id });
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "update");
		}
		closeAll();
		return opResult;
	}

	/**
	 * Same as update but matches on the uuid column.
	 */
	public long updateByUuid(ContentValues values, String uuid) {
		long opResult = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getWritableDatabase();
			opResult = db
					.update(tName, values, "uuid=?", new String[] { uuid });
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "update");
		}
		closeAll();
		return opResult;
	}

	/**
	 * Returns every column of every row of tName. On success the caller owns the open cursor and
	 * must close it. If the query throws, the connection is closed here and null comes back.
	 */
	public Cursor select() {
		Cursor result = null;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getReadableDatabase();
			result = db.query(tName, new String[] { "*" }, null, null, null,
					null, null);
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "select");
			closeAll();
		}
		return result;
	}

	/**
	 * Page-based listing of tName in table order; for example currPage 2 and pageSize 10 give rows
	 * 11 to 20, and non-positive values return all rows.
	 */
	public ArrayList<HashMap<String, String>> getList(int currPage,
			int pageSize) {
		return getListByWhere(null, null,
				currPage, pageSize);
	}

	/**
	 * As getList but newest first by the create_time column, so tName must have that column;
	 * otherwise the query fails and an empty list comes back.
	 */
	public ArrayList<HashMap<String, String>> getListOdrCrtTime(int currPage,
			int pageSize) {
		return getListByWhere(null,
				"create_time desc", currPage, pageSize);
	}

	/**
	 * strWhere is raw SQL with no bound arguments and strOrderBy is a raw ORDER BY clause; either
	 * may be null. Every value is read with getString, so numbers come back as text and SQL NULL
	 * becomes a null map value.
	 */
	public ArrayList<HashMap<String, String>> getListByWhere(String strWhere,
			String strOrderBy, int currPage, int pageSize) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		String limit = "";
		// Pages are 1-based: currPage 3 and pageSize 10 give "20,10", which skips 20 rows and
		// takes 10. If either value is 0 or negative, the empty string is passed and the query has
		// no LIMIT.
		if (currPage > 0 && pageSize > 0) {
			limit = String.valueOf((currPage - 1) * pageSize)
					+ "," + pageSize;
		}
		LogCatUtils.i("查询条件:::", "查询条件" + strWhere);
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query(tName, new String[] { "*" }, strWhere, null,
					null, null, strOrderBy, limit);
			// Builds one map per row, keyed by column name, and adds the maps in cursor order.
			while (cursor.moveToNext()) {
				HashMap<String, String> Info = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
				list.add(Info);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "selectListByWhere");
		}
		closeAll();
		return list;
	}

	/**
	 * Behaves like getListByWhere but does not log the condition; errors are logged under the same
	 * "selectListByWhere" type.
	 */
	public ArrayList<HashMap<String, String>> selectListByWhere(String strWhere,
			String strOrderBy, int currPage, int pageSize) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		String limit = "";
		if (currPage > 0 && pageSize > 0) {
			limit = String.valueOf((currPage - 1) * pageSize)
					+ "," + pageSize;
		}
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query(tName, new String[] { "*" }, strWhere, null,
					null, null, strOrderBy, limit);
			while (cursor.moveToNext()) {
				HashMap<String, String> Info = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
				list.add(Info);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "selectListByWhere");
		}
		closeAll();
		return list;
	}

	/**
	 * Like selectListByWhere but reads only the columns named in strFields; a null array reads all
	 * columns.
	 */
	public ArrayList<HashMap<String, String>> getListByWhereF(String strWhere,
			String[] strFields, String strOrderBy, int currPage, int pageSize) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String limit = "";
		if (currPage > 0 && pageSize > 0) {
			limit = String.valueOf((currPage - 1) * pageSize)
					+ "," + pageSize;
		}
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query(tName, strFields, strWhere, null, null, null,
					strOrderBy, limit);
			while (cursor.moveToNext()) {
				HashMap<String, String> Info = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
				list.add(Info);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "selectListByWhere");
		}
		closeAll();
		return list;

	}

	/**
	 * Returns the row whose id equals id as a map. No match gives an empty map, and null comes
	 * back only when the query throws. With several matches the loop writes each row into the same
	 * map, so the last row's values win.
	 */
	public HashMap<String, String> getObjectById(String id) {
		HashMap<String, String> info = null;
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select * from " + tName
					+ " where id=?", new String[] { id });
			HashMap<String, String> Info = new HashMap<String, String>();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
			}
			info = Info;
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getObjectById");
		}
		closeAll();
		return info;
	}

	/**
	 * Same as getObjectById but matches on the data_id column, and the query stops at one row.
	 */
	public HashMap<String, String> getObjectByDataId(String dataId) {
		HashMap<String, String> info = null;
		// Cleared so that if the query throws, closeAll does not touch a cursor left over from an
		// earlier call.
		cursor = null;
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.rawQuery("select * from " + tName
					+ " where data_id=? limit 1", new String[] { dataId });
			HashMap<String, String> Info = new HashMap<String, String>();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
			}
			info = Info;
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getObjectByDataId");
		}
		closeAll();
		return info;
	}

	/**
	 * Returns the first row matching strWhere as a map, or an empty map when none match; the limit
	 * "1" keeps a single row. Errors are logged as "getObjectByDataId".
	 */
	public HashMap<String, String> getObjectByWhere(String strWhere) {
		HashMap<String, String> info = null;
		cursor = null;
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query(tName, new String[] { "*" }, strWhere, null,
					null, null, null, "1");
			HashMap<String, String> Info = new HashMap<String, String>();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
			}
			info = Info;
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getObjectByDataId");
		}
		closeAll();
		return info;
	}

	/**
	 * Unlike the one-argument form there is no limit, and the loop rewrites the same map for each
	 * row, so the result holds the last row in strOrder order. For example, ordering by
	 * "create_time desc" returns the oldest match.
	 */
	public HashMap<String, String> getObjectByWhere(String strWhere,
			String strOrder) {
		HashMap<String, String> info = null;
		cursor = null;
		dbhelper = new DbHelper(mActivity, dbName);
		db = dbhelper.getReadableDatabase();
		try {
			cursor = db.query(tName, new String[] { "*" }, strWhere, null,
					null, null, strOrder, null);
			HashMap<String, String> Info = new HashMap<String, String>();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
			}
			info = Info;
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getObjectByDataId");
		}
		closeAll();
		return info;
	}

	/**
	 * Same lookup as getObjectById but takes an Integer and binds it as text ("null" when id is
	 * null). It returns an empty map rather than null when the query throws.
	 */
	public HashMap<String, String> getHashMap(Integer id) {
		HashMap<String, String> Info = new HashMap<String, String>();
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + tName + " where id=?",
					new String[] { String.valueOf(id) });
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getHashMap");
		}
		closeAll();
		return Info;
	}

	/**
	 * Counts all rows of tName with count(*); the result is 0 for an empty table and also when the
	 * query throws.
	 */
	public long getCount() {
		long count = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getReadableDatabase();
			cursor = db.query(tName, new String[] { "count(*)" }, null, null,
					null, null, null);
			if (cursor.moveToNext()) {
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "getCount");
		}
		closeAll();
		return count;
	}

	/**
	 * Counts the rows matching where, a raw condition, with null counting every row. Unlike
	 * getCount, a failure returns -1, so callers can tell an error from an empty result.
	 */
	public long getCountByWhere(String where) {
		long count = 0;
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getReadableDatabase();

			cursor = db.query(tName, new String[] { "count(1)" }, where,
					null, null, null, null);

			if (cursor.moveToNext()) {
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "select");
			count = -1;
		}
		closeAll();
		LogCatUtils.i("getCountByWhere的result:::", "getCountByWhere的result:" + count);
		return count;
	}

	public ArrayList<HashMap<String, String>> getPageList(int currPage,
			int pageSize) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			dbhelper = new DbHelper(mActivity, dbName);
			db = dbhelper.getReadableDatabase();
			// The first bound value is the row offset itself, not a page number: currPage 20 and
			// pageSize 10 skip 20 rows and return rows 21 to 30.
			cursor = db.rawQuery("select * from " + tName + " limit ?,?",
					new String[] { String.valueOf(currPage),
							String.valueOf(pageSize) });
			while (cursor.moveToNext()) {
				HashMap<String, String> Info = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Info.put(cursor.getColumnName(i), cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(i))));
				}
				list.add(Info);
			}
		} catch (Exception e) {
			SysLogManager slm = new SysLogManager(mActivity, dbName,
					"sys_err_log");
			slm.ErrLog(Id, e.toString(), "select");
		}
		closeAll();
		return list;
	}

}
