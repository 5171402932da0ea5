/*
 * Checks DBUtil with the Robolectric application context: a LoginRecord row is written and changed
 * through exec and read back through Query, and a query on an unknown table yields null instead of
 * a cursor or an exception.
 */
package com.galdeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Test
	public void loginRecordIsWrittenAndReadBackOverTheSchema() {
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		db.exec("insert into LoginRecord(UserId,LoginCount,LoginDate,IsFirstLogin)values(?,?,?,?)",
				new String[] { "1001", "1", "2026-12-17 10:00:00", "0" });
		db.exec("update LoginRecord set LoginCount=?,LoginDate=? where UserId = ?",
				new String[] { "2", "2026-12-17 11:00:00", "1001" });
		Cursor cs = db.Query("select * from LoginRecord where UserId = ?", new String[] { "1001" });
		assertTrue(cs.moveToFirst());
		// Indexes 2 to 4 read LoginCount, LoginDate and IsFirstLogin in the table's column order;
		// the update changed the first two and left IsFirstLogin at "0".
		assertEquals(2, cs.getInt(2));
		assertEquals("2026-12-17 11:00:00", cs.getString(3));
		assertEquals("0", cs.getString(4));
		cs.close();
	}

	@Test
	public void aQueryThatFailsGivesNoCursor() {
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		assertNull(db.Query("select * from NoSuchTable where UserId = ?", new String[] { "1" }));
	}
}
