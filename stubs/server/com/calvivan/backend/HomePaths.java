/*
 * Backend stand-in (not part of the app): the home paths, answered from what is stored here as the
 * app's code reads them. The start-up syncs of HomeFragment (health history and advice, emergency
 * contacts; friends, my doctor and requests are SocialPaths'), the update check and the APK it names,
 * the app info and feedback of the user centre, the rating of an order and the device guide.
 *
 * The stores are public and static so that the other groups' paths fill them:
 * - readings(uid, kind): the health readings (HealthPaths' store) and doctor's advice of a user, kind being the name of
 *   the array the history path answers with ("bloodPressures", "bloodGlucoses", "oxygens",
 *   "temperatures", "userWeights", "adviceLists"); each item holds the fields that array's items
 *   have (see HISTORY below), e.g. {userInfoId, diastolicPressure, systolicPressure, pulseRate,
 *   testDate "yyyy-MM-dd HH:mm:ss"} or {adviceName, adviceContext, adviceTime}.
 * - emergencyContacts(uid): {id, username, relationship, userphone}.
 * - VERSIONS: the published versions of the app (publish(...)); ORDERS, FEEDBACKS, DOCUMENTS.
 */
package com.calvivan.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePaths {

	static final String BASE = AccountPaths.BASE;
	static final String APK = "/SpringMVC_EZK/upgrade/download";

	/** history path -> the array it answers with. */
	static final String[][] HISTORY = { { "historyBloodPressure", "bloodPressures" },
			{ "historyBloodGlucose", "bloodGlucoses" }, { "historyOxygen", "oxygens" },
			{ "historyTemperature", "temperatures" }, { "historyUserWeight", "userWeights" },
			{ "historyAdviceList", "adviceLists" } };

	/** One published version of the app: what getUpgrade and Community/About answer, and its APK. */
	public static class Version {
		public String appCode;
		public int appNumber;
		/** "1": the update must be taken; "0": it may wait. */
		public String isForcibly;
		public String description;
		public byte[] apk;
	}

	private static final Map<String, Map<String, List<JSONObject>>> READINGS = new HashMap<String, Map<String, List<JSONObject>>>();
	private static final Map<String, List<JSONObject>> CONTACTS = new HashMap<String, List<JSONObject>>();
	public static final List<Version> VERSIONS = Collections.synchronizedList(new ArrayList<Version>());
	static {
		// the version the app is released as (android:versionCode 1); publish() adds newer ones
		publish("eklAndroid", 1, "0", "首个版本", null);
	}
	/** Orders of deviant readings, by id: {id, uid, deviantId, status, pf}. */
	public static final Map<String, JSONObject> ORDERS = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	/** Feedback sent from the app: {gamenumber, score, subuser, content, subTime}. */
	public static final List<JSONObject> FEEDBACKS = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Pages under /SpringMVC_EZK/instructions/, by file name (e.g. "bracelet.jsp"): HTML. */
	public static final Map<String, String> DOCUMENTS = Collections.synchronizedMap(new HashMap<String, String>());

	/** The readings of the five kinds are HealthPaths' (where the add paths store them); advice is kept here. */
	public static synchronized List<JSONObject> readings(String uid, String kind) {
		if (java.util.Arrays.asList(HealthPaths.KINDS).contains(kind)) {
			return HealthPaths.list(uid, kind);
		}
		Map<String, List<JSONObject>> m = READINGS.get(uid);
		if (m == null) {
			READINGS.put(uid, m = new HashMap<String, List<JSONObject>>());
		}
		return list(m, kind);
	}

	public static synchronized List<JSONObject> emergencyContacts(String uid) {
		return list(CONTACTS, uid);
	}

	/** Publishes a version: the update paths answer with the newest one of its app code. */
	public static Version publish(String appCode, int appNumber, String isForcibly, String description, byte[] apk) {
		Version v = new Version();
		v.appCode = appCode;
		v.appNumber = appNumber;
		v.isForcibly = isForcibly;
		v.description = description;
		v.apk = apk;
		VERSIONS.add(v);
		return v;
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> m, String key) {
		List<JSONObject> l = m.get(key);
		if (l == null) {
			m.put(key, l = Collections.synchronizedList(new ArrayList<JSONObject>()));
		}
		return l;
	}

	private static List<JSONObject> copy(List<JSONObject> l) {
		synchronized (l) {
			return new ArrayList<JSONObject>(l);
		}
	}

	static Version newest(String appCode) {
		Version best = null;
		for (Version v : new ArrayList<Version>(VERSIONS)) {
			if (v.appCode.equals(appCode) && (best == null || v.appNumber >= best.appNumber)) {
				best = v;
			}
		}
		return best;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void register(final BackendServer s) {
		final Store st = s.store;
		for (final String[] h : HISTORY) {
			s.on(BASE + h[0], (p, ex) -> {
				if (!st.byUid.containsKey(uid(p))) {
					return BackendServer.reply("12", "用户不存在");
				}
				// Incremental: readings from the day given on (the app skips those it has), advice after the time given.
				String since = p.get("lastDateTime");
				boolean advice = "adviceLists".equals(h[1]);
				JSONArray a = new JSONArray();
				for (JSONObject r : copy(readings(p.get("uid"), h[1]))) {
					String t = r.optString(advice ? "adviceTime" : "testDate");
					if (since == null || since.isEmpty() || (advice ? t.compareTo(since) > 0 : t.compareTo(since) >= 0)) {
						a.put(r);
					}
				}
				return BackendServer.reply("11", "查询成功").put(h[1], a);
			});
		}
		// friendList, getMyDoctorInfo, friendApplyList, userApplyList and userAllDoctorsApply: SocialPaths.
		s.on(BASE + "getUpgrade", (p, ex) -> {
			Version v = newest(p.get("appCode"));
			if (v == null) {
				return BackendServer.reply("12", "没有版本信息");
			}
			JSONObject data = new JSONObject();
			data.put("appNumber", String.valueOf(v.appNumber));
			data.put("isForcibly", v.isForcibly);
			data.put("description", v.description);
			data.put("gameversion", "V" + v.appNumber + ".0");
			data.put("upgradeUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + APK + "?appCode=" + v.appCode
					+ "&appNumber=" + v.appNumber);
			return BackendServer.reply("11", "通过").put("data", data);
		});
		s.on(APK, (p, ex) -> apk(ex, p.get("appCode"), parse(p.get("appNumber"))));
		s.on("/Community/About", (p, ex) -> {
			Version v = newest("eklAndroid");
			if (v == null) {
				return BackendServer.reply("12", "没有版本信息");
			}
			return BackendServer.reply("11", "通过").put("game",
					new JSONObject().put("gamenumber", p.get("GameNumber")).put("gameversion", "V" + v.appNumber + ".0"));
		});
		s.on("/AndroidUserOne/EmergencyContact/ListByUID", (p, ex) -> {
			JSONObject o = new JSONObject();
			if (!st.byUid.containsKey(uid(p))) {
				return o.put("msgcode", "12").put("msg", "用户不存在");
			}
			return o.put("msgcode", "11").put("msg", "查询成功")
					.put("listemergencycontact", new JSONArray(copy(emergencyContacts(p.get("uid")))));
		});
		s.on("/AndroidUserOne/AddFeedback", (p, ex) -> {
			JSONObject o = new JSONObject();
			String content = p.get("feedback.content");
			if (!st.byUid.containsKey(parse(p.get("feedback.subuser"))) || content == null || content.isEmpty()) {
				return o.put("msgcode", "12").put("msg", "反馈失败");
			}
			FEEDBACKS.add(new JSONObject().put("gamenumber", p.get("feedback.gamenumber")).put("score", p.get("feedback.score"))
					.put("subuser", p.get("feedback.subuser")).put("content", content).put("subTime", now()));
			return o.put("msgcode", "11").put("msg", "反馈成功");
		});
		// the four personal-info paths (getNyPersonalInformation, getHealthInformation, getHealthIndicators,
		// getNyPersonalHabits) are RiskPaths', where the profile editors save them
		s.on("/SpringMVC_EZK/grabOrder/updateDeviantDataOrder", (p, ex) -> {
			JSONObject order = ORDERS.get(p.get("id"));
			if (order == null || !order.optString("uid").equals(p.get("uid"))
					|| !order.optString("deviantId").equals(p.get("deviantId"))) {
				return BackendServer.reply("12", "订单不存在");
			}
			synchronized (order) {
				order.put("pf", p.get("pf")).put("status", p.get("status"));
			}
			return BackendServer.reply("11", "评分成功");
		});
		// healthPrograms/*: RiskPaths
		for (final String page : new String[] { "bracelet.jsp", "ekl.jsp" }) {
			s.on("/SpringMVC_EZK/instructions/" + page, (p, ex) -> {
				String html = DOCUMENTS.get(page);
				if (html == null) {
					throw new IllegalStateException("no document " + page);
				}
				return html;
			});
		}
	}

	static Object apk(HttpExchange ex, String appCode, int number) {
		for (Version v : new ArrayList<Version>(VERSIONS)) {
			if (v.appCode.equals(appCode) && v.appNumber == number && v.apk != null) {
				ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + appCode + "-" + number + ".apk");
				return v.apk;
			}
		}
		throw new IllegalStateException("no such version");
	}

	static Integer uid(Map<String, String> p) {
		return parse(p.get("uid"));
	}

	static Integer parse(String s) {
		try {
			return Integer.valueOf(s);
		} catch (Exception e) {
			return -1;
		}
	}
}
