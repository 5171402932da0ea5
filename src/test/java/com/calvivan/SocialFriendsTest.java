package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.Store;
import com.cf.view.HomeFragment;
import com.galdeno.DBUtil;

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

import java.util.ArrayList;
import java.util.List;

/** Jobs S1, S2, S4, S5, S6: the friend and doctor list, search and requests, a friend's profile and permissions. */
@RunWith(RobolectricTestRunner.class)
public class SocialFriendsTest {

	// ------------------------------------------------------------ steps shared by the Social tests

	static Store.User user(String phone, String name, String sex) {
		account(phone, "secret");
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
		Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, u.account);
		type(login, R.id.pwd_et, "secret");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		final HomeFragment home = (HomeFragment) waitNext(login);
		until(() -> rows(home, "select * from FriendRelation where UserId=?", "" + u.uid) == 2 * friends);
		return home;
	}

	static HealthAdvisorActivity advisor(HomeFragment home) {
		click(home.getWindow().getDecorView(), R.id.rl_healthAdviser);
		HealthAdvisorActivity a = (HealthAdvisorActivity) next(home);
		idle(100);
		return a;
	}

	static int rows(Activity a, String sql, String... args) {
		Cursor c = new DBUtil(a).Query(sql, args);
		int n = c.getCount();
		c.close();
		return n;
	}

	static String cell(Activity a, String sql, String... args) {
		Cursor c = new DBUtil(a).Query(sql, args);
		String s = c.moveToNext() ? c.getString(0) : null;
		c.close();
		return s;
	}

	/** The shown TextView with this text, or null. */
	static TextView text(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static TextView shows(final Activity a, final String s) {
		until(() -> text(a.getWindow().getDecorView(), s) != null);
		return text(a.getWindow().getDecorView(), s);
	}

	/** The list row holding the text. */
	static View row(Activity a, String s) {
		View v = shows(a, s);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void tap(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		idle(10);
	}

	static void longTap(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
		idle(10);
	}

	/** Taps the button with this text in the dialog shown last. */
	static void answer(String button) {
		Dialog d = ShadowDialog.getLatestDialog();
		text(d.getWindow().getDecorView(), button).performClick();
		idle(10);
	}

	static void toastShown(final String s) {
		until(() -> ShadowToast.showedToast(s));
	}

	/** A second user's app: connected to the push server and online, keeping what it is sent. */
	static class Peer implements IOCallback {
		final SocketIO socket = new SocketIO();
		final List<String> said = new ArrayList<String>();
		final List<String> events = new ArrayList<String>();
		volatile boolean connected;

		Peer(Store.User u) throws Exception {
			socket.connect("http://127.0.0.1:8820", this);
			until(() -> connected);
			socket.emit("online", new JSONObject().put("user", "" + u.uid).put("apptype", 5));
		}

		/** Sends a "say" as NodeNet.Send does. */
		void say(Store.User from, Store.User to, String saytype, JSONObject content) throws Exception {
			content.put("saytype", saytype);
			socket.emit("say", new JSONObject().put("from", "" + from.uid).put("to", "" + to.uid)
					.put("msg", java.net.URLEncoder.encode(content.toString(), "UTF-8"))
					.put("time", "2026-12-17 10:00:00"));
		}

		/** The decoded message of the i-th "say" received. */
		JSONObject msg(int i) throws Exception {
			until(() -> said.size() > i);
			JSONObject say = new JSONObject(said.get(i));
			return new JSONObject(java.net.URLDecoder.decode(say.getString("msg"), "UTF-8"));
		}

		public void onConnect() {
			connected = true;
		}

		public synchronized void on(String event, IOAcknowledge ack, Object... args) {
			events.add(event);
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

	// ------------------------------------------------------------ S1

	@Test
	public void theListGroupsDoctorsAndFriendsWithTheirOnlineStatus() throws Exception {
		Store.User me = user("13911110001", "张三", "男");
		Store.User doc = doctor("13911110002", "李医生", "人民医院", "血压");
		Store.User fr = user("13911110003", "王五", "男");
		SocialPaths.befriend(me.uid, doc.uid);
		SocialPaths.befriend(me.uid, fr.uid);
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
		Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyDoctorInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", -1));
		assertEquals("人民医院", ((com.bean.MyDoctor) i.getSerializableExtra("doctor")).getDoctorHospital());
		tap(row(a, "王五"));
		FriendInfoActivity info = (FriendInfoActivity) next(a);
		shows(info, "王五");
	}
}
