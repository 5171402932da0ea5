/*
 * Backend stand-in (not part of the app): the account paths under /SpringMVC_EZK/AndroidUserOne/
 * (login, register, password), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

import org.json.JSONObject;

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
}
