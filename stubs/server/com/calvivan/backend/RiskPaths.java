/*
 * Backend stand-in (not part of the app): the risk questionnaire, report, health plan and profile paths, answered from the Store as the app's code reads them.
 *
 * The questionnaire (addNyAssess) is stored as the four JSON parts the app sends, and the report is computed
 * from them with these stated rules (a missing reading is sent as JSON null, which the app reads as "null"):
 * - BMI = weight(kg) / height(m)^2: < 18.5 体重过低 (type 0), < 24 体重正常 (1), < 28 超重 (2), else 肥胖 (3).
 * - Blood pressure (the app sends the systolic reading as lowBloodPressure, the diastolic as hightBloodPressure),
 *   the higher class of the two readings: < 120/80 正常 (0), 120-139/80-89 正常高值 (1), 140-159/90-99 1级高血压 (2),
 *   160-179/100-109 2级高血压 (3), >= 180/110 3级高血压 (4).
 * - Blood sugar: own diabetes, fasting >= 7.0 or 2 h >= 11.1 糖尿病 (3); fasting < 3.9 低血糖 (4); fasting 6.1-7.0
 *   空腹血糖受损 (1); 2 h 7.8-11.1 糖耐量异常 (2); else 正常 (0).
 * - Lipids: TC >= 6.22, TG >= 2.26, LDL >= 4.14 or own 高血脂 血脂异常 (2); TC >= 5.18, TG >= 1.70, LDL >= 3.37 or
 *   HDL < 1.04 边缘升高 (1); else 正常 (0).
 * - Ischemic cardiovascular disease, points: age (< 40: 0, +1 per 5 years from 40), systolic (< 120: -2, 120-129: 0,
 *   130-139: 1, 140-159: 2, 160-179: 5 men / 3 women, >= 180: 8 / 4), BMI (24-27.9: 1, >= 28: 2), TC >= 5.2: 1,
 *   smoking 2 men / 1 women, diabetes 1 men / 2 women; total <= 0 很低 (0), 1-4 低 (1), 5-7 中等 (2), 8-10 高 (3),
 *   >= 11 很高 (4); own 冠心病 or 脑卒中 gives 4.
 * - Osteoporosis, OSTA = (weight - age) x 0.2: > -1 低 (0), -1..-4 中等 (1), < -4 高 (2); a family hip fracture
 *   raises it one step.
 * Age is the current year minus the birthday's year (as the app counts it). Each degree type is -1 where its
 * readings are missing. *Boolean is "1" for a normal result, "0" otherwise.
 */
