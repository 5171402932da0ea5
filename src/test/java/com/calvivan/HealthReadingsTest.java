/*
 * Logs a user in through the real login screen, using a profile written to the server's store. The
 * tests then enter readings on AddTestDataActivity and check them in three places: the server's
 * store through HealthPaths.readings, the chart lists of HealthTestActivity, and the report pages,
 * which are fetched again over HTTP. The static helpers here (login, counting rows in the app's
 * database, finding views in any window, posting to the server) are also used by HealthBandTest.
 * The window helpers search every root in WindowManagerGlobal, so they reach dialogs and popups as
 * well as screens. settle, until and idle let the main looper and server threads progress before
 * anything is asserted.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.Pressure;
import com.bean.Tempture;
import com.calvivan.backend.SocialPaths;
import com.calvivan.backend.HealthPaths;
import com.calvivan.backend.Store;
import com.cf.utils.MD5Util;
import com.utils.DateTimeUtil;
import com.utils.KCalendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** The reading charts, adding a reading by hand, the single and weekly reports, a friend's records. */
@RunWith(RobolectricTestRunner.class)
public class HealthReadingsTest {

	// ------------------------------------------------------------------ helpers (also used by HealthBandTest)

	/** Registers phone (with a full profile when given), logs in and returns the main screen once the profile is stored. */
	static Activity home(String phone, boolean profile) {
		// account runs first so the user exists in the server's store before its fields are set.
		account(phone, "123456");
		final Store.User u = server().store.users.get(phone);
		// The name uses the phone from the eighth digit on, which is the last four digits of an
		// eleven-digit number.
		u.userName = "用户" + phone.substring(7);
		u.userSex = "男";
		// When profile is false, birthday, height and weight stay unset, which the band dashboard
		// treats as an incomplete profile.
		if (profile) {
			u.userBirthday = "1990-05-01";
			u.height = "175";
			u.weight = "70";
		}
		final Activity login = StartTest.loginScreen();
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, "123456");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		// Login posts in the background, so the test waits until the login screen has started the
		// next screen.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		final Activity home = next(login);
		final String uid = uid(home);
		// The profile row in UserInfo is written after the main screen starts, so the helper
		// returns only once that row exists.
		until(() -> count(home, "select * from UserInfo where UserInfoID=?", uid) > 0);
		return home;
	}

	/** The friend (made friends on their other devices) lets the user see their health and sport records. */
	static void letSee(String friend, String user) {
		SocialPaths.befriend(Integer.parseInt(friend), Integer.parseInt(user));
		// The access entry's key puts the friend's id before the user's, joined by ">".
		SocialPaths.authors.put(friend + ">" + user, "01,02");
	}

	static String uid(Activity a) {
		// Returns the uid saved by login in the familysave_phone preferences, or an empty string
		// when none is saved.
		return a.getSharedPreferences("familysave_phone", 0).getString("UID", "");
	}

	static int count(Activity a, String sql, String... args) {
		// Opens the app's database helper, binds args to the ? marks in order, counts the matching
		// rows, and closes the cursor and the helper.
		android.database.sqlite.SQLiteOpenHelper db = new com.galdeno.DatabaseHelper(a, "");
		Cursor c = db.getReadableDatabase().rawQuery(sql, args);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	/** Lets time pass on the main looper (band replies, delayed posts) while server answers come in. */
	static void settle(int ms) {
		// Runs ms / 100 rounds, rounded up (250 gives three). Each round idles the looper 100 ms
		// and then sleeps 3 ms of real time so server and app worker threads can answer.
		for (int t = 0; t < ms; t += 100) {
			idle(100);
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
			}
		}
	}

	/** The screen started last, from an activity or the application, started with its intent. */
	@SuppressWarnings("unchecked")
	static Activity started() {
		// Reads the next started intent from the application's shadow, so it also catches screens
		// started from a dialog or a non-activity context, and starts that class with the same
		// intent.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", i);
		try {
			return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The view with this id in the top-most window (popups, dialogs, screens) that has it. */
	static View win(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		// Roots are searched from the last one added, the window on top, down to the first.
		for (int i = names.length - 1; i >= 0; i--) {
			View v = g.getRootView(names[i]).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no view " + id);
	}

	/** Taps what shows this text in the top-most window that shows it (a dialog button, a menu row). */
	static void tap(String text) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View v = text(g.getRootView(names[i]), text);
			// The text view itself may not be clickable, so the loop climbs to the nearest
			// ancestor with a click listener, such as a dialog button or a menu row.
			while (v != null && !v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			if (v != null) {
				v.performClick();
				// Idling the main looper lets work posted by the click, such as a dismiss or a
				// screen start, run before the test continues.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	/**
	 * Returns true if any window, whether on top or not, shows this text.
	 */
	static boolean showing(String text) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			if (text(g.getRootView(name), text) != null) {
				return true;
			}
		}
		return false;
	}

	/** A request to the backend stand-in, as the app makes it. */
	static JSONObject post(String path, String... kv) throws Exception {
		// Every call goes to the local server at this fixed address and path prefix, and the
		// answer must be a JSON object.
		return new JSONObject(http("http://127.0.0.1:8081/SpringMVC_EZK/AndroidUserOne/" + path, kv));
	}

	static String http(String url, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// kv holds name and value pairs, so its length must be even; with no pairs, the request is
		// sent with no body.
		if (kv.length > 0) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				// Only the values are URL-encoded; the names are sent as they are.
				b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			OutputStream o = c.getOutputStream();
			o.write(b.toString().getBytes("UTF-8"));
			o.close();
		}
		// For a status of 400 or above, the body is in the error stream; it is read the same way
		// so the caller still sees the server's answer.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;) {
			out.write(n);
		}
		return out.toString("UTF-8");
	}

	/** Another user, logged in on their own phone: { uid, token }. */
	static String[] friend(String phone) throws Exception {
		account(phone, "654321");
		// The password is sent as its MD5 hash, and the returned UID and token let the test post
		// as the friend.
		JSONObject r = post("login", "accountId", phone, "accountPassWord", MD5Util.MD5("654321"));
		return new String[] { r.getString("UID"), r.getString("token") };
	}

	/** The health-reading screen as the main screen's tile opens it. */
	static Activity readings(Activity home) {
		click(home.getWindow().getDecorView(), R.id.rl_healthTest);
		Activity ht = next(home);
		assertTrue(ht instanceof HealthTestActivity);
		return ht;
	}

	@SuppressWarnings("unchecked")
	static List<Object> chart(Activity ht, int position) {
		// Each adapter item is one kind of reading for the shown week; the tests use position 0
		// for pressure, 1 for oxygen, 3 for temperature and 4 for weight.
		return (List<Object>) ((ListView) ht.findViewById(R.id.healthTestActivity_listcharts)).getAdapter().getItem(position);
	}

	// ------------------------------------------------------------------ tests

	@Test
	public void aPressureReadingAddedByHandIsStoredAndChartedForTheWeek() {
		Activity home = home("13900000101", true);
		Activity ht = readings(home);
		// A new user's pressure chart is empty.
		assertTrue(chart(ht, 0).isEmpty());
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_addTestData);
		// The add menu is a popup window, so its rows are found with win.
		win(R.id.healthtest_more_addtestData).performClick();
		win(R.id.healthTestActivity_menu_xueya).performClick();
		// The add screen is started for a result; the test starts it from that intent and returns
		// the result to the chart screen afterwards.
		ShadowActivity.IntentForResult request = shadowOf(ht).getNextStartedActivityForResult();
		final Activity add = start(AddTestDataActivity.class, request.intent);
		assertEquals("血压数据", text(add, R.id.AddtestDataActivity_title));
		type(add, R.id.AddtestDataActivity_data1, "132");
		type(add, R.id.AddtestDataActivity_data2, "86");
		// Moving focus to the third field makes the screen fill in the pulse pressure, 132 - 86 =
		// 46.
		add.findViewById(R.id.AddtestDataActivity_data3).requestFocus();
		assertEquals("46", text(add, R.id.AddtestDataActivity_data3));
		type(add, R.id.AddtestDataActivity_data4, "72");
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		until(() -> add.isFinishing());
		assertEquals("数据录入成功！", toast());
		// readings with null returns every stored pressure for the uid as a JSON array.
		JSONObject stored = HealthPaths.readings(uid(home), "bloodPressures", null).optJSONObject(0);
		assertEquals("132", stored.optString("systolicPressure"));
		assertEquals("46", stored.optString("pulsePressure"));

		// Returning the result makes the chart screen reload the week, now with one pressure whose
		// values come back as "132.0" and "86.0".
		shadowOf(ht).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
		List<Object> pressures = chart(ht, 0);
		assertEquals(1, pressures.size());
		assertEquals("132.0", ((Pressure) pressures.get(0)).getMaxValue());
		assertEquals("86.0", ((Pressure) pressures.get(0)).getMinValue());
	}

	@Test
	public void theChartsPageByWeekOrCalendarAndATappedPointShowsItsValue() {
		Activity home = home("13900000107", true);
		// Type 2 is the oxygen form, where the first field is oxygen and the second is heart rate.
		final Activity add = start(AddTestDataActivity.class, new Intent().putExtra("type", 2));
		type(add, R.id.AddtestDataActivity_data1, "96");
		type(add, R.id.AddtestDataActivity_data2, "68");
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		until(() -> add.isFinishing());
		final Activity ht = readings(home);
		assertEquals(1, chart(ht, 1).size());
		// On the current week, the next button is disabled.
		assertFalse(ht.findViewById(R.id.healthTestActivity_btn_next).isEnabled());

		// a tap on the oxygen point opens its value and time
		ListView charts = (ListView) ht.findViewById(R.id.healthTestActivity_listcharts);
		View chart = ((ViewGroup) charts.getChildAt(1).findViewById(R.id.adapter_healthtest_chart)).getChildAt(0);
		TextView value = null;
		// Taps a 20 px grid, row by row, until the point's popup appears.
		for (int y = 0; y < chart.getHeight() && value == null; y += 20) {
			for (int x = 0; x < chart.getWidth() && value == null; x += 20) {
				long t = SystemClock.uptimeMillis();
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				ShadowLooper.idleMainLooper();
				value = (TextView) shown(R.id.TextView_bloodpressure_sys);
			}
		}
		assertNotNull("no point answers a tap", value);
		assertEquals("血氧:96.0%", value.getText().toString());
		assertEquals("心率:68.0bpm", ((TextView) shown(R.id.TextView_bloodpressure_szy)).getText().toString());
		// The value popup disappears after about five seconds.
		idle(5100);
		assertNull(shown(R.id.TextView_bloodpressure_sys));

		// the week before holds nothing; the way back to this week shows the reading again
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_btn_pre);
		assertTrue(chart(ht, 1).isEmpty());
		assertTrue(ht.findViewById(R.id.healthTestActivity_btn_next).isEnabled());
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_btn_next);
		assertEquals(1, chart(ht, 1).size());

		// the calendar refuses a day after today and opens the week of an earlier one
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_calendar);
		// Any day next month is after today, so the calendar refuses it, showing today's date in
		// the toast.
		win(R.id.popupwindow_calendar_next_month).performClick();
		text(win(R.id.popupwindow_calendar), "15").performClick();
		win(R.id.popupwindow_calendar_bt_enter).performClick();
		assertEquals("所选日期需小于或等于当前日期(" + DateTimeUtil.GetNowDate() + ")", toast());
		// Three steps back from next month land on the month two months before now.
		win(R.id.popupwindow_calendar_last_month).performClick();
		win(R.id.popupwindow_calendar_last_month).performClick();
		win(R.id.popupwindow_calendar_last_month).performClick();
		text(win(R.id.popupwindow_calendar), "15").performClick();
		KCalendar calendar = (KCalendar) win(R.id.popupwindow_calendar);
		// The picked day is built from the month KCalendar shows, as yyyy-MM-dd, so it compares as
		// a string with the week's bounds.
		String picked = String.format("%04d-%02d-15", calendar.getCalendarYear(), calendar.getCalendarMonth());
		win(R.id.popupwindow_calendar_bt_enter).performClick();
		ShadowLooper.idleMainLooper();
		// The first ten characters of the shown date, with slashes turned into dashes, give the
		// week's first and last days. The picked day must lie between them, and since nothing was
		// added that week, the chart is empty.
		String[] week = DateTimeUtil.getFristEndDate(text(ht, R.id.healthTestActivity_text_date).substring(0, 10).replace('/', '-'));
		assertTrue(week[0] + ".." + week[1] + " holds " + picked, week[0].compareTo(picked) <= 0 && picked.compareTo(week[1]) <= 0);
		assertTrue(chart(ht, 1).isEmpty());
	}

	/** The shown view with this id in any window, null if none. */
	static View shown(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void emptyAndOutOfRangeReadingsAreRefusedAndNothingIsStored() {
		Activity home = home("13900000102", true);
		// Type 1 is the pressure form with four fields.
		Activity add = start(AddTestDataActivity.class, new Intent().putExtra("type", 1));
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("数据不能为空!", toast());
		type(add, R.id.AddtestDataActivity_data1, "80");
		// A systolic of 80 below a diastolic of 90 is refused.
		type(add, R.id.AddtestDataActivity_data2, "90");
		type(add, R.id.AddtestDataActivity_data3, "10");
		type(add, R.id.AddtestDataActivity_data4, "70");
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("收缩压必须大于舒张压!", toast());
		// the phone keypad also gives a decimal point and symbols: such a reading is refused, not parsed
		type(add, R.id.AddtestDataActivity_data1, "132.5");
		// With "132.5" typed, the pulse pressure is not worked out again and keeps the 10 typed
		// earlier.
		add.findViewById(R.id.AddtestDataActivity_data3).requestFocus();
		assertEquals("10", text(add, R.id.AddtestDataActivity_data3));
		type(add, R.id.AddtestDataActivity_data1, "132");
		type(add, R.id.AddtestDataActivity_data2, "86.5");
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("请输入有效的舒张压数据", toast());

		Activity oxygen = start(AddTestDataActivity.class, new Intent().putExtra("type", 2));
		type(oxygen, R.id.AddtestDataActivity_data1, "97");
		click(oxygen.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("心率数据不能为空!", toast());
		// An oxygen value of 120 is refused, and then so is a fractional heart rate of 70.5.
		type(oxygen, R.id.AddtestDataActivity_data1, "120");
		type(oxygen, R.id.AddtestDataActivity_data2, "70");
		click(oxygen.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("请输入有效的血氧数据", toast());
		type(oxygen, R.id.AddtestDataActivity_data1, "97");
		type(oxygen, R.id.AddtestDataActivity_data2, "70.5");
		click(oxygen.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("请输入有效的心率数据", toast());

		Activity temperature = start(AddTestDataActivity.class, new Intent().putExtra("type", 4));
		// A temperature of 45 is refused.
		type(temperature, R.id.AddtestDataActivity_data1, "45");
		click(temperature.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("请输入有效的体温数据", toast());
		// Clearing the toast log makes the next assertion see the new toast, not the earlier one
		// with the same text.
		ShadowToast.reset();
		type(temperature, R.id.AddtestDataActivity_data1, "36.5#");
		click(temperature.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		assertEquals("请输入有效的体温数据", toast());
		// After half a second, no kind of reading is stored for the user and none of the three
		// forms has closed.
		settle(500);
		for (String kind : HealthPaths.KINDS) {
			assertEquals(0, HealthPaths.readings(uid(home), kind, null).length());
		}
		assertFalse(add.isFinishing() || oxygen.isFinishing() || temperature.isFinishing());
	}

	@Test
	public void theSingleReportShowsTheDaysReadingsAndPagesByDay() throws Exception {
		Activity home = home("13900000103", true);
		// Type 3 takes one blood-sugar value; the report must mark 9.5 as high.
		Activity add = start(AddTestDataActivity.class, new Intent().putExtra("type", 3));
		type(add, R.id.AddtestDataActivity_data1, "9.5");
		click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
		until(() -> add.isFinishing());
		Activity ht = readings(home);
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_addTestData);
		win(R.id.healthtest_more_signReport).performClick();
		Activity report = next(ht);
		String today = DateTimeUtil.GetNowDate();
		assertEquals(today, text(report, R.id.signReportActivity_date));
		String url = shadowOf((WebView) report.findViewById(R.id.signReportActivity_webView)).getLastLoadedUrl();
		// The report URL's query carries only uid and testDate, which is set to today.
		assertEquals("uid=" + uid(home) + "&testDate=" + today, url.substring(url.indexOf('?') + 1));
		// Under Robolectric, the WebView only records the URL, so the page is fetched directly to
		// check its content.
		String page = http(url);
		assertTrue(page, page.contains("血糖") && page.contains("9.5 mmol/L") && page.contains("偏高"));

		// The back button moves the report one day back and reloads it for yesterday, which has no
		// readings.
		click(report.getWindow().getDecorView(), R.id.signReportActivity_btn_prev);
		String yesterday = DateTimeUtil.GetPreDate(new java.util.Date(), -1);
		assertEquals(yesterday, text(report, R.id.signReportActivity_date));
		url = shadowOf((WebView) report.findViewById(R.id.signReportActivity_webView)).getLastLoadedUrl();
		assertTrue(url.endsWith("testDate=" + yesterday));
		assertTrue(http(url).contains("当天没有测量数据"));
	}

	@Test
	public void theWeeklyReportSumsUpTheWeeksReadings() throws Exception {
		Activity home = home("13900000104", true);
		// Two temperatures, 36.5 and 38.1, are added through separate forms, each one awaited
		// until it finishes.
		for (String value : new String[] { "36.5", "38.1" }) {
			final Activity add = start(AddTestDataActivity.class, new Intent().putExtra("type", 4));
			type(add, R.id.AddtestDataActivity_data1, value);
			click(add.getWindow().getDecorView(), R.id.AddtestDataActivity_finish);
			until(() -> add.isFinishing());
		}
		Activity ht = readings(home);
		assertEquals(2, chart(ht, 3).size());
		assertEquals(38.1, ((Tempture) chart(ht, 3).get(0)).getTempturenum(), 0.001);
		click(ht.getWindow().getDecorView(), R.id.healthTestActivity_addTestData);
		win(R.id.healthtest_more_weekReport).performClick();
		Activity week = next(ht);
		assertTrue(week instanceof WeekReportActivity);
		String url = shadowOf((WebView) week.findViewById(R.id.weekReportActivity_webView)).getLastLoadedUrl();
		assertTrue(url, url.contains("/company/healthWeekReprot?uid=" + uid(home)));
		String page = http(url);
		// The week's summary: an average of (36.5 + 38.1) / 2 = 37.3, lowest 36.5, highest 38.1
		// and one abnormal reading; no pressure was entered, so that section is absent.
		assertTrue(page, page.contains("体温") && page.contains("测量2次, 平均37.3℃, 最低36.5, 最高38.1, 异常1次"));
		assertFalse(page.contains("血压"));
	}

	@Test
	public void aFriendsReadingsAreFetchedStoredAndCharted() throws Exception {
		String[] f = friend("13900000105");
		// The friend posts a pressure and a weight as themselves, using their own token.
		post("addBloodPressure", "userInfoId", f[0], "systolicPressure", "150", "diastolicPressure", "95",
				"pulsePressure", "55", "pulseRate", "80", "token", f[1]);
		post("addUserWeight", "userInfoId", f[0], "userWeightNum", "81.5", "token", f[1]);
		Activity home = home("13900000106", true);
		letSee(f[0], uid(home));
		// Opening the reading screen with a uid extra shows the friend's records, with a title
		// built from the name extra and with the add button hidden.
		Activity ht = start(HealthTestActivity.class,
				new Intent().putExtra("uid", f[0]).putExtra("name", "老王"));
		assertEquals("老王 健康档案", text(ht, R.id.healthTestActivity_title));
		assertEquals(View.GONE, ht.findViewById(R.id.healthTestActivity_addTestData).getVisibility());
		// The friend's readings arrive in the background, so until waits for one pressure and one
		// weight.
		until(() -> chart(ht, 0).size() == 1 && chart(ht, 4).size() == 1);
		assertEquals("150.0", ((Pressure) chart(ht, 0).get(0)).getMaxValue());
		// The friend's weight is stored locally under the friend's id, and no pressure row is
		// stored under the user's own id.
		assertEquals(1, count(home, "select * from Weight where userid=? and weigth=81.5", f[0]));
		assertEquals(0, count(home, "select * from BloodPressure where userid=?", uid(home)));
	}
}
