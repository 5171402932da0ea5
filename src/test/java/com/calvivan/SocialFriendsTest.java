/*
 * Tests the advisor list of friends and doctors, searching and requests, the request records, a
 * friend's profile and the sharing switches. Its static helpers are shared with the other Social
 * tests. user and doctor create backend accounts; login, advisor, row, tap, longTap and answer
 * drive the screens. query, rows and cell read the app's SQLite file. Peer plays a second user's
 * app on the push socket. Because replies and pushes arrive asynchronously, most checks poll with
 * until instead of asserting once.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.Store;
import com.cf.view.HomeFragment;
import com.norsavo.ToggleButton;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The friend and doctor list, search and requests, a friend's profile and permissions. */
@RunWith(RobolectricTestRunner.class)
public class SocialFriendsTest {

	// ------------------------------------------------------------ steps shared by the Social tests

	static Store.User user(String phone, String name, String sex) {
		// login types the same password, so every account made here can sign in.
		account(phone, "secret");
		// The account is then found by phone number in the backend store, and its name and sex are
		// set on that object directly.
		Store.User u = server().store.users.get(phone);
		u.userName = name;
		u.userSex = sex;
		return u;
	}

	static Store.User doctor(String phone, String name, String hospital, String conditions) {
		Store.User d = user(phone, name, "女");
		SocialPaths.makeDoctor(d, "心内科", hospital, "高血压", conditions);
		return d;
	}

