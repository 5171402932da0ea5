package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivan.backend.DietPaths;
import com.calvivan.backend.Store;
import com.cf.entity.Gulei;
import com.cf.view.HomeFragment;
import com.cf.view.ShanshiDiaryActivity;
import com.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The day's food diary by meal, the ten food pickers, saving a meal (also on a meal switch).
 * The 更多内容 page starts ShanshiDiaryActivity with no extras, so it is started with an empty
 * intent once the user has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class DietDiaryTest {

	/** Logs in from SplashActivity as a user does; returns the user's id on the stand-in. */
	static int login(String phone) {
		account(phone, "diet12");
		Activity splash = start(SplashActivity.class, null);
		idle(1100);
		Activity login = next(splash);
		type(login, R.id.name_et, phone);
		type(login, R.id.pwd_et, "diet12");
		click(login.getWindow().getDecorView(), R.id.loginLoginBt);
		final Activity from = login;
		AppDriver.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		final String first = MyApplication.getInstance().getToken();
		assertTrue(next(login) instanceof HomeFragment);
		// The main screen refreshes the token at once by logging in again: wait for the new token
		// (a busy machine may take longer than AppDriver.until's bound).
		Store.User u = server().store.users.get(phone);
		long end = System.currentTimeMillis() + 60000;
		while (first.equals(u.token) || !u.token.equals(MyApplication.getInstance().getToken())) {
			assertTrue("no token refresh", System.currentTimeMillis() < end);
			settle();
		}
		return u.uid;
	}

	/** Opens the diary and waits for its first answer. */
	static ShanshiDiaryActivity diary(int uid) {
		int n = DietPaths.dayQueries(uid);
		ShanshiDiaryActivity d = start(ShanshiDiaryActivity.class, new Intent());
		answered(d, uid, n + 1);
		return d;
	}

	/**
	 * Waits until the user has had n day queries answered and the diary's client has handed the answers
	 * to the main looper, then lets them reach the screen.
	 */
	static void answered(Activity d, int uid, int n) {
		long end = System.currentTimeMillis() + 60000;
		while (DietPaths.dayQueries(uid) < n) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			settle();
		}
		answersIn(d);
	}

	static void until(final Activity a, final int id, final String shown) {
		AppDriver.until(new Callable<Boolean>() {
			public Boolean call() {
				return shown.equals(text(a, id));
			}
		});
	}

	/** Taps a category title; returns the picker it opened (request code kept in the intent). */
	static Activity picker(Activity diary, int title) throws Exception {
		click(diary.getWindow().getDecorView(), title);
		ShadowActivity.IntentForResult f = shadowOf(diary).getNextStartedActivityForResult();
		f.intent.putExtra("test.request", f.requestCode);
		@SuppressWarnings("unchecked")
		Activity p = start((Class<Activity>) Class.forName(f.intent.getComponent().getClassName()), f.intent);
		// The picker loads the meal's foods on a thread of its own, then shows them.
		long end = System.currentTimeMillis() + 60000;
		while (ReflectionHelpers.getField(p, "adapter") == null) {
			assertTrue("picker not ready", System.currentTimeMillis() < end);
			settle();
		}
		return p;
	}

	/** Taps a food row, moves the amount slider to progress and confirms the popup. */
	static void choose(Activity picker, int row, int progress) {
		click(picker.getWindow().getDecorView(), row);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((SeekBar) pw.getContentView().findViewById(R.id.shanshiSeekbar)).setProgress(progress);
		click(pw.getContentView(), R.id.shanshiDefineBt);
	}

	/** Taps the picker's 确定 and hands its result back to the diary. */
	static void done(Activity diary, Activity picker, int submit) {
		click(picker.getWindow().getDecorView(), submit);
		assertTrue(picker.isFinishing());
		shadowOf(diary).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static JSONObject meal(int uid, String dietType) {
		return DietPaths.meal(uid, ShanshiDiaryActivity.nowDate(), dietType);
	}

	static void save(Activity d) {
		save(d.getWindow().getDecorView(), R.id.shanshitijiaoTv);
	}

	/** Taps a save button (the diary's 保存, or 保存 in the dialog of a meal switch) and waits for the toast. */
	static void save(View v, int button) {
		ShadowToast.reset();
		click(v, button);
		AppDriver.until(new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null;
			}
		});
		assertEquals("保存成功！", toast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachPickerHandsItsFoodsToTheMealsTotal() throws Exception {
		ShanshiDiaryActivity d = diary(login("13812000001"));
		// title, first food, picker's 确定, the diary's total, the total for slider progress 10
		Object[][] cats = {
			{R.id.shanshiguleiTitleTv, R.id.mifanRl, R.id.guleirijitijiaoTv, R.id.shanshiguleiTv, "80.0克"},
			{R.id.shanshirouleiTitleTv, R.id.niurouRl, R.id.rouleirijitijiaoTv, R.id.shanshirouleiTv, "15.0克"},
			{R.id.shanshiyuchanpingTitleTv, R.id.danshuiyuRl, R.id.yushuichanpinrijitijiaoTv, R.id.shanshiyushuichanpinTv, "20.0克"},
			{R.id.shanshidanleizhipingTitleTv, R.id.xiandanRl, R.id.danleirijitijiaoTv, R.id.shanshidanleizhipingTv, "10.0克"},
			{R.id.shanshinaileiTitleTv, R.id.chunniunaiRl, R.id.naileirijitijiaoTv, R.id.shanshinaileiTv, "60.0克"},
			{R.id.shanshidouleiTitleTv, R.id.huangdouRl, R.id.dadouleirijitijiaoTv, R.id.shanshidouleiTv, "10.0克"},
			{R.id.shanshixinxianshuiguoTitleTv, R.id.pingguoRl, R.id.shuiguoleirijitijiaoTv, R.id.shanshixinxianshuiguoTv, "80.0克"},
			{R.id.shanshixinxianshucaiTitleTv, R.id.yecaiRl, R.id.shucaileirijitijiaoTv, R.id.shanshishucaiTv, "100.0克"},
			{R.id.shanshishuijiyinliaoTitleTv, R.id.shuiRl, R.id.shuirijitijiaoTv, R.id.shanshishuijiyinliaoTv, "240.0毫升"},
			{R.id.shanshijiuTitleTv, R.id.putaojiuRl, R.id.jiurijitijiaoTv, R.id.shanshijiuTv, "180.0毫升"},
		};
		for (Object[] c : cats) {
			Activity p = picker(d, (Integer) c[0]);
			choose(p, (Integer) c[1], 10);
			done(d, p, (Integer) c[2]);
			assertEquals(p.getClass().getSimpleName(), c[4], text(d, (Integer) c[3]));
		}
		// Tapping a chosen food again takes it off; the picker then hands back nothing.
		Activity p = picker(d, R.id.shanshiguleiTitleTv);
		assertEquals("米饭克数", ((ArrayList<Gulei>) p.getIntent().getSerializableExtra("listGuNum")).get(0).getName());
		click(p.getWindow().getDecorView(), R.id.mifanRl);
		done(d, p, R.id.guleirijitijiaoTv);
		assertEquals("0.0克", text(d, R.id.shanshiguleiTv));

		// The egg picker's + and - buttons step one gram from 0 up and show 两 as grams / 50.
		p = picker(d, R.id.shanshidanleizhipingTitleTv);
		click(p.getWindow().getDecorView(), R.id.pidanRl);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(pop, R.id.shanshijiaoduoIv);
		assertEquals("1克  (0两)", text(pop, R.id.shanshiNumTv));
		((SeekBar) pop.findViewById(R.id.shanshiSeekbar)).setProgress(100);
		click(pop, R.id.shanshijiaoshaoIv);
		assertEquals("99克  (1两)", text(pop, R.id.shanshiNumTv));
	}

	@Test
	public void aSavedMealIsStoredAndShownForItsDayAndMeal() throws Exception {
		int uid = login("13812000002");
		ShanshiDiaryActivity d = diary(uid);
		assertEquals(ShanshiDiaryActivity.nowDate(), text(d, R.id.shanshishijianselectTv));
		assertEquals("0.0克", text(d, R.id.shanshiguleiTv));
		Activity p = picker(d, R.id.shanshiguleiTitleTv);
		choose(p, R.id.mifanRl, 15);
		done(d, p, R.id.guleirijitijiaoTv);
		p = picker(d, R.id.shanshijiuTitleTv);
		choose(p, R.id.gaodubaijiuRl, 2);
		done(d, p, R.id.jiurijitijiaoTv);
		save(d);
		JSONObject m = meal(uid, "1");
		assertEquals("米饭克数", m.getJSONArray("gu").getJSONObject(0).getString("name"));
		assertEquals(120.0, m.getDouble("guCount"), 0);
		assertEquals("36", m.getJSONObject("jiu").getString("gaodubaiNum"));

		// Opened again, the day shows breakfast from the server; lunch has nothing.
		d = diary(uid);
		until(d, R.id.shanshiguleiTv, "120.0克");
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwucan);
		until(d, R.id.shanshiguleiTv, "0.0克");
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbZaocan);
		until(d, R.id.shanshiguleiTv, "120.0克");

		// A day of next month is refused; a day of last month is loaded (nothing saved then).
		click(d.getWindow().getDecorView(), R.id.shanshishijianselectTv);
		assertEquals(View.VISIBLE, d.findViewById(R.id.shanshilayout_calendar).getVisibility());
		click(d.getWindow().getDecorView(), R.id.calendarRight);
		ShadowToast.reset();
		int n = DietPaths.dayQueries(uid);
		tapDay(d);
		assertEquals("日期不能超过当天！", toast());
		assertEquals(ShanshiDiaryActivity.nowDate(), text(d, R.id.shanshishijianselectTv));
		answered(d, uid, n + 1);
		until(d, R.id.shanshiguleiTv, "120.0克");
		click(d.getWindow().getDecorView(), R.id.shanshishijianselectTv);
		if (d.findViewById(R.id.shanshilayout_calendar).getVisibility() != View.VISIBLE) {
			click(d.getWindow().getDecorView(), R.id.shanshishijianselectTv);
		}
		click(d.getWindow().getDecorView(), R.id.calendarLeft);
		click(d.getWindow().getDecorView(), R.id.calendarLeft);
		ShadowToast.reset();
		String day = tapDay(d);
		assertNull(toast());
		assertEquals(day, text(d, R.id.shanshishijianselectTv));
		until(d, R.id.shanshiguleiTv, "0.0克");
	}

	/** The chips a picker shows in its list view. */
	static String chips(Activity picker, int listView) {
		ViewGroup g = (ViewGroup) picker.findViewById(listView);
		String s = "";
		for (int i = 0; i < g.getChildCount(); i++) {
			s += ((TextView) g.getChildAt(i)).getText() + ";";
		}
		return s;
	}

	@Test
	public void wineIsFiledSavedAndReadBackPerMeal() throws Exception {
		int uid = login("13812000004");
		ShanshiDiaryActivity d = diary(uid);
		// Lunch: 葡萄酒, 10 steps of 18 毫升.
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwucan);
		answered(d, uid, 2);
		Activity p = picker(d, R.id.shanshijiuTitleTv);
		assertEquals("2", p.getIntent().getStringExtra("canType"));
		choose(p, R.id.putaojiuRl, 10);
		done(d, p, R.id.jiurijitijiaoTv);
		assertEquals("180.0毫升", text(d, R.id.shanshijiuTv));
		save(d);
		// Dinner starts with no wine; 啤酒 5 steps and 高度白酒 2 steps.
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwancan);
		until(d, R.id.shanshijiuTv, "0.0毫升");
		p = picker(d, R.id.shanshijiuTitleTv);
		assertEquals("", chips(p, R.id.jiuxuanzeView));
		choose(p, R.id.pijiuRl, 5);
		choose(p, R.id.gaodubaijiuRl, 2);
		// 白酒 chosen and unselected again leaves 高度白酒
		choose(p, R.id.baijiuRl, 3);
		click(p.getWindow().getDecorView(), R.id.baijiuRl);
		assertEquals("啤酒毫升数:90毫升;高度白酒毫升数:36毫升;", chips(p, R.id.jiuxuanzeView));
		done(d, p, R.id.jiurijitijiaoTv);
		assertEquals("126.0毫升", text(d, R.id.shanshijiuTv));
		save(d);
		assertEquals("180", meal(uid, "2").getJSONObject("jiu").getString("putaoNum"));
		assertEquals("90", meal(uid, "3").getJSONObject("jiu").getString("piNum"));
		assertEquals("36", meal(uid, "3").getJSONObject("jiu").getString("gaodubaiNum"));
		assertNull(meal(uid, "1"));

		// Opened again: breakfast has no wine, lunch's comes back and goes to its picker.
		d = diary(uid);
		until(d, R.id.shanshijiuTv, "0.0毫升");
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwucan);
		until(d, R.id.shanshijiuTv, "180.0毫升");
		p = picker(d, R.id.shanshijiuTitleTv);
		assertEquals("葡萄酒毫升数:180;", chips(p, R.id.jiuxuanzeView));
		done(d, p, R.id.jiurijitijiaoTv);
		// Rice at lunch, saved on the switch to dinner: lunch keeps its wine on the server.
		p = picker(d, R.id.shanshiguleiTitleTv);
		choose(p, R.id.mifanRl, 10);
		done(d, p, R.id.guleirijitijiaoTv);
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwancan);
		save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ssdefineButton);
		assertEquals(80.0, meal(uid, "2").getDouble("guCount"), 0);
		assertEquals("180", meal(uid, "2").getJSONObject("jiu").getString("putaoNum"));
		// Dinner shows its wine; saving dinner again keeps it too.
		until(d, R.id.shanshijiuTv, "126.0毫升");
		p = picker(d, R.id.shanshijiuTitleTv);
		assertEquals("啤酒毫升数:90;高度白酒毫升数:36;", chips(p, R.id.jiuxuanzeView));
		done(d, p, R.id.jiurijitijiaoTv);
		save(d);
		assertEquals("90", meal(uid, "3").getJSONObject("jiu").getString("piNum"));
		assertEquals("36", meal(uid, "3").getJSONObject("jiu").getString("gaodubaiNum"));
	}

	/** Taps the 15th of the calendar's month; returns it as yyyy-MM-dd. */
	static String tapDay(Activity d) {
		View cal = d.findViewById(R.id.calendar);
		String[] ym = text(d, R.id.calendarCenter).replace("月", "").split("年");
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
		int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		float x = (cell % 7 + 0.5f) * cal.getWidth() / 7, y = (cell / 7 + 1.5f) * cal.getHeight() / 7;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		c.set(Calendar.DAY_OF_MONTH, 15);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void switchingMealsAfterAnEditAsksWhetherToSaveIt() throws Exception {
		int uid = login("13812000003");
		ShanshiDiaryActivity d = diary(uid);
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwucan);
		answered(d, uid, 2);
		Activity p = picker(d, R.id.shanshiguleiTitleTv);
		choose(p, R.id.mantouRl, 5);
		done(d, p, R.id.guleirijitijiaoTv);
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwancan);
		save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ssdefineButton);
		assertEquals(40.0, meal(uid, "2").getDouble("guCount"), 0);
		assertTrue(((RadioButton) d.findViewById(R.id.shanshiDiaryRbwancan)).isChecked());
		answered(d, uid, 3);

		// Dinner shrimp, then 不保存 on the switch: nothing stored, and dinner's list is dropped.
		p = picker(d, R.id.shanshiyuchanpingTitleTv);
		choose(p, R.id.xiaRl, 10);
		done(d, p, R.id.yushuichanpinrijitijiaoTv);
		assertEquals("20.0克", text(d, R.id.shanshiyushuichanpinTv));
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbjiacan);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sscancelButton);
		answered(d, uid, 4);
		assertNull(meal(uid, "3"));
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwancan);
		answered(d, uid, 5);
		p = picker(d, R.id.shanshiyuchanpingTitleTv);
		assertTrue(((ArrayList<?>) p.getIntent().getSerializableExtra("listYuNum")).isEmpty());
	}

	/** Opens the calendar at the month offset months from the current one (-1 last month, 1 next month). */
	static void calendarAt(Activity d, int offset) {
		for (int i = 0; i < 2 && d.findViewById(R.id.shanshilayout_calendar).getVisibility() != View.VISIBLE; i++) {
			click(d.getWindow().getDecorView(), R.id.shanshishijianselectTv);
		}
		Calendar want = Calendar.getInstance();
		want.add(Calendar.MONTH, offset);
		for (int i = 0; i < 24; i++) {
			String[] ym = text(d, R.id.calendarCenter).replace("月", "").split("年");
			int diff = (want.get(Calendar.YEAR) - Integer.parseInt(ym[0])) * 12 + want.get(Calendar.MONTH) + 1
					- Integer.parseInt(ym[1]);
			if (diff == 0) {
				return;
			}
			click(d.getWindow().getDecorView(), diff < 0 ? R.id.calendarLeft : R.id.calendarRight);
		}
		throw new AssertionError("calendar not at month " + offset);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anotherDayShowsNoFoodsOfAMealItHasNotRecorded() throws Exception {
		int uid = login("13812000006");
		ShanshiDiaryActivity d = diary(uid);
		// Today: lunch only.
		int n = DietPaths.dayQueries(uid);
		click(d.getWindow().getDecorView(), R.id.shanshiDiaryRbwucan);
		answered(d, uid, n + 1);
		Activity p = picker(d, R.id.shanshiguleiTitleTv);
		choose(p, R.id.mantouRl, 5);
		done(d, p, R.id.guleirijitijiaoTv);
		save(d);
		assertEquals(40.0, meal(uid, "2").getDouble("guCount"), 0);
		// A day of last month: rice for breakfast.
		calendarAt(d, -1);
		n = DietPaths.dayQueries(uid);
		String day = tapDay(d);
		answered(d, uid, n + 1);
		assertEquals(day, text(d, R.id.shanshishijianselectTv));
		p = picker(d, R.id.shanshiguleiTitleTv);
		choose(p, R.id.mifanRl, 15);
		done(d, p, R.id.guleirijitijiaoTv);
		save(d);
		assertEquals(120.0, DietPaths.meal(uid, day, "1").getDouble("guCount"), 0);
		// Back to today (a day of next month is refused), whose breakfast holds nothing.
		calendarAt(d, 1);
		n = DietPaths.dayQueries(uid);
		tapDay(d);
		answered(d, uid, n + 1);
		assertEquals(ShanshiDiaryActivity.nowDate(), text(d, R.id.shanshishijianselectTv));
		p = picker(d, R.id.shanshiguleiTitleTv);
		assertTrue(((ArrayList<Gulei>) p.getIntent().getSerializableExtra("listGuNum")).isEmpty());
	}
}
