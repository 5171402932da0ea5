/*
 * Backend stand-in (not part of the app): the account paths under /SpringMVC_EZK/AndroidUserOne/
 * (login, register, password), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

import org.json.JSONObject;

import java.util.Calendar;

class AccountPaths {

	static final String BASE = "/SpringMVC_EZK/AndroidUserOne/";

	static void register(final BackendServer s) {
		final Store st = s.store;
		s.on(BASE + "login", (p, ex) -> {
			Store.User u = st.login(p.get("accountId"), p.get("accountPassWord"));
			if (u == null) {
				return BackendServer.reply("3", "账号或密码错误");
			}
			JSONObject o = BackendServer.reply("11", "登录成功");
			o.put("token", u.token);
			o.put("UID", u.uid);
			return o;
		});
		s.on(BASE + "getUserInfoHealthIndicators", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !String.valueOf(u.uid).equals(p.get("uid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			JSONObject info = new JSONObject();
			info.put("uid", u.uid);
			info.put("userName", u.userName);
			info.put("userSex", u.userSex);
			info.put("userBirthday", u.userBirthday);
			info.put("age", age(u.userBirthday));
			info.put("userImage", u.userImage);
			info.put("height", u.height);
			info.put("weight", u.weight);
			info.put("communityInfoId", String.valueOf(u.communityInfoId));
			JSONObject o = BackendServer.reply("10000", "查询成功");
			o.put("userInfoHealthIndicators", info);
			return o;
		});
		s.on(BASE + "phoneRegister", (p, ex) -> {
			String account = p.get("accountId");
			if (account == null || account.isEmpty() || st.register(account, p.get("accountPassWord")) == null) {
				return BackendServer.reply("15", "该手机号已注册");
			}
			return BackendServer.reply("11", "注册成功");
		});
		s.on(BASE + "getUserAccountName", (p, ex) ->
				st.users.containsKey(p.get("accountName")) ? BackendServer.reply("15", "账号已存在")
						: BackendServer.reply("16", "账号不存在"));
		s.on(BASE + "resetPassWord", (p, ex) -> {
			Store.User u = st.users.get(p.get("userAccount.accountId"));
			if (u == null) {
				return BackendServer.reply("16", "账号不存在");
			}
			u.pass = p.get("userAccount.accountPassWord");
			return BackendServer.reply("11", "密码重置成功");
		});
		s.on(BASE + "updatePassWord", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || !u.account.equals(p.get("accountId")) || !u.pass.equals(p.get("accountPassWord"))) {
				return BackendServer.reply("12", "密码修改失败");
			}
			u.pass = p.get("newPassword");
			return BackendServer.reply("11", "密码修改成功");
		});
	}

	/** Whole years since a "yyyy-MM-dd..." birthday; "" when there is none. */
	static String age(String birthday) {
		if (birthday == null || birthday.length() < 10) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int y = Integer.parseInt(birthday.substring(0, 4));
		int md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
		int age = now.get(Calendar.YEAR) - y - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? 1 : 0);
		return String.valueOf(age);
	}
}
