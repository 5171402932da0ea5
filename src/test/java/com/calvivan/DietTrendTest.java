/*
 * Seeds diary meals and exercise minutes for a new user on the server, then opens the diet or
 * exercise prescription screen with a prescription object in its intent and follows a trend icon
 * to the trend screen. Each trend screen asks the server for per-day totals. rows waits for the
 * list adapter and reads each row back as "date amount", so the tests compare whole lines. Meals
 * must be saved before the prescription screen starts, because the trend screen fetches its data
 * when it opens.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivan.backend.DietPaths;
import com.cf.entity.ShanshiChufangDesc;
import com.cf.entity.YundongDesc;
import com.cf.utils.GlobalConst;
import com.cf.view.GexingShanshiActivity;
import com.cf.view.GexingYundongActivity;
import com.cf.view.GuleiQuShiActivity;
import com.cf.view.NaileiQuShiActivity;
import com.cf.view.YundongQushiActivity;
import com.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The food-group intake trends and the exercise-time trend, reached from the diet and
 * exercise prescription screens (started with the extras PersonSuggestListFragment sends them).
 */
@RunWith(RobolectricTestRunner.class)
public class DietTrendTest {

	/**
	 * The date daysAgo days before now, in local time and as yyyy-MM-dd, which is the form the
	 * trend rows show; day(0) is today.
	 */
	static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Saves a meal holding one food of a group, as the diary posts it. */
	static void saveMeal(String uid, String day, String dietType, String group, String food, double grams) throws Exception {
		JSONObject meal = new JSONObject();
		// The group key holds an array of one food with its grams as a string, and group+"Count"
		// holds the group total as a number; 120 grams gives "120.0" as num.
		meal.put(group, new org.json.JSONArray().put(new JSONObject().put("name", food).put("num", String.valueOf(grams))));
		meal.put(group + "Count", grams);
		meal.put("assessTime", day + " 00:00:00");
		meal.put("dietType", dietType);
		// Form-encoded body in which only the meal JSON is URL-encoded; the uid and the token are
		// sent as they stand.
		String body = "meal=" + URLEncoder.encode(meal.toString(), "UTF-8") + "&uid=" + uid + "&token="
				+ MyApplication.getInstance().getToken();
		HttpURLConnection c = (HttpURLConnection) new URL(GlobalConst.BaseUrl + "addNyHealthyDiet").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// The server must answer code "10000" for a saved meal, so a failed save stops the test
		// here, before any screen opens.
		assertEquals("10000", new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("code"));
	}

	/** The rows a trend screen lists once the server has answered, as "date amount". */
	static String rows(final Activity trend, int list) {
		final ListView lv = (ListView) trend.findViewById(list);
		// The list gets its adapter only after the server answers, so until polls for it instead
		// of reading the list at once.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		ListAdapter a = lv.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is inflated fresh with no convertView. The food and exercise trend rows
			// carry the same two TextView ids, so this one reader serves every trend list.
			View row = a.getView(i, null, lv);
			b.append(((TextView) row.findViewById(R.id.shanshiqushiTime)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.shanshiqushiKeshu)).getText()).append('\n');
		}
		return b.toString();
	}

	/** Taps the trend icon of the prescription row at position and opens the trend screen. */
	static Activity trendOfRow(Activity prescription, int position) {
		ListView lv = (ListView) prescription.findViewById(R.id.gexinhuashanshiLv);
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.shanshuqushiIv).performClick();
		return next(prescription);
	}

	@Test
	public void theFoodTrendsListTheLastWeeksDailyTotals() throws Exception {
		String uid = String.valueOf(DietDiaryTest.login("13812000004"));
		// Today holds two grain meals, 120 + 50 = 170 g, and two days ago holds one of 100 g, so
		// reading back from today the grain rows must show 170, 0, 100; the dairy meal lands on
		// yesterday only.
		saveMeal(uid, day(0), "1", "gu", "米饭克数", 120);
		saveMeal(uid, day(0), "2", "gu", "面条克数", 50);
		saveMeal(uid, day(2), "3", "gu", "馒头克数", 100);
		saveMeal(uid, day(1), "1", "nai", "酸奶克数", 60);

		ShanshiChufangDesc desc = new ShanshiChufangDesc();
		desc.setGuCount("170");
		desc.setGuCountTitle("谷类摄入偏少");
		desc.setNaiCount("0");
		desc.setNaiCountTitle("奶类摄入适量");
		Activity prescription = start(GexingShanshiActivity.class, new Intent().putExtra("shanshiChufangDesc", desc));

		Activity gu = trendOfRow(prescription, 0);
		assertTrue(gu instanceof GuleiQuShiActivity);
		// The prescription screen opens the trend with TimeTag "7", the one-week span that yields
		// seven rows.
		assertEquals("7", gu.getIntent().getStringExtra("TimeTag"));
		String list = rows(gu, R.id.guleiqushiLv);
		assertEquals(7, list.split("\n").length);
		assertTrue(list, list.startsWith(day(0) + " 170克\n" + day(1) + " 0克\n" + day(2) + " 100克\n"));
		assertEquals("您近一周的谷类摄入量", text(gu, R.id.guleisheruTv));
		// Only the ending of the grain title given to the prescription is expected as the amount
		// label.
		assertEquals("偏少", text(gu, R.id.guleisheruliangTv));

		// Row 5 of the prescription list opens the dairy trend, where only yesterday holds 60 g.
		Activity nai = trendOfRow(prescription, 5);
		assertTrue(nai instanceof NaileiQuShiActivity);
		assertTrue(rows(nai, R.id.naileiqushiLv).startsWith(day(0) + " 0克\n" + day(1) + " 60克\n"));
		assertEquals("您近一周的奶类摄入量", text(nai, R.id.naileisheruTv));
	}

	@Test
	public void theExerciseTrendAddsHighAndMiddleMinutesForAWeekOrAMonth() {
		int uid = DietDiaryTest.login("13812000005");
		// Today gets 20 + 15 = 35 minutes of high and middle exercise and three days ago gets 10 +
		// 0 = 10, so reading back from today the week shows 35, 0, 0, 10.
		DietPaths.addSports(uid, day(0), 20, 15);
		DietPaths.addSports(uid, day(3), 10, 0);
		YundongDesc desc = new YundongDesc();
		desc.setSportTime("35");
		desc.setSportDesc("运动量不足");
		Activity prescription = start(GexingYundongActivity.class, new Intent().putExtra("yundongDesc", desc));

		click(prescription.getWindow().getDecorView(), R.id.yundongqushiIv);
		Activity week = next(prescription);
		assertTrue(week instanceof YundongQushiActivity);
		String list = rows(week, R.id.yundongqushiLv);
		assertEquals(7, list.split("\n").length);
		assertTrue(list, list.startsWith(day(0) + " 35分钟\n" + day(1) + " 0分钟\n" + day(2) + " 0分钟\n" + day(3) + " 10分钟\n"));
		assertEquals("您近一周的运动时间趋势图", text(week, R.id.yundongQushiTv));

		// The switch button changes the span before the icon is tapped again, so the second trend
		// screen covers thirty days instead of seven.
		click(prescription.getWindow().getDecorView(), R.id.weekMonthChangeBt);
		click(prescription.getWindow().getDecorView(), R.id.yundongqushiIv);
		Activity month = next(prescription);
		assertEquals(30, rows(month, R.id.yundongqushiLv).split("\n").length);
		assertEquals("您近一月的运动时间趋势图", text(month, R.id.yundongQushiTv));
	}
}
