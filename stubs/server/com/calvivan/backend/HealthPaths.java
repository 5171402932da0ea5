/*
 * Backend stand-in (not part of the app): the health paths: readings, reports, steps, sleep, band data, answered from the Store as the app's code reads them.
 *
 * Readings (add*), the band's day steps (addEveryDayStep) and nights (addEveryDaySleep) are kept here in
 * public static stores, per user id; the other paths answer from them: a friend's records (seeFriendData,
 * getEveryDaySleeps), own steps and nights (getEveryDayStep, getEveryDaySleepList), the single and the
 * weekly report pages (company/healthReport, company/healthWeekReprot).
 */
package com.calvivan.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HealthPaths {

	static final String BASE = "/SpringMVC_EZK/AndroidUserOne/";
	static final String COMPANY = "/SpringMVC_EZK/company/";

	/** The kinds of reading: the name of their array in the replies, the add path, the value fields. */
	public static final String[] KINDS = { "bloodPressures", "oxygens", "bloodGlucoses", "temperatures", "userWeights" };
	static final String[] ADD = { "addBloodPressure", "addOxygen", "addBloodGlucose", "addTemperature", "addUserWeight" };
	static final String[][] FIELDS = { { "systolicPressure", "diastolicPressure", "pulsePressure", "pulseRate" },
			{ "oxygenNum", "pulseRate" }, { "bloodGlucoseNum" }, { "temperatureNum" }, { "userWeightNum" } };
	static final String[] NAMES = { "血压", "血氧", "血糖", "体温", "体重" };
	static final String[] UNITS = { "mmHg", "%", "mmol/L", "℃", "kg" };
	/** The normal range of each kind's first value (as the app's charts draw it), null for none. */
	static final double[][] NORMAL = { { 90, 140 }, { 94, 100 }, { 4, 8 }, { 36, 37.3 }, null };

	/**
	 * Readings by user id (text) and kind (one of KINDS): JSON objects with userInfoId, the kind's fields
	 * and testDate ("yyyy-MM-dd HH:mm:ss"), in the order they were added. HomePaths answers the history
	 * paths from here through {@link #readings(String, String, String)}.
	 */
	public static final Map<String, Map<String, List<JSONObject>>> readings = new HashMap<String, Map<String, List<JSONObject>>>();
	/** Day records by user id and day ("yyyy-MM-dd"), with the keys of the getEveryDayStep reply. */
	public static final Map<String, TreeMap<String, JSONObject>> steps = new HashMap<String, TreeMap<String, JSONObject>>();
	/** Nights by user id: {sleepTime, awakeTime ("yyyy-MM-dd"), data (JSON text of [{sleepTime, sleepType}])}. */
	public static final Map<String, List<JSONObject>> sleeps = new HashMap<String, List<JSONObject>>();

	private static int nextStepId = 1;

	/**
	 * The user's readings of one kind added after lastDateTime ("yyyy-MM-dd HH:mm:ss", a "T" instead of the
	 * space is read as a space), all of them when it is null or empty; the items of the history replies.
	 */
	public static synchronized JSONArray readings(String uid, String kind, String lastDateTime) {
		JSONArray a = new JSONArray();
		String after = lastDateTime == null ? "" : lastDateTime.replace('T', ' ');
		for (JSONObject r : list(uid, kind)) {
			if (r.optString("testDate").compareTo(after) > 0) {
				a.put(r);
			}
		}
		return a;
	}

	static synchronized List<JSONObject> list(String uid, String kind) {
		Map<String, List<JSONObject>> m = readings.get(uid);
		if (m == null) {
			m = new HashMap<String, List<JSONObject>>();
			readings.put(uid, m);
		}
		List<JSONObject> l = m.get(kind);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			m.put(kind, l);
		}
		return l;
	}

	static void register(final BackendServer s) {
		final Store st = s.store;
		for (int k = 0; k < KINDS.length; k++) {
			final int kind = k;
			s.on(BASE + ADD[k], (p, ex) -> {
				Store.User u = st.byToken(p.get("token"));
				if (u == null || !String.valueOf(u.uid).equals(p.get("userInfoId"))) {
					return BackendServer.reply("12", "请重新登录");
				}
				JSONObject r = new JSONObject();
				r.put("userInfoId", String.valueOf(u.uid));
				for (String f : FIELDS[kind]) {
					String v = p.get(f);
					try {
						Double.parseDouble(v);
					} catch (Exception e) {
						return BackendServer.reply("13", "数据格式错误");
					}
					r.put(f, v);
				}
				if (kind == 4) {
					r.put("partWeight", "0");
				}
				r.put("testDate", now());
				synchronized (HealthPaths.class) {
					list(r.getString("userInfoId"), KINDS[kind]).add(r);
				}
				return BackendServer.reply("11", "添加成功");
			});
		}

		// A friend's records: type 01 the readings, 02 the day steps (SocialPaths answers the path once
		// the friend's permission is checked, and hands these types on to this handler).
		BackendServer.Handler friendData = (p, ex) -> {
			String fid = p.get("fid");
			if (st.byUid.get(parse(fid)) == null || st.byUid.get(parse(p.get("uid"))) == null) {
				return BackendServer.reply("13", "用户不存在");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			if ("01".equals(p.get("type"))) {
				for (String kind : KINDS) {
					o.put(kind, readings(fid, kind, null));
				}
			} else if ("02".equals(p.get("type"))) {
				o.put("daySteps", days(fid, "", "9999"));
			} else {
				return BackendServer.reply("13", "没有该类数据");
			}
			return o;
		};
		SocialPaths.seeFriendData.put("01", friendData);
		SocialPaths.seeFriendData.put("02", friendData);

		s.on(BASE + "addEveryDayStep", (p, ex) -> {
			JSONArray data;
			try {
				data = new JSONArray(p.get("data"));
			} catch (Exception e) {
				return BackendServer.reply("13", "数据格式错误");
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject d = data.getJSONObject(i);
				String uid = d.optString("userinfoid");
				if (st.byUid.get(parse(uid)) == null) {
					return BackendServer.reply("13", "用户不存在");
				}
				String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(d.getLong("subtime")));
				synchronized (HealthPaths.class) {
					TreeMap<String, JSONObject> m = steps.get(uid);
					if (m == null) {
						m = new TreeMap<String, JSONObject>();
						steps.put(uid, m);
					}
					JSONObject r = m.get(day);
					if (r == null) {
						r = new JSONObject();
						r.put("id", String.valueOf(nextStepId++));
						m.put(day, r);
					}
					r.put("userInfoId", uid);
					r.put("distance", String.valueOf(d.getDouble("distance")));
					r.put("distanceTarget", String.valueOf(d.getDouble("distancetarget")));
					r.put("step", String.valueOf(d.getInt("step")));
					r.put("stepTarget", String.valueOf(d.getInt("steptarget")));
					r.put("calorie", String.valueOf(d.getInt("calorie")));
					r.put("calorieTarget", String.valueOf(d.getInt("calorietarget")));
					r.put("finish", String.valueOf(d.getInt("finish")));
					r.put("subTime", day + " 00:00:00");
					r.put("remark", d.optString("remark"));
				}
			}
			return BackendServer.reply("11", "上传成功");
		});

		s.on(BASE + "getEveryDayStep", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !String.valueOf(u.uid).equals(p.get("uid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("daySteps", days(p.get("uid"), date(p.get("startTime")), date(p.get("endTime"))));
			return o;
		});

		s.on(BASE + "addEveryDaySleep", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !String.valueOf(u.uid).equals(p.get("userInfoId"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			String uid = p.get("userInfoId");
			JSONObject night = new JSONObject();
			night.put("sleepTime", p.get("sleepTime"));
			night.put("awakeTime", p.get("awakeTime"));
			try {
				night.put("data", new JSONArray(p.get("data")).toString());
			} catch (Exception e) {
				return BackendServer.reply("13", "数据格式错误");
			}
			synchronized (HealthPaths.class) {
				List<JSONObject> l = sleeps.get(uid);
				if (l == null) {
					l = new ArrayList<JSONObject>();
					sleeps.put(uid, l);
				}
				for (int i = l.size() - 1; i >= 0; i--) {
					if (l.get(i).getString("sleepTime").equals(night.getString("sleepTime"))
							&& l.get(i).getString("awakeTime").equals(night.getString("awakeTime"))) {
						l.remove(i);
					}
				}
				l.add(night);
			}
			return BackendServer.reply("11", "上传成功");
		});

		// Own nights that end on awakeTime and start between startTime and endTime.
		s.on(BASE + "getEveryDaySleepList", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !String.valueOf(u.uid).equals(p.get("uid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONArray a = new JSONArray();
			for (JSONObject n : nights(p.get("uid"), date(p.get("startTime")), date(p.get("endTime")))) {
				if (n.getString("awakeTime").equals(date(p.get("awakeTime")))) {
					a.put(n);
				}
			}
			if (a.length() == 0) {
				return BackendServer.reply("13", "没有睡眠数据");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("daySleeps", a);
			return o;
		});

		// A friend's nights starting between startTime and endTime.
		s.on(BASE + "getEveryDaySleeps", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !String.valueOf(u.uid).equals(p.get("uid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONArray a = new JSONArray();
			for (JSONObject n : nights(p.get("fid"), date(p.get("startTime")), date(p.get("endTime")))) {
				a.put(n);
			}
			JSONObject o = BackendServer.reply(a.length() > 0 ? "11" : "13", a.length() > 0 ? "查询成功" : "没有睡眠数据");
			o.put("daySleeps", a);
			return o;
		});

		s.on(COMPANY + "healthReport", (p, ex) -> report(st, p.get("uid"), date(p.get("testDate")), date(p.get("testDate")),
				"单次测量报告"));
		s.on(COMPANY + "healthWeekReprot", (p, ex) -> {
			String[] week = week(date(p.get("testDate")));
			return report(st, p.get("uid"), week[0], week[1], "健康周报");
		});

		// The profile prompts of the band screen: the basic info and the health indicators of Store.User.
	}

	/** The user's day records from day first to day last ("yyyy-MM-dd"), oldest first. */
	static synchronized JSONArray days(String uid, String first, String last) {
		JSONArray a = new JSONArray();
		TreeMap<String, JSONObject> m = steps.get(uid);
		if (m != null) {
			for (JSONObject r : m.subMap(first, true, last, true).values()) {
				a.put(r);
			}
		}
		return a;
	}

	static synchronized List<JSONObject> nights(String uid, String first, String last) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		List<JSONObject> all = sleeps.get(uid);
		if (all != null) {
			for (JSONObject n : all) {
				String start = n.optString("sleepTime");
				if (start.compareTo(first) >= 0 && start.compareTo(last) <= 0) {
					l.add(n);
				}
			}
		}
		return l;
	}

	/** The report page of the user's readings from day first to day last. */
	static String report(Store st, String uid, String first, String last, String title) throws Exception {
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3><p>")
				.append(first.equals(last) ? first : first + " ~ " + last).append("</p>");
		Store.User u = st.byUid.get(parse(uid));
		if (u == null) {
			return h.append("<p>用户不存在</p></body></html>").toString();
		}
		int total = 0;
		for (int k = 0; k < KINDS.length; k++) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			synchronized (HealthPaths.class) {
				for (JSONObject r : list(uid, KINDS[k])) {
					String day = r.getString("testDate").substring(0, 10);
					if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
						l.add(r);
					}
				}
			}
			if (l.isEmpty()) {
				continue;
			}
			total += l.size();
			h.append("<h4>").append(NAMES[k]).append("</h4>");
			if (first.equals(last)) {
				h.append("<table>");
				for (JSONObject r : l) {
					h.append("<tr><td>").append(r.getString("testDate").substring(11)).append("</td><td>")
							.append(values(k, r)).append("</td><td>").append(assess(k, r.getDouble(FIELDS[k][0])))
							.append("</td></tr>");
				}
				h.append("</table>");
			} else {
				double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
				int abnormal = 0;
				for (JSONObject r : l) {
					double v = r.getDouble(FIELDS[k][0]);
					sum += v;
					min = Math.min(min, v);
					max = Math.max(max, v);
					if (!"正常".equals(assess(k, v)) && NORMAL[k] != null) {
						abnormal++;
					}
				}
				h.append("<p>测量").append(l.size()).append("次, 平均").append(num(sum / l.size())).append(UNITS[k])
						.append(", 最低").append(num(min)).append(", 最高").append(num(max)).append(", 异常")
						.append(abnormal).append("次</p>");
			}
		}
		if (total == 0) {
			h.append("<p>").append(first.equals(last) ? "当天" : "本周").append("没有测量数据</p>");
		}
		return h.append("</body></html>").toString();
	}

	static String values(int k, JSONObject r) throws Exception {
		if (k == 0) {
			return r.getString("systolicPressure") + "/" + r.getString("diastolicPressure") + " mmHg, 脉率 "
					+ r.getString("pulseRate");
		}
		if (k == 1) {
			return r.getString("oxygenNum") + "%, 心率 " + r.getString("pulseRate");
		}
		return r.getString(FIELDS[k][0]) + " " + UNITS[k];
	}

	static String assess(int k, double v) {
		if (NORMAL[k] == null) {
			return "";
		}
		return v < NORMAL[k][0] ? "偏低" : v > NORMAL[k][1] ? "偏高" : "正常";
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
	}

	/** The Sunday and the Saturday of day's week. */
	static String[] week(String day) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(day));
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		String first = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 6);
		return new String[] { first, f.format(c.getTime()) };
	}

	/** The day part of "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss"; "" for none. */
	static String date(String s) {
		return s == null ? "" : s.length() > 10 ? s.substring(0, 10) : s;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	static Integer parse(String s) {
		try {
			return Integer.valueOf(s);
		} catch (Exception e) {
			return null;
		}
	}
}
