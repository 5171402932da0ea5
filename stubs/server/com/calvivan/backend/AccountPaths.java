/*
 * Backend stand-in (not part of the app): the account paths under /SpringMVC_EZK/AndroidUserOne/
 * (login, register, password), answered from the Store as the app's code reads them; and the older
 * account paths the older screens call (ServerIn, port 8010, answering "msgcode"; the :8080 testapp
 * login; the e-mail activation path on 6010), whose users keep plain passwords in their own map here.
 */
package com.calvivan.backend;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountPaths {

	static final String BASE = "/SpringMVC_EZK/AndroidUserOne/";
	static final String OLD = "/AndroidUserOne/";

	/** A user of the older server: registered by phone or e-mail, with a plain password. */
	public static class OldUser {
		public int uid;
		public String account;
		public String name;
		public String pass;
		/** A phone account is active at once; an e-mail account once its mail link is followed (none is here). */
		public boolean activated;
		/** Mails sent to this account (activation and password reset). */
		public int mails;
	}

	/** The older server's users, by account. */
	public static final Map<String, OldUser> oldUsers = new HashMap<String, OldUser>();
	private static int nextOldUid = 5000;
	/** The uuid sendCheckMessage gave each phone whose SMS code it accepted; resetPassWord takes it. */
	static final Map<String, String> checked = new HashMap<String, String>();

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
		s.on(BASE + "sendCheckMessage", (p, ex) -> {
			String phone = p.get("accountId");
			// The code the app was sent by the SMS service; the service itself says whether it matches.
			if (!cn.smssdk.SMSSDK.verify(phone, p.get("code"))) {
				return BackendServer.reply("12", "验证码错误");
			}
			String uuid = UUID.randomUUID().toString();
			synchronized (checked) {
				checked.put(phone, uuid);
			}
			JSONObject o = BackendServer.reply("11", "验证成功");
			o.put("uuid", uuid);
			return o;
		});
		s.on(BASE + "resetPassWord", (p, ex) -> {
			String phone = p.get("userAccount.accountId");
			Store.User u = st.users.get(phone);
			if (u == null) {
				return BackendServer.reply("16", "账号不存在");
			}
			synchronized (checked) {
				// Only after sendCheckMessage accepted an SMS code for that phone, once.
				if (checked.remove(phone) == null) {
					return BackendServer.reply("13", "请先验证手机号");
				}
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
		registerOld(s);
	}

	/** The older server's paths. */
	static void registerOld(final BackendServer s) {
		s.on(OLD + "PhoneRegister", (p, ex) -> oldRegister(p, true));
		s.on(OLD + "MailRegister", (p, ex) -> oldRegister(p, false));
		s.on(OLD + "ResetPassWord", (p, ex) -> {
			synchronized (oldUsers) {
				OldUser u = oldUsers.get(p.get("useraccount.accountid"));
				if (u == null) {
					return oldReply("16", "账号不存在");
				}
				u.pass = p.get("useraccount.accountpassword");
				return oldReply("11", "密码修改成功");
			}
		});
		s.on(OLD + "EMailReset", (p, ex) -> {
			synchronized (oldUsers) {
				OldUser u = oldUsers.get(p.get("useraccount.accountid"));
				if (u == null) {
					return oldReply("16", "该邮箱未注册");
				}
				u.mails++;
				return oldReply("11", "邮件已发送");
			}
		});
		// The activation mail again: msg "0" sent, "1" already active, "-1" no such account.
		s.on("/Community/admin/UserAccount/GetActiveUrl", (p, ex) -> {
			synchronized (oldUsers) {
				OldUser u = oldUsers.get(p.get("email"));
				JSONObject o = new JSONObject();
				if (u == null) {
					o.put("msg", "-1");
				} else if (u.activated) {
					o.put("msg", "1");
				} else {
					u.mails++;
					o.put("msg", "0");
				}
				return o;
			}
		});
		// LoginActivity's login: plain password; code "10000" with the UID, as a string.
		s.on("/testapp/AndroidUserOne/login", (p, ex) -> {
			synchronized (oldUsers) {
				OldUser u = oldUsers.get(p.get("accountId"));
				JSONObject o;
				if (u == null || !u.pass.equals(p.get("accountPassWord"))) {
					o = BackendServer.reply("3", "账号或密码错误");
					o.put("UID", "");
				} else {
					o = BackendServer.reply("10000", "登录成功");
					o.put("UID", String.valueOf(u.uid));
				}
				return o;
			}
		});
	}

	private static JSONObject oldRegister(Map<String, String> p, boolean phone) throws Exception {
		String account = p.get("useraccount.accountid");
		if (account == null || account.isEmpty()) {
			return oldReply("12", "账号不能为空");
		}
		synchronized (oldUsers) {
			if (oldUsers.containsKey(account)) {
				return oldReply("15", "用户名已存在");
			}
			OldUser u = new OldUser();
			u.uid = ++nextOldUid;
			u.account = account;
			u.name = p.get("username");
			u.pass = p.get("useraccount.accountpassword");
			u.activated = phone;
			u.mails = phone ? 0 : 1;
			oldUsers.put(account, u);
		}
		return oldReply("11", "注册成功");
	}

	static JSONObject oldReply(String msgcode, String msg) throws Exception {
		JSONObject o = new JSONObject();
		o.put("msgcode", msgcode);
		o.put("msg", msg);
		return o;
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
