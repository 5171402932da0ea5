/*
 * Backend stand-in (not part of the app): the diet diary, food trend and exercise paths, answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DietPaths {

	static final String BASE = "/SpringMVC_EZK/AndroidUserOne/";

	/** The nine food groups of a meal, as the meal JSON names their item lists; counts are <group>Count. */
	static final String[] GROUPS = {"gu", "rou", "yu", "dan", "nai", "dou", "shuiGuo", "shuCai", "shui"};
	/** The amounts of the wine object of a meal. */
	static final String[] WINE = {"piNum", "putaoNum", "baiNum", "gaodubaiNum"};

	/** Saved meals: uid -> day (yyyy-MM-dd) -> dietType ("1".."4") -> the meal as the app sent it. */
	static final Map<Integer, Map<String, Map<String, JSONObject>>> MEALS = new HashMap<>();
	/** How many day queries each user has had answered. */
	static final Map<Integer, Integer> DAY_QUERIES = new HashMap<>();
	/** Exercise minutes: uid -> day -> {high, middle}. */
	static final Map<Integer, Map<String, int[]>> SPORTS = new HashMap<>();

	/**
	 * Records a day's exercise minutes (high and middle intensity) for a user, as the band's records
	 * reach the server; no screen of the app records them.
	 */
	public static synchronized void addSports(int uid, String day, int high, int middle) {
		SPORTS.computeIfAbsent(uid, k -> new TreeMap<>()).put(day, new int[] {high, middle});
	}

	/** The saved meal of a user's day and dietType, or null. */
	public static synchronized JSONObject meal(int uid, String day, String dietType) {
		Map<String, JSONObject> meals = MEALS.getOrDefault(uid, new HashMap<>()).get(day);
		return meals == null ? null : meals.get(dietType);
	}

	/** How many day queries (getOneDayNyHealthyDietCount) the user has had answered. */
	public static synchronized int dayQueries(int uid) {
		return DAY_QUERIES.getOrDefault(uid, 0);
	}

	static void register(final BackendServer s) {
		final Store st = s.store;

		// The meal of one dietType on one day; saving it again replaces it.
		s.on(BASE + "addNyHealthyDiet", (p, ex) -> {
			Store.User u = user(st, p);
			if (u == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONObject meal;
			try {
				meal = new JSONObject(p.get("meal"));
			} catch (Exception e) {
				return BackendServer.reply("20000", "膳食数据有误");
			}
			String time = meal.optString("assessTime", "");
			String type = meal.optString("dietType", "");
			if (time.length() < 10 || !type.matches("[1-4]")) {
				return BackendServer.reply("20000", "膳食数据有误");
			}
			synchronized (DietPaths.class) {
				MEALS.computeIfAbsent(u.uid, k -> new TreeMap<>())
						.computeIfAbsent(time.substring(0, 10), k -> new TreeMap<>()).put(type, meal);
			}
			return BackendServer.reply("10000", "保存成功");
		});

		// The day's saved meals, one record each, with every group's items and count, and the wine object
		// (piName/piNum, …) as the app sent it.
		s.on(BASE + "getOneDayNyHealthyDietCount", (p, ex) -> {
			Store.User u = user(st, p);
			if (u == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONArray records = new JSONArray();
			for (JSONObject meal : day(u.uid, p.get("date")).values()) {
				JSONObject r = new JSONObject();
				r.put("assessTime", meal.getString("assessTime"));
				r.put("dietType", meal.getString("dietType"));
				for (String g : GROUPS) {
					JSONArray items = meal.optJSONArray(g);
					r.put(g, items == null ? new JSONArray() : items);
					r.put(g + "Count", String.valueOf(count(meal, g)));
				}
				r.put("jiu", meal.optJSONObject("jiu") == null ? new JSONObject() : meal.optJSONObject("jiu"));
				r.put("jiuCount", String.valueOf(wine(meal)));
				records.put(r);
			}
			JSONObject o = BackendServer.reply("10000", "查询成功");
			o.put("healthyDietCounts", records);
			synchronized (DietPaths.class) {
				DAY_QUERIES.merge(u.uid, 1, Integer::sum);
			}
			return o;
		});

		// Each of the last num days (today first) with the day's total of every group.
		s.on(BASE + "getCountDietCountData", (p, ex) -> {
			Store.User u = user(st, p);
			if (u == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONArray days = new JSONArray();
			for (String d : lastDays(p.get("num"))) {
				JSONObject r = new JSONObject();
				r.put("assessTime", d + " 00:00:00");
				for (String g : GROUPS) {
					double total = 0;
					for (JSONObject meal : day(u.uid, d).values()) {
						total += count(meal, g);
					}
					r.put(g + "Count", total);
				}
				days.put(r);
			}
			JSONObject o = BackendServer.reply("10000", "查询成功");
			o.put("healthyDietCounts", days);
			return o;
		});

		// Each of the last num days (today first) with its high and middle exercise minutes.
		s.on(BASE + "getOneWeekNyHealthySportsCountList", (p, ex) -> {
			Store.User u = user(st, p);
			if (u == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONArray days = new JSONArray();
			for (String d : lastDays(p.get("num"))) {
				int[] m;
				synchronized (DietPaths.class) {
					m = SPORTS.getOrDefault(u.uid, new HashMap<>()).getOrDefault(d, new int[2]);
				}
				JSONObject r = new JSONObject();
				r.put("assessTime", d + " 00:00:00");
				r.put("high", String.valueOf(m[0]));
				r.put("middle", String.valueOf(m[1]));
				days.put(r);
			}
			JSONObject o = BackendServer.reply("10000", "查询成功");
			o.put("nyHealthySportsCounts", days);
			return o;
		});
	}

	/** The user whose token and uid the request carries, else null. */
	static Store.User user(Store st, Map<String, String> p) {
		Store.User u = st.byToken(p.get("token"));
		return u != null && String.valueOf(u.uid).equals(p.get("uid")) ? u : null;
	}

	static synchronized Map<String, JSONObject> day(int uid, String date) {
		Map<String, JSONObject> meals = MEALS.getOrDefault(uid, new HashMap<>()).get(date);
		return meals == null ? new TreeMap<String, JSONObject>() : new TreeMap<String, JSONObject>(meals);
	}

	/** A group's amount in a meal: the <group>Count the app sent, else the sum of its items' num. */
	static double count(JSONObject meal, String group) {
		if (meal.has(group + "Count")) {
			return number(meal.optString(group + "Count"));
		}
		double total = 0;
		JSONArray items = meal.optJSONArray(group);
		for (int i = 0; items != null && i < items.length(); i++) {
			total += number(items.optJSONObject(i) == null ? "" : items.optJSONObject(i).optString("num"));
		}
		return total;
	}

	/** The wine a meal holds: the sum of the amounts of its wine object (the app sends jiuCount empty). */
	static double wine(JSONObject meal) {
		JSONObject jiu = meal.optJSONObject("jiu");
		double total = 0;
		for (String k : WINE) {
			total += jiu == null ? 0 : number(jiu.optString(k));
		}
		return total;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The last num days as yyyy-MM-dd, today first. */
	static String[] lastDays(String num) {
		int n = (int) number(num == null ? "" : num);
		String[] days = new String[Math.max(n, 0)];
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < days.length; i++) {
			days[i] = f.format(c.getTime());
			c.add(Calendar.DATE, -1);
		}
		return days;
	}
}
