/*
 * Writes operation and error records into a table of a chosen database. Each method builds a
 * ContentValues row stamped with the current SysTime and inserts it through DbOptService.add. Both
 * methods target the tName set in the constructor, and DbOptService sends its own failures here
 * with the "sys_err_log" table.
 */
package com.veldetix.zhaofang.sqlitedb;

import android.app.Activity;
import android.content.ContentValues;

public class SysLogManager {
	public Activity mActivity = null;
	public String strName = "";
	public String tName = "";

	public SysLogManager(Activity mActivity, String strName, String sName) {
		this.mActivity = mActivity;
		this.strName = strName;
		this.tName = sName;
	}

	public void OptLog(String strId, String strOpt, String strResult,
			String strType) {
		try {
			DbOptService dbOpt = new DbOptService(mActivity, strName, tName);
			ContentValues values = new ContentValues();
			// The id column is put as SQL NULL, which leaves its value to the table's own rules.
			String id = null;
			String time = SysFuncManager.SysTime();
			values.put("id", id);
			values.put("user_id", strId);
			values.put("operation", strOpt);
			values.put("result", strResult);
			values.put("operate_time", time);
			values.put("operate_type", strType);
			dbOpt.add(values);
		} catch (Exception e) {
			ErrLog(strId, e.toString(), "czrz");
		}
	}

	/**
	 * Records an error row with its record text, time and type; any exception while writing it is
	 * dropped silently.
	 */
	public void ErrLog(String strId, String errRecord, String strType) {
		try {
			DbOptService dbOpt = new DbOptService(mActivity, strName, tName);
			ContentValues values = new ContentValues();
			String id = null;
			String time = SysFuncManager.SysTime();
			values.put("id", id);
			values.put("user_id", strId);
			values.put("err_record", errRecord);
			values.put("err_time", time);
			values.put("err_type", strType);
			dbOpt.add(values);
		} catch (Exception e) {
		}
	}
}
