/*
 * Runs SQL statements, raw queries and batch inserts of sleep records against the SQLite database
 * that one DatabaseHelper provides. Each exec and Query overload asks the helper for a database
 * and passes the SQL with optional string arguments. They log or swallow failures instead of
 * throwing. Query results come back as an open Cursor that the caller must close. The two insert
 * methods compile one statement, bind five values per record inside a single transaction, and
 * close the statement and database when done.
 */
package com.galdeno;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.bean.Everydaysleep;
import com.bean.SleepBean;
import com.utils.DateTimeUtil;

import java.util.List;

public class DBUtil {

	private DatabaseHelper database;

	private Context context;

	public DBUtil(Context context) {
		super();
		this.context = context;

		@SuppressWarnings("unused")
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/" + context.getPackageName() + "/databases/";
		database = new DatabaseHelper(this.context, "");
	}



	private String secret_key = "YOUR_SECRET_KEY";

	/**
	 * Any exception is logged under the sqlite tag and not rethrown, so the caller cannot tell
	 * whether the statement ran.
	 */
	public void exec(String sql, String[] params) {
		SQLiteDatabase db = null;
		try {
			db = database.getReadableDatabase();
			db.execSQL(sql, params);
		} catch (Exception e) {
			Log.e("sqlite", e.getMessage());
			e.getStackTrace();
		}
	}

	public void exec(String sql) {
		SQLiteDatabase db = null;
		try {
			db = database.getReadableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			Log.e("sqlite", "exec failed", e);
		}
	}

	/**
	 * @methodsName Query
	 * @Description: 带参数查询方式，成功后返回 cursor
	 * @param sql
	 * @param params
	 **/

	public Cursor Query(String sql, String[] params) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = database.getReadableDatabase();
			// On success the cursor is returned open and the caller must close it; if rawQuery
			// throws, the message is printed and null is returned.
			c = db.rawQuery(sql, params);
		} catch (Exception e) {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			System.out.println(e.getMessage());
		}
		return c;
	}

	public Cursor Query(String sql) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = database.getReadableDatabase();
			c = db.rawQuery(sql, null);
		} catch (Exception e) {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			System.out.println(e.getMessage());
		}
		return c;
	}

	/*
	 * 执行sql语句
	 */
	public void exec(String sql, List<String> params) {
		try {
			SQLiteDatabase db = database.getReadableDatabase();
			// A null or empty list becomes a zero-length argument array, so a statement without
			// placeholders still runs.
			String[] obj = new String[] {};
			if (params != null && params.size() > 0) {
				obj = new String[params.size()];
				for (int i = 0; i < params.size(); i++) {
					obj[i] = params.get(i);
				}
			}
			db.execSQL(sql, obj);
		} catch (Exception e) {
			Log.e("sqlite", "exec failed", e);
		}
	}

	/**
	 * 查询数据库
	 * 
	 * @param sql
	 *            查询所用的sql语句
	 * @param params
	 *            List<String>类型的参数列表
	 * @return Cursor 游标
	 */
	public Cursor Query(String sql, List<String> params) {
		Cursor c = null;
		try {
			SQLiteDatabase db = database.getReadableDatabase();
			String[] obj = new String[] {};
			if (params != null && params.size() > 0) {
				obj = new String[params.size()];
				for (int i = 0; i < params.size(); i++) {
					obj[i] = params.get(i);
				}
			}
			// Any failure is swallowed with nothing logged, so a null return is the only sign of
			// it.
			c = db.rawQuery(sql, obj);
		} catch (Exception e) {
		}
		return c;
	}
	
	/**
	 * 批量添加数据库
	 * 
	 * @param sql
	 * @param datas
	 * @return
	 */
	public boolean insertBySql(String sql, List<Everydaysleep> datas) {
		boolean isFinish = false;
		SQLiteDatabase db = database.getWritableDatabase();
		// The SQL needs five placeholders, bound below by position as user id, start time, end
		// time, sleep time and sleep type.
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try {
		for (Everydaysleep eds : datas) {
			stat.bindString(1, "" + eds.getUserinfoid());
			stat.bindString(2, DateTimeUtil.transferDate2String(eds
					.getStarttime()));
			stat.bindString(3, DateTimeUtil.transferDate2String(eds.getEndtime()));
			stat.bindString(
					4,
					DateTimeUtil.transferDate2StringWithMinute(eds
							.getSleeptime()));
			stat.bindString(5, "" + eds.getSleeptype());
			stat.executeInsert();
		}
		// Reached only when every row was inserted; if a bind or insert throws, the exception
		// propagates, setTransactionSuccessful is skipped and endTransaction rolls back the whole
		// batch.
		isFinish = true;
		db.setTransactionSuccessful(); // 设置完成
		} finally {
		db.endTransaction(); // 事物结束
		stat.close();
		db.close();
		}
		return isFinish;
	}
	
	
	/**
	 * 批量添加数据库
	 * 
	 * @param sql
	 * @param datas
	 * @return
	 */
	public boolean insertBySleepBean(String sql, List<SleepBean> datas) {
		boolean isFinish = false;
		SQLiteDatabase db = database.getWritableDatabase();
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try {
		for (SleepBean sb : datas) {
			// Values are bound exactly as the bean holds them, with no date formatting; bindString
			// rejects null, so a null field throws and rolls back the batch.
			stat.bindString(1, sb.getUid());
			stat.bindString(2, sb.getStartSleep());
			stat.bindString(3, sb.getEndSleep());
			stat.bindString(4, sb.getSleepTime());
			stat.bindString(5,sb.getSleepType()+"");
			stat.executeInsert();
		}
		isFinish = true;
		db.setTransactionSuccessful(); // 设置完成
		} finally {
		db.endTransaction(); // 事物结束
		stat.close();
		db.close();
		}
		return isFinish;
	}
}