package com.calvivan.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RiskPaths {

	static final String BASE = AccountPaths.BASE;
	/** PersonHabitTwoActivity's address (port 8080, no token). */
	static final String HABITS_TWO = "/testapp/AndroidUserOne/";
	static final String PROGRAMS = "/SpringMVC_EZK/healthPrograms/";

	/** One submitted questionnaire: the four parts as the app sent them, and the report computed from them. */
	static class Assessment {
		int nyId;
		String num;
		String assess, assess1, assess2, assess3;
		JSONObject result;
	}

	/** A user's profile records; each stays null until first saved. */
	static class Profile {
		JSONObject info;
		int healthId, indicatorsId, habitsId;
		String health, indicators, habits;
	}

	private final Store st;
	private final Map<Integer, List<Assessment>> assessments = new HashMap<Integer, List<Assessment>>();
	private final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();
	private int nextId = 1;

	private RiskPaths(Store st) {
		this.st = st;
	}

	/**
	 * Every answer comes after a short delay, as over a network. The app's HTTP library (loopj 1.4.4) holds
	 * each response handler only weakly once the request is done; an answer that arrives at once, while the
	 * main thread is still busy starting the screen that asked, is dropped if a garbage collection comes
	 * first. A little latency lets it arrive when the main thread is free to take it.
	 */
	static final long LATENCY_MS = 300;

	private static void on(BackendServer s, String path, final BackendServer.Handler h) {
		s.on(path, (p, ex) -> {
			Thread.sleep(LATENCY_MS);
			return h.handle(p, ex);
		});
	}

	static void register(final BackendServer s) {
		final RiskPaths r = new RiskPaths(s.store);
		// Questionnaire and report.
		on(s, BASE + "addNyAssess", (p, ex) -> r.addAssess(p));
		on(s, BASE + "getMaxAssess", (p, ex) -> r.maxAssess(p));
		on(s, BASE + "getMaxNyAssess", (p, ex) -> r.maxReport(p));
		on(s, BASE + "getPageNyAssess", (p, ex) -> r.page(p));
		on(s, BASE + "getNumAssessResult", (p, ex) -> r.byNum(p));
		on(s, BASE + "delAssess", (p, ex) -> r.delete(p));
		// Diet and exercise prescriptions.
		on(s, BASE + "getOneWeekNyHealthyDiet", (p, ex) -> r.diet(p, 7));
		on(s, BASE + "getOneMonthNyHealthyDietCount", (p, ex) -> r.diet(p, 30));
		on(s, BASE + "getOneWeekNyHealthySportsCount", (p, ex) -> r.sports(p));
		// Profile editors.
		on(s, BASE + "getNyPersonalInformation", (p, ex) -> r.getInfo(p));
		on(s, BASE + "updateNyPersonalInformation", (p, ex) -> r.saveInfo(p));
		on(s, BASE + "getHealthInformation", (p, ex) -> r.getRecord(p, "health"));
		on(s, BASE + "addHealthInformation", (p, ex) -> r.saveRecord(p, "health", false));
		on(s, BASE + "updateHealthInformation", (p, ex) -> r.saveRecord(p, "health", true));
		on(s, BASE + "getHealthIndicators", (p, ex) -> r.getRecord(p, "indicators"));
		on(s, BASE + "addHealthIndicators", (p, ex) -> r.saveRecord(p, "indicators", false));
		on(s, BASE + "updateHealthIndicators", (p, ex) -> r.saveRecord(p, "indicators", true));
		on(s, BASE + "getNyPersonalHabits", (p, ex) -> r.getRecord(p, "habits"));
		on(s, BASE + "addNyPersonalHabits", (p, ex) -> r.saveRecord(p, "habits", false));
		on(s, BASE + "updateNyPersonalHabits", (p, ex) -> r.saveRecord(p, "habits", true));
		on(s, HABITS_TWO + "addNyPersonalHabits", (p, ex) -> r.habitsTwo(p, false));
		on(s, HABITS_TWO + "updateNyPersonalHabits", (p, ex) -> r.habitsTwo(p, true));
		// The health plan's information pages.
		for (final String name : PROGRAM_NAMES) {
			on(s, PROGRAMS + name, (p, ex) -> r.program(name, p, ex));
		}
	}

	// ---- questionnaire and report ----

	private Store.User user(Map<String, String> p, String uidKey) {
		Store.User u = st.byToken(p.get("token"));
		return u != null && String.valueOf(u.uid).equals(p.get(uidKey)) ? u : null;
	}

	private List<Assessment> list(Store.User u) {
		List<Assessment> l = assessments.get(u.uid);
		if (l == null) {
			l = new ArrayList<Assessment>();
			assessments.put(u.uid, l);
		}
		return l;
	}

	synchronized Object addAssess(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		if (p.get("nyAssess.assess") == null || p.get("nyAssess.assess1") == null || p.get("nyAssess.assess2") == null
				|| p.get("nyAssess.assess3") == null) {
			return BackendServer.reply("30000", "评估信息不完整");
		}
		Assessment a = new Assessment();
		a.assess = p.get("nyAssess.assess");
		a.assess1 = p.get("nyAssess.assess1");
		a.assess2 = p.get("nyAssess.assess2");
		a.assess3 = p.get("nyAssess.assess3");
		a.result = report(new JSONObject(a.assess), new JSONObject(a.assess1), new JSONArray(a.assess2),
				new JSONObject(a.assess3));
		a.nyId = nextId++;
		a.num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", a.nyId % 10000);
		list(u).add(a);
		JSONObject plan = new JSONObject();
		for (String k : new String[] { "bloodPressure", "bmi", "queXueXing", "fastingBloodSugar", "xueZhi", "guZhiShuSong" }) {
			plan.put(k + "DegreeType", a.result.getString(k + "DegreeType"));
			plan.put(k + "Desc", a.result.getString(k + "Desc"));
		}
		JSONObject o = BackendServer.reply("10000", "评估成功");
		o.put("mapAssess", plan.toString());
		return o;
	}

	private Assessment latest(Store.User u) {
		List<Assessment> l = list(u);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	synchronized Object maxAssess(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		Assessment a = latest(u);
		JSONObject o = BackendServer.reply("10000", "查询成功");
		if (a == null) {
			o.put("nyAssess", JSONObject.NULL);
		} else {
			JSONObject ny = new JSONObject();
			ny.put("assess", a.assess);
			ny.put("assess1", a.assess1);
			ny.put("assess2", a.assess2);
			ny.put("assess3", a.assess3);
			o.put("nyAssess", ny.toString());
		}
		return o;
	}

	private static String record(Assessment a) throws Exception {
		JSONObject o = new JSONObject();
		o.put("nyId", String.valueOf(a.nyId));
		o.put("num", a.num);
		o.put("assessResult", a.result.toString());
		return o.toString();
	}

	synchronized Object maxReport(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		Assessment a = latest(u);
		JSONObject o = BackendServer.reply("10000", "查询成功");
		o.put("assessResultjson", a == null ? JSONObject.NULL : record(a));
		return o;
	}

	/** The numbers of one page of the user's assessments, newest first. */
	synchronized Object page(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		int page = Integer.parseInt(p.get("page"));
		int size = Integer.parseInt(p.get("pageSize"));
		List<Assessment> l = list(u);
		JSONArray nums = new JSONArray();
		for (int i = (page - 1) * size; i < page * size && i < l.size(); i++) {
			nums.put(l.get(l.size() - 1 - i).num);
		}
		JSONObject o = BackendServer.reply("10000", "查询成功");
		o.put("nyAssesses", nums.toString());
		return o;
	}

	private Assessment find(Store.User u, String num) {
		for (Assessment a : list(u)) {
			if (a.num.equals(num)) {
				return a;
			}
		}
		return null;
	}

	synchronized Object byNum(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		Assessment a = u == null ? null : find(u, p.get("num"));
		if (a == null) {
			return BackendServer.reply("20000", "没有该评估记录");
		}
		JSONObject o = BackendServer.reply("10000", "查询成功");
		o.put("nar", record(a));
		return o;
	}

	synchronized Object delete(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		Assessment a = u == null ? null : find(u, p.get("num"));
		if (a == null) {
			return BackendServer.reply("20000", "没有该评估记录");
		}
		list(u).remove(a);
		return BackendServer.reply("10000", "删除成功");
	}

	/** A reading as a number, or null when it is blank or not a number. */
	static Double num(JSONObject o, String key) {
		try {
			return Double.valueOf(o.optString(key, "").trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The reading as sent when it is a number, else JSON null (read as "null" by the app). */
	static Object reading(JSONObject o, String key) {
		return num(o, key) == null ? JSONObject.NULL : o.optString(key).trim();
	}

	static String fmt(double v) {
		return String.format("%.1f", v);
	}

	static int age(String birthday) {
		try {
			return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Sets xDegree, xDegreeType, xBoolean and xDesc; type -1 means no readings. */
	private static void degree(JSONObject r, String x, int type, String[] names, int normalUpTo, String desc)
			throws Exception {
		r.put(x + "DegreeType", String.valueOf(type));
		r.put(x + "Degree", type < 0 ? "" : names[type]);
		r.put(x + "Boolean", type < 0 ? "-1" : type <= normalUpTo ? "1" : "0");
		r.put(x + "Desc", desc);
	}

	static final String[] BP = { "血压正常", "正常高值", "1级高血压", "2级高血压", "3级高血压" };
	static final String[] BP_ADVICE = { "请保持低盐饮食、规律运动，每年至少测量一次血压。",
			"建议每日食盐少于6克，控制体重，戒烟限酒，每周至少5天、每天30分钟中等强度运动，每3个月复查血压。",
			"建议限盐（每日少于6克）、戒烟限酒、规律运动，每周测量并记录血压；3个月后仍不达标请就医。",
			"请尽快就医，在医生指导下服用降压药物，同时限盐、戒烟限酒、控制体重，每天测量血压。",
			"请立即就医治疗，遵医嘱服药，每天测量血压，避免剧烈运动和情绪激动。" };
	static final String[] BMI = { "体重过低", "体重正常", "超重", "肥胖" };
	static final String[] BMI_ADVICE = { "建议增加优质蛋白和能量摄入，适量进行力量训练，必要时就医查明原因。",
			"请保持均衡饮食和规律运动。",
			"建议控制总能量摄入，少吃油脂和甜食，每周至少150分钟中等强度运动，使BMI降到24以下。",
			"建议在医生或营养师指导下减重，每日减少300-500千卡能量摄入，每周运动不少于150分钟，先减去体重的5%-10%。" };
	static final String[] ICVD = { "风险很低", "风险低", "风险中等", "风险高", "风险很高" };
	static final String[] ICVD_ADVICE = { "请保持健康的生活方式，每年体检一次。", "请保持健康的生活方式，每年体检一次。",
			"建议控制血压、血脂和体重，戒烟，每半年复查一次。", "请尽快就医，在医生指导下控制各项危险因素。",
			"请尽快就医，在医生指导下控制各项危险因素，必要时进行药物治疗。" };
	static final String[] SUGAR = { "血糖正常", "空腹血糖受损", "糖耐量异常", "糖尿病", "低血糖" };
	static final String[] SUGAR_ADVICE = { "请保持均衡饮食和规律运动，每年检测一次血糖。",
			"属糖尿病前期，建议控制主食和甜食，增加运动，3-6个月复查空腹和餐后2小时血糖。",
			"属糖尿病前期，建议减少精制米面和甜食，餐后适量活动，3-6个月复查。",
			"请在医生指导下用药，定时定量进餐，规律监测血糖，预防并发症。",
			"请规律进餐，随身携带糖果，出现心慌、出汗时及时补充糖分并就医。" };
	static final String[] LIPID = { "血脂正常", "血脂边缘升高", "血脂异常" };
	static final String[] LIPID_ADVICE = { "请保持低脂饮食和规律运动。",
			"建议减少动物脂肪和胆固醇摄入，增加膳食纤维，规律运动，半年后复查血脂。",
			"建议在医生指导下治疗，严格限制饱和脂肪和胆固醇摄入，戒烟限酒，3个月后复查血脂。" };
	static final String[] BONE = { "风险低", "风险中等", "风险高" };
	static final String[] BONE_ADVICE = { "请每日摄入300克奶类，多晒太阳，坚持负重运动。",
			"建议增加钙和维生素D摄入，坚持负重运动，戒烟限酒，必要时做骨密度检查。",
			"建议尽快做骨密度检查，在医生指导下补充钙和维生素D，注意防止跌倒。" };

	/** The report the report screens read, computed from one questionnaire. */
	static JSONObject report(JSONObject a, JSONObject a1, JSONArray a2, JSONObject a3) throws Exception {
		JSONObject r = new JSONObject();
		String sex = a.optString("userSex");
		boolean man = !"女".equals(sex);
		int age = age(a.optString("userBirthday"));
		boolean ownDiabetes = false, ownLipid = false, ownHeart = false, familyHip = false;
		JSONArray history = new JSONArray();
		for (int i = 0; i < a2.length(); i++) {
			JSONObject d = a2.getJSONObject(i);
			history.put(d);
			String name = d.optString("diseaseName");
			if ("1".equals(d.optString("type"))) {
				ownDiabetes |= "糖尿病".equals(name);
				ownLipid |= "高血脂".equals(name);
				ownHeart |= "冠心病".equals(name) || "脑卒中".equals(name);
			} else {
				familyHip |= "髋部骨折".equals(name);
			}
		}
		r.put("userName", a.optString("userName"));
		r.put("userBirthday", a.optString("userBirthday"));
		r.put("userSex", sex);
		r.put("doctor", ownDiabetes ? "是" : "否");
		r.put("diseaseHistory", history);
		r.put("smoke", a3.optString("smoke"));
		r.put("drink", a3.optString("drink"));
		boolean smokes = "吸烟".equals(a3.optString("smoke"));

		// BMI
		Double h = num(a1, "height"), w = num(a1, "weight");
		Double bmi = h != null && w != null && h > 0 ? w / (h / 100) / (h / 100) : null;
		int bmiType = bmi == null ? -1 : bmi < 18.5 ? 0 : bmi < 24 ? 1 : bmi < 28 ? 2 : 3;
		r.put("bmi", bmi == null ? JSONObject.NULL : fmt(bmi));
		r.put("bmiNormal", "18.5-23.9");
		degree(r, "bmi", bmiType, BMI, 1, bmiType < 0 ? ""
				: "您的BMI为" + fmt(bmi) + "，评估结果：" + BMI[bmiType] + "。" + BMI_ADVICE[bmiType]);

		// Waistline
		Double waist = num(a1, "waistline");
		r.put("waistline", reading(a1, "waistline"));
		r.put("waistlineNormal", man ? "<90" : "<85");
		r.put("waistlineDegree", waist == null ? "" : waist < (man ? 90 : 85) ? "正常" : "中心性肥胖");

		// Blood pressure
		Double sbp = num(a1, "lowBloodPressure"), dbp = num(a1, "hightBloodPressure");
		int bpType = -1;
		if (sbp != null) {
			bpType = sbp < 120 ? 0 : sbp < 140 ? 1 : sbp < 160 ? 2 : sbp < 180 ? 3 : 4;
		}
		if (dbp != null) {
			bpType = Math.max(bpType, dbp < 80 ? 0 : dbp < 90 ? 1 : dbp < 100 ? 2 : dbp < 110 ? 3 : 4);
		}
		r.put("lowBloodPressure", reading(a1, "lowBloodPressure"));
		r.put("hightBloodPressure", reading(a1, "hightBloodPressure"));
		r.put("lowBloodPressureNormal", "<120");
		r.put("hightBloodPressureNormal", "<80");
		degree(r, "bloodPressure", bpType, BP, 0, bpType < 0 ? ""
				: "您的血压为" + a1.optString("lowBloodPressure") + "/" + a1.optString("hightBloodPressure")
						+ "mmHg，评估结果：" + BP[bpType] + "。" + BP_ADVICE[bpType]);

		// Oximetry
		Double ox = num(a1, "oximetry");
		r.put("oximetry", reading(a1, "oximetry"));
		r.put("oximetryNormal", "95-100");
		r.put("oximetryDegree", ox == null ? "" : ox >= 95 ? "正常" : "偏低");

		// Blood sugar
		Double fbg = num(a1, "fastingBloodSugar"), tbg = num(a1, "twoHoursBloodSugar");
		int sugarType = -1;
		if (fbg != null || tbg != null || ownDiabetes) {
			if (ownDiabetes || fbg != null && fbg >= 7.0 || tbg != null && tbg >= 11.1) {
				sugarType = 3;
			} else if (fbg != null && fbg < 3.9) {
				sugarType = 4;
			} else if (fbg != null && fbg >= 6.1) {
				sugarType = 1;
			} else if (tbg != null && tbg >= 7.8) {
				sugarType = 2;
			} else {
				sugarType = 0;
			}
		}
		r.put("fastingBloodSugar", reading(a1, "fastingBloodSugar"));
		r.put("fastingBloodSugarNormal", "3.9-6.1");
		r.put("twoHoursBloodSugar", reading(a1, "twoHoursBloodSugar"));
		r.put("twoHoursBloodSugarNormal", "<7.8");
		degree(r, "fastingBloodSugar", sugarType, SUGAR, 0, sugarType < 0 ? ""
				: "您的空腹血糖为" + (fbg == null ? "-" : a1.optString("fastingBloodSugar")) + "mmol/L，餐后2小时血糖为"
						+ (tbg == null ? "-" : a1.optString("twoHoursBloodSugar")) + "mmol/L，评估结果："
						+ SUGAR[sugarType] + "。" + SUGAR_ADVICE[sugarType]);

		// Lipids
		Double tc = num(a1, "totalCholesterol"), tg = num(a1, "triglycerides"),
				hdl = num(a1, "highDensityLipoprotein"), ldl = num(a1, "lowDensityLipoprotein");
		int lipidType = -1;
		if (tc != null || tg != null || hdl != null || ldl != null || ownLipid) {
			if (ownLipid || tc != null && tc >= 6.22 || tg != null && tg >= 2.26 || ldl != null && ldl >= 4.14) {
				lipidType = 2;
			} else if (tc != null && tc >= 5.18 || tg != null && tg >= 1.70 || ldl != null && ldl >= 3.37
					|| hdl != null && hdl < 1.04) {
				lipidType = 1;
			} else {
				lipidType = 0;
			}
		}
		r.put("totalCholesterol", reading(a1, "totalCholesterol"));
		r.put("totalCholesterolNormal", "<5.18");
		r.put("triglycerides", reading(a1, "triglycerides"));
		r.put("triglyceridesNormal", "<1.70");
		r.put("highDensityLipoprotein", reading(a1, "highDensityLipoprotein"));
		r.put("highDensityLipoproteinNormal", ">=1.04");
		r.put("lowDensityLipoprotein", reading(a1, "lowDensityLipoprotein"));
		r.put("lowDensityLipoproteinNormal", "<3.37");
		degree(r, "xueZhi", lipidType, LIPID, 0, lipidType < 0 ? ""
				: "您的总胆固醇为" + orDash(tc, a1, "totalCholesterol") + "、甘油三酯为" + orDash(tg, a1, "triglycerides")
						+ "、高密度脂蛋白为" + orDash(hdl, a1, "highDensityLipoprotein") + "、低密度脂蛋白为"
						+ orDash(ldl, a1, "lowDensityLipoprotein") + "mmol/L，评估结果：" + LIPID[lipidType] + "。"
						+ LIPID_ADVICE[lipidType]);

		// Ischemic cardiovascular disease
		int icvdType = -1;
		String icvdDesc = "";
		if (ownHeart) {
			icvdType = 4;
			icvdDesc = "您已患有冠心病或脑卒中，评估结果：" + ICVD[4] + "。" + ICVD_ADVICE[4];
		} else if (sbp != null && age >= 0) {
			int points = age < 40 ? 0 : (age - 40) / 5 + 1;
			points += sbp < 120 ? -2 : sbp < 130 ? 0 : sbp < 140 ? 1 : sbp < 160 ? 2 : sbp < 180 ? (man ? 5 : 3) : (man ? 8 : 4);
			points += bmi == null || bmi < 24 ? 0 : bmi < 28 ? 1 : 2;
			points += tc != null && tc >= 5.2 ? 1 : 0;
			points += smokes ? (man ? 2 : 1) : 0;
			points += ownDiabetes ? (man ? 1 : 2) : 0;
			icvdType = points <= 0 ? 0 : points <= 4 ? 1 : points <= 7 ? 2 : points <= 10 ? 3 : 4;
			icvdDesc = "根据年龄、收缩压、BMI、总胆固醇、吸烟和糖尿病史计算得" + points + "分，未来10年缺血性心血管病"
					+ ICVD[icvdType] + "。" + ICVD_ADVICE[icvdType];
		}
		degree(r, "queXueXing", icvdType, ICVD, 1, icvdDesc);

		// Osteoporosis
		int boneType = -1;
		String boneDesc = "";
		if (w != null && age >= 0) {
			double osta = (w - age) * 0.2;
			boneType = osta > -1 ? 0 : osta >= -4 ? 1 : 2;
			if (familyHip && boneType < 2) {
				boneType++;
			}
			boneDesc = "您的骨质疏松自我筛查指数(OSTA)=(体重-年龄)×0.2=" + fmt(osta) + (familyHip ? "，有髋部骨折家族史" : "")
					+ "，评估结果：骨质疏松" + BONE[boneType] + "。" + BONE_ADVICE[boneType];
		}
		degree(r, "guZhiShuSong", boneType, BONE, 0, boneDesc);
		return r;
	}

	private static String orDash(Double v, JSONObject o, String key) {
		return v == null ? "-" : o.optString(key).trim();
	}

	// ---- diet and exercise prescriptions ----

	/** Calls another path of this stand-in (the diet and exercise diaries) as the app would. */
	static JSONObject call(String path, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORTS[0] + path)
					.openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			if (c.getResponseCode() != 200) {
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			JSONObject o = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
			return "10000".equals(o.optString("code")) ? o : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** A JSON array held as text (or as an array) under key; empty when absent or "null". */
	static JSONArray array(JSONObject o, String key) {
		try {
			Object v = o.opt(key);
			return v instanceof JSONArray ? (JSONArray) v : new JSONArray(String.valueOf(v));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	static final String[] FOOD = { "gu", "rou", "yu", "dan", "dou", "nai", "shuCai", "shuiGuo", "shui" };
	static final String[] FOOD_NAME = { "谷薯类", "畜禽肉类", "鱼虾类", "蛋类", "大豆及坚果类", "奶类", "蔬菜类", "水果类", "饮水" };
	/** The advised daily range of each food group (grams; water in millilitres), as the prescription screen shows it. */
	static final int[][] FOOD_RANGE = { { 250, 400 }, { 50, 75 }, { 50, 100 }, { 25, 50 }, { 30, 50 }, { 300, 500 },
			{ 300, 500 }, { 200, 400 }, { 1200, 2500 } };

	/**
	 * The average daily intake of each food group over the last days (today included), from the diet diary
	 * (getOneDayNyHealthyDietCount, one call a day), compared with the advised ranges.
	 */
	Object diet(Map<String, String> p, int days) throws Exception {
		Store.User u;
		synchronized (this) {
			u = user(p, "uid");
		}
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		double[] total = new double[FOOD.length];
		int recorded = 0;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < days; i++) {
			Map<String, String> q = new HashMap<String, String>();
			q.put("uid", p.get("uid"));
			q.put("token", p.get("token"));
			q.put("date", f.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, -1);
			JSONObject day = call(BASE + "getOneDayNyHealthyDietCount", q);
			JSONArray meals = day == null ? new JSONArray() : array(day, "healthyDietCounts");
			if (meals.length() > 0) {
				recorded++;
			}
			for (int m = 0; m < meals.length(); m++) {
				for (int k = 0; k < FOOD.length; k++) {
					try {
						total[k] += Double.parseDouble(meals.getJSONObject(m).optString(FOOD[k] + "Count"));
					} catch (NumberFormatException e) {
						// "null" or blank: nothing eaten of that group
					}
				}
			}
		}
		String period = days == 7 ? "近一周" : "近一月";
		JSONObject o = BackendServer.reply("10000", recorded == 0 ? "不存在用户记录" : "查询成功");
		for (int k = 0; k < FOOD.length; k++) {
			long avg = recorded == 0 ? 0 : Math.round(total[k] / recorded);
			String unit = k == FOOD.length - 1 ? "毫升" : "克";
			String range = FOOD_RANGE[k][0] + "-" + FOOD_RANGE[k][1] + unit;
			String title, advice;
			if (recorded == 0) {
				title = FOOD_NAME[k] + "暂无记录";
				advice = "请先填写膳食日记。";
			} else if (avg < FOOD_RANGE[k][0]) {
				title = FOOD_NAME[k] + "摄入不足";
				advice = "建议适当增加" + FOOD_NAME[k] + "的摄入。";
			} else if (avg > FOOD_RANGE[k][1]) {
				title = FOOD_NAME[k] + "摄入过多";
				advice = "建议适当减少" + FOOD_NAME[k] + "的摄入。";
			} else {
				title = FOOD_NAME[k] + "摄入适量";
				advice = "请继续保持。";
			}
			o.put(FOOD[k] + "Count", String.valueOf(avg));
			o.put(FOOD[k] + "CountTitle", title);
			o.put(FOOD[k] + "CountDesc", period + "平均每天摄入" + FOOD_NAME[k] + avg + unit + "，推荐每天" + range + "。" + advice);
		}
		JSONObject habits = null;
		synchronized (this) {
			Assessment a = latest(u);
			if (a != null) {
				habits = new JSONObject(a.assess3);
			}
		}
		boolean drinks = habits != null && "喝酒".equals(habits.optString("drink"));
		o.put("jiuCountTitle", drinks ? "限量饮酒" : "不饮酒");
		o.put("jiuCountDesc", drinks ? "您有饮酒习惯，建议成年男性每天饮酒的酒精量不超过25克，女性不超过15克。"
				: "您没有饮酒习惯，请继续保持。");
		return o;
	}

	/**
	 * The exercise minutes (high + middle intensity) of the last dateNum days, from the exercise records
	 * (getOneWeekNyHealthySportsCountList), compared with 150 minutes a week.
	 */
	Object sports(Map<String, String> p) throws Exception {
		Store.User u;
		synchronized (this) {
			u = user(p, "uid");
		}
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		int days = Integer.parseInt(p.get("dateNum"));
		Map<String, String> q = new HashMap<String, String>();
		q.put("uid", p.get("uid"));
		q.put("token", p.get("token"));
		q.put("num", p.get("dateNum"));
		JSONObject list = call(BASE + "getOneWeekNyHealthySportsCountList", q);
		JSONArray items = list == null ? new JSONArray() : array(list, "nyHealthySportsCounts");
		long minutes = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			minutes += it.optLong("high", 0) + it.optLong("middle", 0);
		}
		JSONObject o = BackendServer.reply("10000", "查询成功");
		if (minutes == 0) {
			o.put("sports", "没有运动记录");
			return o;
		}
		long perWeek = Math.round(minutes * 7.0 / days);
		o.put("sportsTime", String.valueOf(minutes));
		o.put("sports", (days == 7 ? "您近一周" : "您近一月") + "共运动" + minutes + "分钟，平均每周" + perWeek + "分钟。"
				+ (perWeek >= 150 ? "已达到每周150分钟中等强度运动的推荐量，请继续保持。"
						: "低于每周150分钟中等强度运动的推荐量，建议每周至少5天、每天30分钟快走、慢跑或游泳等运动。"));
		return o;
	}

	// ---- profile editors ----

	private Profile profile(Store.User u) {
		Profile pr = profiles.get(u.uid);
		if (pr == null) {
			pr = new Profile();
			profiles.put(u.uid, pr);
		}
		return pr;
	}

	synchronized Object getInfo(Map<String, String> p) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		JSONObject info = profile(u).info;
		JSONObject o = BackendServer.reply("10000", "查询成功");
		o.put("userInfo", info == null ? JSONObject.NULL : info.toString());
		return o;
	}

	static final String[][] INFO_FIELDS = { { "userName", "userInfo.userName" }, { "userSex", "userInfo.userSex" },
			{ "userBirthday", "userInfo.userBirthday" }, { "userIdCard", "userInfo.userIdCard" },
			{ "phone", "userInfo.phone" }, { "livePlace", "userInfo.livePlace" }, { "nation", "nyUserInfo.nation" },
			{ "education", "nyUserInfo.education" }, { "maritalStatus", "nyUserInfo.maritalStatus" },
			{ "securityCard", "nyUserInfo.securityCard" }, { "occupation", "nyUserInfo.occupation" } };

	/** Saves the basic information (add and update alike) and the profile fields it holds. */
	synchronized Object saveInfo(Map<String, String> p) throws Exception {
		Store.User u = user(p, "userInfo.id");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		Profile pr = profile(u);
		JSONObject info = pr.info == null ? new JSONObject() : pr.info;
		info.put("id", String.valueOf(u.uid));
		for (String[] f : INFO_FIELDS) {
			// The app leaves the birthday out when it is empty; a stored one then stays.
			if (p.containsKey(f[1]) || !info.has(f[0])) {
				info.put(f[0], p.containsKey(f[1]) ? p.get(f[1]) : JSONObject.NULL);
			}
		}
		pr.info = info;
		u.userName = info.optString("userName");
		u.userSex = info.optString("userSex");
		u.userBirthday = info.isNull("userBirthday") ? "" : info.optString("userBirthday");
		try {
			u.communityInfoId = Integer.parseInt(info.optString("securityCard"));
		} catch (NumberFormatException e) {
			// not a community card number: the community stays as it was
		}
		return BackendServer.reply("10000", "保存成功");
	}

	/** The field name and the record key of each profile record kind. */
	private static String field(String kind) {
		return "health".equals(kind) ? "healthInformation" : "indicators".equals(kind) ? "healthIndicators" : "personalHabits";
	}

	private static String reply(String kind) {
		return "health".equals(kind) ? "healthInformations" : "indicators".equals(kind) ? "nyHealthIndicators" : "nyPersonalHabits";
	}

	private static String param(String kind) {
		return "health".equals(kind) ? "diseaseHistory" : "indicators".equals(kind) ? "nyHealthIndicators" : "nyPersonalHabits";
	}

	synchronized Object getRecord(Map<String, String> p, String kind) throws Exception {
		Store.User u = user(p, "uid");
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		Profile pr = profile(u);
		String data = "health".equals(kind) ? pr.health : "indicators".equals(kind) ? pr.indicators : pr.habits;
		int id = "health".equals(kind) ? pr.healthId : "indicators".equals(kind) ? pr.indicatorsId : pr.habitsId;
		JSONObject o = BackendServer.reply("10000", "查询成功");
		if (data == null) {
			o.put(reply(kind), JSONObject.NULL);
		} else {
			JSONObject rec = new JSONObject();
			rec.put("nyId", String.valueOf(id));
			rec.put("userId", String.valueOf(u.uid));
			rec.put(field(kind), data);
			o.put(reply(kind), rec.toString());
		}
		return o;
	}

	/** Adds a record (an existing one is replaced) or updates the record whose id is given. */
	synchronized Object saveRecord(Map<String, String> p, String kind, boolean update) throws Exception {
		return store(user(p, "uid"), p, kind, update);
	}

	private Object store(Store.User u, Map<String, String> p, String kind, boolean update) throws Exception {
		if (u == null) {
			return BackendServer.reply("12", "请重新登录");
		}
		String data = p.get(param(kind));
		if (data == null) {
			return BackendServer.reply("30000", "信息不完整");
		}
		// Parsed only to refuse what is not the JSON the screens read back.
		if ("health".equals(kind)) {
			new JSONArray(data);
		} else {
			new JSONObject(data);
		}
		Profile pr = profile(u);
		int id = "health".equals(kind) ? pr.healthId : "indicators".equals(kind) ? pr.indicatorsId : pr.habitsId;
		if (update && (id == 0 || !String.valueOf(id).equals(p.get("id")))) {
			return BackendServer.reply("20000", "没有该记录");
		}
		if (!update) {
			id = nextId++;
		}
		if ("health".equals(kind)) {
			pr.health = data;
			pr.healthId = id;
		} else if ("indicators".equals(kind)) {
			pr.indicators = data;
			pr.indicatorsId = id;
			JSONObject t = new JSONObject(data);
			u.height = t.optString("height");
			u.weight = t.optString("weight");
		} else {
			pr.habits = data;
			pr.habitsId = id;
		}
		return BackendServer.reply("10000", "保存成功");
	}

	/** PersonHabitTwoActivity's paths: no token; add names the user by uid, update by the record's id. */
	synchronized Object habitsTwo(Map<String, String> p, boolean update) throws Exception {
		Store.User u = null;
		if (!update) {
			u = p.get("uid") == null ? null : st.byUid.get(Integer.valueOf(p.get("uid")));
		} else {
			for (Map.Entry<Integer, Profile> e : profiles.entrySet()) {
				if (e.getValue().habitsId != 0 && String.valueOf(e.getValue().habitsId).equals(p.get("id"))) {
					u = st.byUid.get(e.getKey());
				}
			}
			if (u == null) {
				return BackendServer.reply("20000", "没有该记录");
			}
		}
		return store(u, p, "habits", update);
	}

	// ---- the health plan's information pages ----

	static final String[] PROGRAM_NAMES = { "bloodPressureHealthPrograms", "obesityHealthPrograms",
			"ischemicCardiovascularHealthPrograms", "diabetesHealthPrograms", "hypoglycemiaHealthPrograms",
			"bloodLipidHealthPrograms", "osteoporosisHealthPrograms" };
	/** Per page: title, diet, exercise, daily life, monitoring. */
	static final String[][] PROGRAM_TEXT = {
			{ "高血压健康计划", "每日食盐不超过6克，少吃腌制食品；多吃新鲜蔬菜水果和低脂奶类。",
					"每周至少5天、每天30分钟快走、慢跑、骑车或游泳等中等强度运动。", "戒烟限酒，控制体重，保证睡眠，保持心情平和。",
					"每周测量并记录血压，遵医嘱服药，不可自行停药。" },
			{ "肥胖健康计划", "控制总能量，每日减少300-500千卡；少油少糖，主食粗细搭配，晚餐七分饱。",
					"每周至少150分钟中等强度有氧运动，加上每周2-3次力量练习。", "减少久坐，每坐1小时起身活动；规律作息。",
					"每周称一次体重并测量腰围，目标是每月减重1-2千克。" },
			{ "缺血性心血管病健康计划", "低盐低脂饮食，少吃动物内脏和油炸食品，多吃全谷物、蔬菜和鱼类。",
					"每周至少150分钟中等强度运动，避免突然的剧烈运动。", "戒烟限酒，控制体重，避免情绪激动和过度劳累。",
					"定期检查血压、血脂和血糖，出现胸闷胸痛及时就医。" },
			{ "糖尿病健康计划", "定时定量进餐，控制主食，选择低升糖指数食物，少吃甜食和含糖饮料。",
					"餐后1小时进行30分钟快走等中等强度运动，每周至少150分钟。", "戒烟限酒，注意足部护理，随身携带糖果以防低血糖。",
					"规律监测空腹和餐后血糖，每3个月检查一次糖化血红蛋白。" },
			{ "低血糖健康计划", "一日三餐定时，可少量多餐，每餐都要有主食，避免空腹饮酒。",
					"避免空腹运动，运动前后适当加餐，运动时随身携带糖果。", "出现心慌、出汗、手抖时立即进食含糖食物。",
					"反复出现低血糖请及时就医，查明原因并调整用药。" },
			{ "血脂异常健康计划", "少吃动物脂肪、内脏和油炸食品，每日烹调油不超过25克，多吃燕麦、豆类和蔬菜。",
					"每周至少150分钟中等强度有氧运动。", "戒烟限酒，控制体重。", "每3-6个月复查血脂，遵医嘱服用调脂药物。" },
			{ "骨质疏松健康计划", "每日摄入300克奶类，多吃豆制品和深绿色蔬菜，少喝浓茶和咖啡。",
					"坚持快走、太极拳等负重运动，每天晒太阳15-30分钟。", "戒烟限酒，居家防滑，预防跌倒。",
					"定期进行骨密度检查，遵医嘱补充钙和维生素D。" } };

	/**
	 * GET: the page as HTML (written here, since the server sends every text reply as JSON); POST (TestActivity,
	 * with uid and token): the page's exercise advice as JSON, under "sports".
	 */
	Object program(String name, Map<String, String> p, HttpExchange ex) throws Exception {
		String[] t = null;
		for (int i = 0; i < PROGRAM_NAMES.length; i++) {
			if (PROGRAM_NAMES[i].equals(name)) {
				t = PROGRAM_TEXT[i];
			}
		}
		if ("POST".equals(ex.getRequestMethod())) {
			synchronized (this) {
				if (user(p, "uid") == null) {
					return BackendServer.reply("12", "请重新登录");
				}
			}
			JSONObject o = BackendServer.reply("10000", "查询成功");
			o.put("sports", t[2]);
			return o;
		}
		String[] heads = { "饮食", "运动", "生活方式", "监测" };
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(t[0]).append("</title></head><body><h2>").append(t[0]).append("</h2>");
		for (int i = 0; i < heads.length; i++) {
			html.append("<h3>").append(heads[i]).append("</h3><p>").append(t[i + 1]).append("</p>");
		}
		byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
		// The reply is complete; BackendServer's own attempt to send one more fails on the closed exchange.
		return null;
	}
}