	/** Logs in from the start and waits until the main screen has read the friend list. */
	static HomeFragment login(final Store.User u, final int friends) {
		// Starts from the login screen, so each test logs in fresh.
		Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, u.account);
		type(login, R.id.pwd_et, "secret");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		// waitNext waits for the screen the login opens, which is the main screen.
		final HomeFragment home = (HomeFragment) waitNext(login);
		// Expects two FriendRelation rows per friend, one with Remark 0 and one with Remark 1, the
		// pair the permission tests read. For example, login(me, 2) waits for 4 rows, while
		// login(me, 0) waits for 0, which can hold at once.
		until(() -> rows(home, "select * from FriendRelation where UserId=?", "" + u.uid) == 2 * friends);
		return home;
	}

	static HealthAdvisorActivity advisor(HomeFragment home) {
		click(home.getWindow().getDecorView(), R.id.rl_healthAdviser);
		HealthAdvisorActivity a = (HealthAdvisorActivity) next(home);
		// Gives the list's loading time to run before callers look for rows.
		idle(100);
		return a;
	}

	/** Reads the app's database (a connection of its own, closed again: the checks poll). */
	static String[] query(Activity a, String sql, String... args) {
		// A separate read-only connection, closed in finally, so the frequent polls never keep the
		// app's database open. Only the first column of each row is returned, and a null column
		// comes back as null.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("familySave_phone.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, args);
			// getCount sizes the array before iterating, so each row gets one slot.
			String[] first = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				first[i] = c.getString(0);
			}
			c.close();
			return first;
		} finally {
			db.close();
		}
	}

	static int rows(Activity a, String sql, String... args) {
		return query(a, sql, args).length;
	}

	static String cell(Activity a, String sql, String... args) {
		String[] r = query(a, sql, args);
		// Null when no row matches; callers compare with a constant's equals, so null simply fails
		// and polling continues.
		return r.length > 0 ? r[0] : null;
	}

	static TextView shows(final Activity a, final String s) {
		// Polls until the text appears anywhere in the window, then looks it up once more to
		// return it.
		until(() -> text(a.getWindow().getDecorView(), s) != null);
		return text(a.getWindow().getDecorView(), s);
	}

	/** The list row holding the text. */
	static View row(Activity a, String s) {
		View v = shows(a, s);
		// Climbs until the view's parent is a list, giving the row view. The text must lie inside
		// a list row; otherwise the climb reaches the window root, which is not a View, and the
		// cast fails.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void tap(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// getPositionForView maps the row view to its adapter position, and the item id comes from
		// the adapter.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		idle(10);
	}

	static void longTap(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		// Calls the long-click listener directly, so the list must have one set.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
		idle(10);
	}

	/** Taps the button with this text in the dialog shown last. */
	static void answer(String button) {
		// The button is looked up by its text in the latest dialog; a missing text makes
		// performClick fail.
		Dialog d = ShadowDialog.getLatestDialog();
		text(d.getWindow().getDecorView(), button).performClick();
		idle(10);
	}

	static void toastShown(final String s) {
		until(() -> ShadowToast.showedToast(s));
	}

	/** A second user's app: connected to the push server and online, keeping what it is sent. */
	static class Peer implements IOCallback {
		/**
		 * Socket callbacks add messages on the socket's threads while the test thread reads them,
		 * hence the thread-safe list and the volatile flag.
		 */
		final SocketIO socket = new SocketIO();
		final List<String> said = new java.util.concurrent.CopyOnWriteArrayList<String>();
		volatile boolean connected;

		Peer(Store.User u) throws Exception {
			// Waits for onConnect before announcing itself online, so the "online" emit is not
			// sent before the connection exists.
			socket.connect("http://127.0.0.1:8820", this);
			until(() -> connected);
			socket.emit("online", new JSONObject().put("user", "" + u.uid).put("apptype", 5));
		}

		/** Sends a "say" as NodeNet.Send does. */
		void say(Store.User from, Store.User to, String saytype, JSONObject content) throws Exception {
			// Mirrors the app's format: the JSON content, including saytype, is URL-encoded into
			// msg, alongside sender, receiver and a fixed time.
			content.put("saytype", saytype);
			socket.emit("say", new JSONObject().put("from", "" + from.uid).put("to", "" + to.uid)
					.put("msg", java.net.URLEncoder.encode(content.toString(), "UTF-8"))
					.put("time", "2026-12-17 10:00:00"));
		}

		/** The decoded message of the i-th "say" received. */
		JSONObject msg(int i) throws Exception {
			// Waits until at least i + 1 messages have come; msg(1) waits for two. The decoding
			// reverses the encoding in say.
			until(() -> said.size() > i);
			JSONObject say = new JSONObject(said.get(i));
			return new JSONObject(java.net.URLDecoder.decode(say.getString("msg"), "UTF-8"));
		}

		public void onConnect() {
			connected = true;
		}

		public void on(String event, IOAcknowledge ack, Object... args) {
			// Only "say" events are kept; all other events and callbacks are ignored.
			if ("say".equals(event)) {
				said.add(args[0].toString());
			}
		}

		public void onMessage(JSONObject json, IOAcknowledge ack) {
		}

		public void onMessage(String data, IOAcknowledge ack) {
		}

		public void onError(SocketIOException e) {
		}

		public void onDisconnect() {
		}
	}

	// ------------------------------------------------------------ the friend and doctor list

	@Test
	public void theListGroupsDoctorsAndFriendsWithTheirOnlineStatus() throws Exception {
		Store.User me = user("13911110001", "张三", "男");
		Store.User doc = doctor("13911110002", "李医生", "人民医院", "血压");
		Store.User fr = user("13911110003", "王五", "男");
		SocialPaths.befriend(me.uid, doc.uid);
		SocialPaths.befriend(me.uid, fr.uid);
		// The friend's app is online before login, so the list can show the friend as online.
		new Peer(fr);
		HealthAdvisorActivity a = advisor(login(me, 2));
		shows(a, "好友医生");
		shows(a, "我的好友");
		View friend = row(a, "王五");
		until(() -> text(friend, "在线") != null);
		assertNotNull(text(row(a, "李医生"), "离线"));
		// the doctor's app comes online: the push reaches the open list
		new Peer(doc);
		until(() -> text(row(a, "李医生"), "在线") != null);

		tap(row(a, "李医生"));
		// Reads the started intent without launching it, to check its type extra and the doctor
		// passed as a serializable extra.
		Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyDoctorInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", -1));
		assertEquals("人民医院", ((com.bean.MyDoctor) i.getSerializableExtra("doctor")).getDoctorHospital());
		tap(row(a, "王五"));
		FriendInfoActivity info = (FriendInfoActivity) next(a);
		shows(info, "王五");

		// a long press on a group asks nothing; on a friend it offers to delete
		int dialogs = ShadowDialog.getShownDialogs().size();
		longTap(row(a, "我的好友"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		longTap(row(a, "王五"));
		answer("确定");
		// The deleted friend disappears from the list, and the backend friend set loses the uid.
		until(() -> text(a.getWindow().getDecorView(), "王五") == null);
		assertFalse(SocialPaths.friends.get(me.uid).contains(fr.uid));
		shows(a, "李医生");
	}

	/** Opens a search from the list's top-right popup. */
	static SearchResultActivity search(HealthAdvisorActivity a, String item) {
		click(a.getWindow().getDecorView(), R.id.userInfoActivity_selector);
		// The search menu is a popup window; the application's shadow gives the latest one, whose
		// items are found by text.
		View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		text(popup, item).performClick();
		return (SearchResultActivity) next(a);
	}

	// ------------------------------------------------------------ search and requests

	@Test
	public void aDoctorFoundByNameGetsAFriendRequest() throws Exception {
		Store.User me = user("13911120001", "张三", "男");
		Store.User doc = doctor("13911120002", "赵医生", "协和医院", "血糖");
		doctor("13911120003", "钱医生", "协和医院", "血压");
		SearchResultActivity s = search(advisor(login(me, 0)), "按医生姓名查找");
		shows(s, "按医生姓名查找");
		// An empty search key only shows a toast.
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		assertEquals("请输入条件查找!", toast());

		// A partial name finds only the matching doctor; the other doctor shares the hospital but
		// not the name.
		type(s, R.id.SearchResultActivity_searchKey, "赵");
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		View r = row(s, "赵医生");
		shows(s, "协和医院");
		assertNull(text(s.getWindow().getDecorView(), "钱医生"));
		click(r, R.id.adapter_searchResult_adduser);
		answer("确定");
		toastShown("已发送好友请求给对方!");
		// After the friend request is sent, the search screen closes itself.
		assertTrue(s.isFinishing());
		SocialPaths.Apply sent = SocialPaths.friendApplies.get(SocialPaths.friendApplies.size() - 1);
		assertEquals(me.uid, sent.from);
		assertEquals(doc.uid, sent.to);
		// The new request is recorded on the backend with status 0, not yet answered.
		assertEquals(0, sent.status);
	}

	@Test
	public void aConditionSearchSignsADoctorAndAnAccountSearchFindsAFriend() throws Exception {
		Store.User me = user("13911130001", "张三", "男");
		Store.User doc = doctor("13911130002", "孙医生", "省医院", "血压,血氧");
		Store.User fr = user("13911130003", "周六", "女");
		SocialPaths.befriend(me.uid, fr.uid);
		HealthAdvisorActivity a = advisor(login(me, 1));
		SearchResultActivity s = search(a, "按病情查找");
		// With no condition checked, the search is refused with a toast.
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		assertEquals("请选择一项条件进行查找!", toast());
		// Checking one condition finds a doctor whose conditions list several, including this one.
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_xueyang);
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		click(row(s, "孙医生"), R.id.adapter_searchResult_signMyDoctor);
		answer("确定");
		toastShown("已成功发送签约请求给对方!");
		SocialPaths.DoctorApply sign = SocialPaths.doctorApplies.get(SocialPaths.doctorApplies.size() - 1);
		assertEquals(me.uid, sign.uid);
		assertEquals(doc.uid, sign.did);
		assertEquals(1, sign.type);
		// a second request while the first waits
		click(row(s, "孙医生"), R.id.adapter_searchResult_signMyDoctor);
		answer("确定");
		toastShown("请求已被处理,请耐心等待");

		s = search(a, "查找好友");
		// An account search finds someone who is already a friend; adding them again is refused.
		type(s, R.id.SearchResultActivity_searchKey, fr.account);
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		click(row(s, "周六"), R.id.adapter_searchResult_button_addFriend);
		answer("确定");
		toastShown("当前好友已存在,不能重复添加!");
		// A number with no account gives the no-results toast.
		type(s, R.id.SearchResultActivity_searchKey, "13900000000");
		click(s.getWindow().getDecorView(), R.id.SearchResultActivity_btn_search);
		toastShown("未搜索到相关信息！");
	}

	// ------------------------------------------------------------ the request records

	/** The request records, opened from the messages tab. */
	static ApplyActivity records(HomeFragment home, String row) {
		click(home.getWindow().getDecorView(), R.id.layout_message_page);
		// Runs the tab switch's pending fragment transaction at once, so the messages page's rows
		// exist before row looks them up.
		home.getSupportFragmentManager().executePendingTransactions();
		tap(row(home, row));
		return (ApplyActivity) next(home);
	}

	@Test
	public void anIncomingFriendRequestIsAgreedInTheRecords() throws Exception {
		Store.User me = user("13911140001", "张三", "男");
		Store.User other = user("13911140002", "吴七", "男");
		// The other user asks me, so my records show an incoming request, stored locally as type
		// 1.
		SocialPaths.Apply req = SocialPaths.request(other.uid, me.uid);
		HomeFragment home = login(me, 0);
		until(() -> rows(home, "select * from ApplyRecord where UserId=? and type=1", "" + me.uid) == 1);
		ApplyActivity a = records(home, "吴七请求加您为好友");
		View r = row(a, "同意或者拒绝");
		click(r, R.id.applyActivity_btn_agree);
		toastShown("操作完成!");
		assertTrue(a.isFinishing());
		// Agreeing sets the backend request to status 1, makes us friends, and marks the local
		// record's ApplyStatus as 1.
		assertEquals(1, req.status);
		assertTrue(SocialPaths.friends.get(me.uid).contains(other.uid));
		assertEquals("1", cell(home, "select ApplyStatus from ApplyRecord where UserId=?", "" + me.uid));
	}

	@Test
	public void aRefusedRequestShowsAndIsDeletedFromTheRecords() throws Exception {
		Store.User me = user("13911150001", "张三", "男");
		Store.User other = user("13911150002", "郑八", "女");
		SocialPaths.Apply req = SocialPaths.request(me.uid, other.uid);
		SocialPaths.answer(req, false);
		HomeFragment home = login(me, 0);
		until(() -> rows(home, "select * from ApplyRecord where UserId=? and type=0", "" + me.uid) == 1);
		ApplyActivity a = records(home, "好友添加结果");
		longTap(row(a, "对方拒绝您的好友请求"));
		answer("确定");
		// Deleting the record from my side sets the backend flag hiddenFrom rather than removing
		// the request.
		until(() -> req.hiddenFrom);
		assertNull(text(a.getWindow().getDecorView(), "对方拒绝您的好友请求"));
	}

	// ------------------------------------------------------------ a friend's profile and permissions

	static FriendInfoActivity profile(HomeFragment home, String name) {
		HealthAdvisorActivity a = advisor(home);
		tap(row(a, name));
		return (FriendInfoActivity) next(a);
	}

	@Test
	public void aFriendsProfileOpensOnlyTheRecordsTheFriendAllows() throws Exception {
		Store.User me = user("13911160001", "张三", "男");
		Store.User fr = user("13911160002", "冯九", "女");
		SocialPaths.befriend(me.uid, fr.uid);
		// The friend grants me the right string "03"; the test checks which record buttons it
		// opens.
		SocialPaths.authors.put(fr.uid + ">" + me.uid, "03");
		final HomeFragment home = login(me, 1);
		FriendInfoActivity info = profile(home, "冯九");
		// The granted right must reach the local Remark 1 row before the buttons are pressed, or
		// they would judge against stale data.
		until(() -> "03".equals(cell(home, "select Right from FriendRelation where UserId=? and FriendId=? and Remark=1",
				"" + me.uid, "" + fr.uid)));
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_btn_healthRecord);
		// The health-record button is refused with a toast and starts nothing. The illness-record
		// button opens the photo screen with the friend's uid and name as extras.
		assertEquals("请通知对方给你开通查看'健康档案'的权限!", toast());
		assertNull(org.robolectric.Shadows.shadowOf(info).getNextStartedActivity());
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_btn_illnessRecord);
		Intent i = org.robolectric.Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(DiseasePhotoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("" + fr.uid, i.getStringExtra("uid"));
		assertEquals("冯九", i.getStringExtra("fname"));
	}

	@Test
	public void theSwitchesShareMyRecordsAndTheFriendCanBeDeleted() throws Exception {
		Store.User me = user("13911170001", "张三", "男");
		Store.User fr = user("13911170002", "陈十", "男");
		SocialPaths.befriend(me.uid, fr.uid);
		SocialPaths.authors.put(fr.uid + ">" + me.uid, "02");
		final HomeFragment home = login(me, 1);
		FriendInfoActivity info = profile(home, "陈十");
		final String given = "select Right from FriendRelation where UserId=? and FriendId=? and Remark=?";
		until(() -> "02".equals(cell(home, given, "" + me.uid, "" + fr.uid, "1")));
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_setting);
		OpenRightActivity o = (OpenRightActivity) next(info);
		// The first switch makes the backend right from me to the friend "01".
		click(o.getWindow().getDecorView(), R.id.openRight_healthdata_switch);
		until(() -> "01".equals(SocialPaths.authors.get(me.uid + ">" + fr.uid)));
		click(o.getWindow().getDecorView(), R.id.openRight_illnessdata_switch);
		// A second switch adds "03" to the list, comma-separated; the local Remark 0 row follows.
		until(() -> "01,03".equals(cell(home, given, "" + me.uid, "" + fr.uid, "0")));
		assertEquals("01,03", SocialPaths.authors.get(me.uid + ">" + fr.uid));
		// what the friend lets me see stays as it was
		assertEquals("02", cell(home, given, "" + me.uid, "" + fr.uid, "1"));
		click(o.getWindow().getDecorView(), R.id.openRight_urgent_switch);
		until(() -> "01,03,04".equals(cell(home, given, "" + me.uid, "" + fr.uid, "0")));
		click(o.getWindow().getDecorView(), R.id.openRightActivity_back);

		// opened again, the saved switches show as on, and the next toggle keeps them
		click(info.getWindow().getDecorView(), R.id.friendInfoActivity_setting);
		o = (OpenRightActivity) next(info);
		// Reopened, the screen shows the saved switches on and the others off.
		assertTrue(((ToggleButton) o.findViewById(R.id.openRight_urgent_switch)).isToggleOn());
		assertFalse(((ToggleButton) o.findViewById(R.id.openRight_sportdata_switch)).isToggleOn());
		click(o.getWindow().getDecorView(), R.id.openRight_sportdata_switch);
		// The list stays sorted rather than following toggle order: "02" was switched on last but
		// sits second, giving "01,02,03,04".
		until(() -> "01,02,03,04".equals(SocialPaths.authors.get(me.uid + ">" + fr.uid)));

		// Deleting the friend removes them on the backend and from the local FriendList, and
		// closes both this screen and the profile.
		click(o.getWindow().getDecorView(), R.id.openRightActivity_delButton);
		toastShown("删除成功!");
		assertFalse(SocialPaths.friends.get(me.uid).contains(fr.uid));
		assertEquals(0, rows(home, "select * from FriendList where UserId=?", "" + me.uid));
		assertTrue(o.isFinishing());
		assertTrue(info.isFinishing());
	}
}
