/*
 * Robolectric tests that drive the app's account flows: binding a second account, switching
 * between accounts, deleting a binding, logging out, and being pushed offline by a login
 * elsewhere. Each test first makes sure the backend is running, registers phones in its store, and
 * moves through screens by starting whatever intent the previous screen recorded (AppDriver's next
 * and waitNext). Asynchronous results are awaited with until, which runs the main looper between
 * polls. Outcomes are checked in three places: the app's SharedPreferences, its database through
 * DBUtil, and the rows of the account list.
 */
package com.calvivan;

import static com.calvivan.AccountRegisterTest.*;
import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivan.backend.PushServer;
import com.cf.view.CFLoginActivity;
import com.cf.view.HomeFragment;
import com.cf.view.UserCenterActivity;
import com.galdeno.DBUtil;
import com.velbevan.NodeEvent;
import com.velbevan.NodeNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

/** A second account, switching, deleting a bound account, logging out, forced offline. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

	/** The stand-in answers from this JVM (a server started elsewhere on the same ports would fail this). */
	@Before
	public void standIn() {
		// Runs before every test so the app's requests have a server to reach; AppDriver.server
		// turns any start failure into a RuntimeException.
		server();
	}

	/**
	 * Opens the same preferences file the app writes (mode 0 is private), so tests can read the
	 * UID, userAccount, isAutoLogin and userPass values after app actions.
	 */
	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("familysave_phone", 0);
	}

	/**
	 * The lookup is by phone number, so the phone must already have been registered through
	 * account.
	 */
	static int uid(String phone) {
		return server().store.users.get(phone).uid;
	}

	/** The rows of the account list: account and whether it is marked as the current one. */
	static String rows(ChangeUserActivity a) {
		ListView list = (ListView) a.findViewById(R.id.usersListView);
		// Makes the shadow list build its adapter rows as child views; without this step the child
		// count stays zero and rows returns an empty string.
		shadowOf(list).populateItems();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Each row is rendered as "name id", plus " *" when the checked icon is visible, and
			// ends with ';'. For example, "13700000201 张三;13700000202 李四 *;" means the second row
			// is the current account.
			b.append(((TextView) row.findViewById(R.id.memberNameTv)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.memberIdTv)).getText())
					.append(row.findViewById(R.id.memberCheckedIv).getVisibility() == View.VISIBLE ? " *" : "").append(';');
		}
		return b.toString();
	}

	static ChangeUserActivity accounts(Activity from) {
		return start(ChangeUserActivity.class, new Intent(from, ChangeUserActivity.class));
	}

	/** Waits until the main screen has saved the user's profile (UserInfo) in the app's database. */
	static void profileSaved(HomeFragment home, String phone) {
		final DBUtil db = new DBUtil(home);
		until(() -> {
			// The cursor is closed on every poll, and a null cursor counts as "not saved yet".
			Cursor c = db.Query("select * from UserInfo where UserInfoID=?", new String[] { "" + uid(phone) });
			boolean has = c != null && c.getCount() > 0;
			if (c != null) {
				c.close();
			}
			return has;
		});
	}

	/** Logs in as the first account, then adds the second from the account list; the main screen of the second. */
	static HomeFragment bound(String first, String second) {
		account(first, "pass11");
		// Names are set directly in the server's store; the account-list checks then expect them
		// in the rows.
		server().store.users.get(first).userName = "张三";
		account(second, "pass22");
		server().store.users.get(second).userName = "李四";
		HomeFragment home = home(first, "pass11");
		profileSaved(home, first);
		ChangeUserActivity change = accounts(home);
		click(root(change), R.id.addUserTv);
		Activity add = next(change);
		// The add-account login screen opens with an empty phone field.
		assertEquals("", text(add, R.id.name_et));
		type(add, R.id.name_et, second);
		click(root(add), R.id.loginLoginBt);
		// Submitting with no password only shows this toast. The password is then filled in and
		// the form submitted again.
		assertEquals("密码不能为空!", toast());
		type(add, R.id.pwd_et, "pass22");
		click(root(add), R.id.loginLoginBt);
		HomeFragment added = (HomeFragment) waitNext(add);
		// Adding the account opens a new main screen and finishes the first one.
		assertTrue(home.isFinishing());
		return added;
	}

	static void press(String text) {
		// The latest dialog must show a visible TextView with exactly this text; otherwise the
		// search returns null and the click fails.
		Dialog d = ShadowDialog.getLatestDialog();
		text(d.getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void aSecondAccountAddedFromTheAccountListIsBoundToTheFirst() {
		HomeFragment home = bound("13700000201", "13700000202");
		// The added account becomes current, so its uid is stored under UID.
		assertEquals("" + uid("13700000202"), sp().getString("UID", ""));
		// Both accounts get a row in UserBindAnother, ordered by UserInfoID, and the test expects
		// both rows to carry the same SameNum value.
		Cursor c = new DBUtil(home).Query("select UserInfoID, SameNum from UserBindAnother order by UserInfoID");
		assertEquals(2, c.getCount());
		c.moveToNext();
		String group = c.getString(1);
		assertEquals(uid("13700000201"), c.getInt(0));
		c.moveToNext();
		assertEquals(uid("13700000202"), c.getInt(0));
		assertEquals(group, c.getString(1));
		c.close();
		// the second account's name and picture come from the server (getUserInfoHealthIndicators)
		final DBUtil db = new DBUtil(home);
		until(() -> {
			Cursor k = db.Query("select * from UserBindAnother where UserPhone like ?", new String[] { "%account%" });
			int n = k.getCount();
			k.close();
			return n == 2;
		});
		ChangeUserActivity change = accounts(home);
		until(() -> rows(change).equals("13700000201 张三;13700000202 李四 *;"));
	}

	@Test
	public void switchingToTheOtherAccountThenDeletingItsBindingAndLoggingOut() {
		HomeFragment home = bound("13700000203", "13700000204");
		click(root(home), R.id.layout_self_page);
		// Runs the pending fragment transaction so the self page's views exist before
		// personInfoRl1 is clicked.
		home.getSupportFragmentManager().executePendingTransactions();
		click(root(home), R.id.personInfoRl1);
		UserCenterActivity centre = (UserCenterActivity) next(home);
		click(root(centre), R.id.userCenterActivity_changeUser);
		final ChangeUserActivity change = (ChangeUserActivity) next(centre);
		until(() -> rows(change).equals("13700000203 张三;13700000204 李四 *;"));
		ListView list = (ListView) change.findViewById(R.id.usersListView);
		// Tapping the first row switches to that account, which the toast and the stored UID and
		// userAccount confirm.
		list.performItemClick(list.getChildAt(0), 0, 0);
		toastIs("账号切换成功!");
		assertEquals("" + uid("13700000203"), sp().getString("UID", ""));
		assertEquals("13700000203", sp().getString("userAccount", ""));
		until(() -> rows(change).equals("13700000203 张三 *;13700000204 李四;"));
		// Long-clicking the second row asks for confirmation; pressing 确定 removes that binding,
		// leaving only the current account.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		press("确定");
		until(() -> rows(change).equals("13700000203 张三 *;"));
		click(root(change), R.id.exitUserIv);
		Activity login = next(change);
		assertTrue(login instanceof CFLoginActivity);
		assertTrue(home.isFinishing());
		// The default here is true, so reading false proves that logging out wrote the flag.
		assertFalse(sp().getBoolean("isAutoLogin", true));
		assertEquals("", text(login, R.id.name_et));
		type(login, R.id.name_et, "13700000203");
		type(login, R.id.pwd_et, "pass11");
		click(root(login), R.id.loginLoginBt);
		HomeFragment again = (HomeFragment) waitNext(login);
		final String uid = "" + uid("13700000203");
		// After logging in again, the test waits until the push server reports the uid online,
		// then idles 500 ms to check that the new main screen is neither finished nor replaced.
		until(() -> PushServer.start().isOnline(uid));
		idle(500);
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Logs in, then the same account comes online on another device; the warning screen. */
	static LoginWarnActivity forcedOffline(String phone, final boolean[] otherWarned) {
		HomeFragment home = home(phone, "pass33");
		final String uid = "" + uid(phone);
		until(() -> PushServer.start().isOnline(uid));
		// A second NodeNet plays another device. When its connect callback fires, it logs in with
		// the same uid, and onOtherLogin records whether it was itself warned. Every callback
		// returns null.
		final NodeNet other = new NodeNet(home);
		other.callback = (NodeEvent) Proxy.newProxyInstance(NodeEvent.class.getClassLoader(),
				new Class<?>[] { NodeEvent.class }, (p, m, args) -> {
					if (m.getName().equals("connect")) {
						other.Login(uid);
					} else if (m.getName().equals("onOtherLogin")) {
						otherWarned[0] = true;
					}
					return null;
				});
		// The first main screen reacts to the other login by starting LoginWarnActivity.
		return (LoginWarnActivity) waitNext(home);
	}

	@Test
	public void loggingInElsewhereShowsTheWarningAndLoggingInAgainTakesTheAccountBack() throws Exception {
		final boolean[] otherWarned = { false };
		LoginWarnActivity warn = forcedOffline("13700000205", otherWarned);
		assertFalse(otherWarned[0]);
		// Choosing to log in again closes the warning; the other device is then warned in turn.
		click(root(warn), R.id.loginWarnActivity_reLogin);
		assertTrue(warn.isFinishing());
		until(() -> otherWarned[0]);
	}

	@Test
	public void leavingFromTheWarningOpensTheLoginScreenWithoutThePassword() {
		LoginWarnActivity warn = forcedOffline("13700000206", new boolean[1]);
		click(root(warn), R.id.loginWarnActivity_exit);
		Activity login = next(warn);
		assertTrue(login instanceof CFLoginActivity);
		// The login screen keeps the phone but shows no password, the stored userPass is empty,
		// and the screen does not move on by itself.
		assertEquals("13700000206", text(login, R.id.name_et));
		assertEquals("", text(login, R.id.pwd_et));
		assertEquals("", sp().getString("userPass", null));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
