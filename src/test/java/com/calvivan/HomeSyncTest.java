/*
 * Holds the steps the home tests share, and checks what happens after login: the start-up syncs
 * that copy server records into the app's local tables, the token refresh, the message centre and
 * the push channel. Each test seeds the fake server through account, HomePaths and SocialPaths,
 * then logs in through the start screen. It then waits until the expected rows appear in the local
 * database, or the expected text appears in the window. Every wait goes through waitFor, which
 * retries AppDriver's until; waitRows, waitToast and settle are built on it. rows keeps one
 * DBUtil, for the last Context it was given, in static fields.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivan.backend.HomePaths;
import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.Store;
import com.cf.view.HomeFragment;
import com.galdeno.DBUtil;
import com.utils.MyApplication;
import com.velbevan.NodeEvent;
import com.velbevan.NodeNet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The start-up syncs, the token refresh, the message centre and the push channel. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {

	// --- steps shared by the home tests

	static String uid(String phone) {
		// Reads the uid the fake server gave the phone's account. It fails with a
		// NullPointerException if no such account exists.
		return String.valueOf(server().store.users.get(phone).uid);
	}

	/** Logs in from the start screen with a new account and returns the main screen. */
	static HomeFragment login(String phone, String pass) {
		// An account already in the store is reused, so a second login with the same phone keeps
		// its uid and seeded data.
		if (!server().store.users.containsKey(phone)) {
			account(phone, pass);
		}
		Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, pass);
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		// The login screen's next activity is cast to HomeFragment. A login that starts nothing
		// fails in the wait inside after.
		return (HomeFragment) after(login);
	}

	/** The screen the given one opens next, once it has (AppDriver.waitNext with the longer bound). */
	static Activity after(final Activity from) {
		// peek leaves the Intent queued, so next can still take and start it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	private static Context dbContext;
	private static DBUtil db;

	/** Rows of the app's local database (one DBUtil per screen: each opens the database anew). */
	static int rows(Context c, String sql, String... args) {
		// Compared by identity: a different screen gets a new DBUtil, while repeated queries on
		// the same screen reuse one.
		if (c != dbContext) {
			dbContext = c;
			db = new DBUtil(c);
		}
		// Only the count is kept. The cursor is closed before returning, so polling many times
		// leaves no cursor open.
		Cursor cs = db.Query(sql, args);
		int n = cs.getCount();
		cs.close();
		return n;
	}

	static void waitRows(final Context c, final int n, final String sql, final String... args) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Re-queries on every poll until exactly n rows match, so more rows than n keep it
				// waiting just as fewer do.
				return rows(c, sql, args) == n;
			}
		});
	}

	/** AppDriver.until with a longer bound (60 s): the server's answers come slowly on a busy machine. */
	static void waitFor(Callable<Boolean> condition) {
		// Calls until at most three times and swallows its AssertionError on the first two, so the
		// overall bound is three times until's. The third failure is rethrown with its message.
		for (int i = 0;; i++) {
			try {
				until(condition);
				return;
			} catch (AssertionError e) {
				if (i == 2) {
					throw e;
				}
			}
		}
	}

	static void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the latest toast has exactly this text. A matching toast shown
				// before the call already satisfies it.
				return text.equals(toast());
			}
		});
	}

	/** Lets the server's answers arrive for a while. */
	static void settle(long ms) {
		// Sets a wall-clock deadline; the condition turns true once it has passed, so the call
		// only waits, polling through until.
		final long end = System.currentTimeMillis() + ms;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	static void clickText(View root, String s) {
		TextView t = text(root, s);
		assertTrue("no " + s, t != null);
		// idle(10) lets the work posted by the click run before the caller checks anything.
		t.performClick();
		idle(10);
	}

	static View tab(HomeFragment h, int radio) {
		click(h.getWindow().getDecorView(), radio);
		// Runs the tab's pending fragment transaction at once, so the page's views are in the
		// window that is returned.
		h.getSupportFragmentManager().executePendingTransactions();
		idle(10);
		return h.getWindow().getDecorView();
	}

	// --- the start-up syncs

	@Test
	public void theStartUpSyncsFillTheLocalTablesAndTheMessageTab() throws Exception {
		// The friend account is made and named first, so the synced friend list can hold its name.
		account("13811110002", "pw2");
		server().store.users.get("13811110002").userName = "李四";
		account("13811110001", "pw1");
		String me = uid("13811110001"), other = uid("13811110002");
		HomePaths.readings(me, "bloodPressures").add(new JSONObject().put("userInfoId", me).put("diastolicPressure", "80")
				.put("systolicPressure", "120").put("pulseRate", "70").put("testDate", "2024-05-01 08:00:00"));
		HomePaths.readings(me, "userWeights").add(new JSONObject().put("userInfoId", me).put("userWeightNum", "61.5")
				.put("testDate", "2024-05-01 08:05:00"));
		HomePaths.readings(me, "adviceLists").add(new JSONObject().put("adviceName", "王医生").put("adviceContext", "少盐")
				.put("adviceTime", "2024-05-02 09:00:00"));
		HomePaths.emergencyContacts(me).add(new JSONObject().put("id", "5").put("username", "张三").put("relationship", "父亲")
				.put("userphone", "13700000000"));
		// Seeds a friendship, a signed doctor and a friend request. The login should then bring a
		// FriendList row, a MyDoctor row, and two ApplyRecord rows with Visiable 2: one for the
		// contract and one for the request.
		SocialPaths.befriend(Integer.parseInt(me), Integer.parseInt(other));
		account("13900009001", "pwd");
		Store.User doctor = server().store.users.get("13900009001");
		doctor.userName = "王医生";
		SocialPaths.makeDoctor(doctor, "内科", "人民医院", "主任医师", "");
		SocialPaths.signed(Integer.parseInt(me), doctor.uid);
		SocialPaths.request(Integer.parseInt(other), Integer.parseInt(me));

		HomeFragment home = login("13811110001", "pw1");
		waitRows(home, 2, "select * from ApplyRecord where UserId=? and Visiable=2", me);
		waitRows(home, 1, "select * from BloodPressure where userid=? and syst=120 and subtime=?", me, "2024-05-01 08:00:00");
		waitRows(home, 1, "select * from Weight where userid=? and weigth=61.5", me);
		waitRows(home, 1, "select * from AdviceRecord where UserId=? and AdviceContent=?", me, "少盐");
		waitRows(home, 1, "select * from EmergencyContact where UserId=? and ContactName=?", me, "张三");
		waitRows(home, 1, "select * from FriendList where UserId=? and FriendName=?", me, "李四");
		waitRows(home, 1, "select * from MyDoctor where UserId=? and MyDoctorName=? and MyDoctorHospital=?", me, "王医生", "人民医院");

		// the unread badge and the two request rows of the message tab
		View root = tab(home, R.id.layout_message_page);
		// The badge text "2" counts the two unread request rows.
		assertTrue(text(root, "2") != null);
		assertTrue(text(root, "李四请求加您为好友") != null);
		assertTrue(text(root, "签约或解约请求") != null);
	}

	@Test
	public void aLaterStartAsksOnlyForTheNewerReadingsAndKeepsNoTwice() throws Exception {
		String me;
		account("13811110011", "pw");
		me = uid("13811110011");
		// bp is the server's own list, so readings added after the first login are there for the
		// second start.
		List<JSONObject> bp = HomePaths.readings(me, "bloodPressures");
		bp.add(new JSONObject().put("userInfoId", me).put("diastolicPressure", "80").put("systolicPressure", "120")
				.put("pulseRate", "70").put("testDate", "2024-05-01 08:00:00"));
		HomeFragment home = login("13811110011", "pw");
		waitRows(home, 1, "select * from BloodPressure where userid=?", me);
		// the user leaves the app (back twice), then starts it again
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		idle(100);
		// a new reading of the same day and one of the day before (which the later start does not ask for)
		bp.add(new JSONObject().put("userInfoId", me).put("diastolicPressure", "90").put("systolicPressure", "140")
				.put("pulseRate", "75").put("testDate", "2024-05-01 20:00:00"));
		bp.add(new JSONObject().put("userInfoId", me).put("diastolicPressure", "70").put("systolicPressure", "110")
				.put("pulseRate", "60").put("testDate", "2024-04-30 20:00:00"));
		// The splash screen is idled past its delay before its next screen is awaited.
		Activity splash = start(SplashActivity.class, null);
		idle(1100);
		home = (HomeFragment) after(splash);
		// Two rows are expected: the first start's reading and the same-day evening one. The extra
		// 300 ms gives a late insert time to appear before checking that the 110 reading from the
		// day before is absent.
		waitRows(home, 2, "select * from BloodPressure where userid=?", me);
		idle(300);
		assertEquals(0, rows(home, "select * from BloodPressure where userid=? and syst=110", me));
	}

	// --- the token refresh

	@Test
	public void theMainScreenRefreshesTheTokenWithTheSavedAccount() {
		account("13811110021", "pw");
		final Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, "13811110021");
		type(login, R.id.pwd_et, "pw");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		// Right after login the app's token equals the one the server issued. Once the main screen
		// runs, the token must change to a different one that again matches the server's current
		// token.
		final String first = MyApplication.getInstance().getToken();
		assertEquals(server().store.users.get("13811110021").token, first);
		next(login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String t = MyApplication.getInstance().getToken();
				return !first.equals(t) && t.equals(server().store.users.get("13811110021").token);
			}
		});
	}

	// --- the message centre

	@Test
	public void theMessageCentreOpensAndHidesItsRows() throws Exception {
		account("13811110032", "pw");
		account("13811110031", "pw");
		String me = uid("13811110031");
		SocialPaths.request(Integer.parseInt(uid("13811110032")), Integer.parseInt(me));
		final HomeFragment home = login("13811110031", "pw");
		// The friend request reaches ApplyRecord before the community row is inserted beside it.
		waitRows(home, 1, "select * from ApplyRecord where UserId=?", me);
		// a community activity arrives: its row counts as unread (CommunitySport's own columns)
		new DBUtil(home).exec("insert into CommunitySport(UserId,SportId,ImageUrl,title,Content,Url,time,myFav,Remark) values(?,?,?,?,?,?,?,?,?)",
				new String[] { me, "", "", "健步走", "周六上午", "http://x/1", "2024-05-05 09:00:00", "0", "2" });
		View root = tab(home, R.id.layout_message_page);
		ListView list = (ListView) home.findViewById(R.id.messageActivity_listRecord);
		// Two rows are expected: the friend request and the community activity.
		assertEquals(2, list.getCount());
		// The title's third ancestor is taken as the list row, and its count view must be visible
		// and show "1".
		View row = (View) text(root, "健步走").getParent().getParent().getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.TextView_count).getVisibility());
		assertEquals("1", ((TextView) row.findViewById(R.id.TextView_count)).getText().toString());

		// the request row opens the friend requests and counts as read
		int at = list.getPositionForView(text(root, "请求加您为好友"));
		// The position is passed both as the position and as the item id.
		list.performItemClick(list.getChildAt(at), at, at);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(ApplyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0", i.getStringExtra("type"));
		assertEquals(1, rows(home, "select * from ApplyRecord where UserId=? and Visiable=3", me));

		// a long press asks, then hides the community row
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d.getWindow().getDecorView(), "是否删除该条消息?") != null);
		clickText(d.getWindow().getDecorView(), "确定");
		assertEquals(1, list.getCount());

		// pulling the list down asks the server again: a second request arrives
		account("13811110033", "pw");
		SocialPaths.request(Integer.parseInt(uid("13811110033")), Integer.parseInt(me));
		// Finds the message page by the view pager's id and calls its refresh handler directly
		// with the page's pull layout.
		MessageFragment f = (MessageFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeActivity_viewPager);
		f.onRefresh((com.circleview.PullToRefreshLayout) home.findViewById(R.id.messageActivity_center));
		waitRows(home, 2, "select * from ApplyRecord where UserId=?", me);
		// The badge becomes "1", counting the new request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(home.getWindow().getDecorView(), "1") != null;
			}
		});
	}

	@Test
	public void theOlderMessageListOpensTheFriendRequests() throws Exception {
		account("13811110042", "pw");
		account("13811110041", "pw");
		String me = uid("13811110041");
		SocialPaths.request(Integer.parseInt(uid("13811110042")), Integer.parseInt(me));
		// a contract request too: its time comes in the server's form as well
		account("13900009041", "pw");
		SocialPaths.makeDoctor(server().store.users.get("13900009041"), "内科", "人民医院", "主任医师", "");
		SocialPaths.signed(Integer.parseInt(me), Integer.parseInt(uid("13900009041")));
		HomeFragment home = login("13811110041", "pw");
		// Two ApplyRecord rows are stored, yet the older list must show one row. Clicking it opens
		// the requests with type "0".
		waitRows(home, 2, "select * from ApplyRecord where UserId=?", me);
		MessageActivity old = start(MessageActivity.class, new Intent());
		ListView list = (ListView) old.findViewById(R.id.messageActivity_listRecord);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("0", shadowOf(old).getNextStartedActivity().getStringExtra("type"));
	}

	// --- the push channel

	@Test
	public void thePushChannelBringsChatsAndOnlineStatus() throws Exception {
		account("13811110052", "pw");
		account("13811110051", "pw");
		final String me = uid("13811110051"), other = uid("13811110052");
		server().store.users.get("13811110052").userName = "李四";
		SocialPaths.befriend(Integer.parseInt(me), Integer.parseInt(other));
		final HomeFragment home = login("13811110051", "pw");
		waitRows(home, 1, "select * from FriendList where UserId=?", me);
		View root = tab(home, R.id.layout_message_page);
		// Waits until the fake push server sees this user online before any friend event is sent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return com.calvivan.backend.PushServer.start().isOnline(me);
			}
		});
		final List<String> seen = new ArrayList<String>();
		// Records each message the handler gets as arg1:arg2. "1:" with the friend's uid is
		// expected when the friend comes online, "0:" when it goes offline. The handler is cleared
		// further down, so later tests do not feed this list.
		HealthAdvisorActivity.mHandler = new Handler() {
			public void handleMessage(Message m) {
				seen.add(m.arg1 + ":" + m.arg2);
			}
		};
		// the friend comes online on the same channel and says hello
		final NodeNet friend = new NodeNet(home);
		friend.callback = new Quiet() {
			public void connect() {
				friend.Login(other);
			}
		};
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seen.contains("1:" + other);
			}
		});
		friend.Send(other, me, "你好", "text");
		waitRows(home, 1, "select * from Chat where fromid=? and toid=? and chatmsg=?", other, me, "你好");
		idle(10);
		assertTrue(text(root, "李四") != null);
		assertTrue(text(root, "你好") != null);
		// a news item pushed by the server, and its going offline
		JSONObject news = new JSONObject().put("saytype", "mxbzx").put("photoUrl", "").put("name", "春季养生").put("articleUrl", "http://n/1")
				.put("content", "多喝水");
		// A say message from "0" whose msg is the URL-encoded news JSON. The app must store it as
		// a Collection row with Remark 2.
		com.calvivan.backend.PushServer.start().push(me, "say", new JSONObject().put("from", "0").put("to", me)
				.put("msg", URLEncoder.encode(news.toString(), "UTF-8")).put("time", "2024-05-06 08:00:00"));
		waitRows(home, 1, "select * from Collection where UserId=? and Remark=2", me);
		// Closing the friend's channel must be reported as 0 plus the friend's uid.
		friend.close();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seen.contains("0:" + other);
			}
		});
		// isUpdate is set to 0 first, so the onUpdate push can be seen turning it to 1.
		home.getSharedPreferences("familysave_phone", 0).edit().putInt("isUpdate", 0).commit();
		com.calvivan.backend.PushServer.start().push(me, "onUpdate", "new");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.getSharedPreferences("familysave_phone", 0).getInt("isUpdate", 0) == 1;
			}
		});
		HealthAdvisorActivity.mHandler = null;
		// leaving the app closes the channel
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// Leaving the app must close the channel and show the disconnect toast.
		waitToast("服务器停止运行，断开链接");
	}

	/**
	 * A NodeEvent with every callback empty, so the friend's connection above needs to override
	 * only connect.
	 */
	static class Quiet implements NodeEvent {
		public void onUpdate(String m) {}
		public void ReciveMessage(String a, String m) {}
		public void listUser(String u) {}
		public void offLine(String u) {}
		public void connect() {}
		public void disconnect() {}
		public void onError() {}
		public void onOtherLogin() {}
	}
}
