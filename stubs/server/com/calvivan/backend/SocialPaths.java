/*
 * Backend stand-in (not part of the app): the doctor, friend, request, permission, contract and photo paths, answered from the Store as the app's code reads them.
 *
 * Data (public, so that the home paths and tests can share it):
 * - doctors: registered users marked as doctors, with the fields only doctors have;
 * - friends: who is whose friend (both ways);
 * - friendApplies: friend requests (status 0 pending, 1 agreed, 2 refused; result 0 new, 1 answered,
 *   2 finished by the sender);
 * - authors: what a user lets a friend see ("01" health, "02" sport, "03" illness, "04" urgent);
 * - contracts / doctorApplies: the doctor a user has signed with, and the sign (type 1) and end
 *   (type 2) requests, which the doctor answers (answerContract stands for the doctor's side);
 * - photos: medical-record photos; they and the pictures sent in a chat (uploaded to /pub/upfile,
 *   port 7080) are served by /pub/file?name=...
 * The other sides (a friend's or a doctor's app) are stood for by the public static methods below.
 * The start-up paths of HomeFragment that read these (friendList, getMyDoctorInfo, friendApplyList,
 * userApplyList, userAllDoctorsApply) are registered here as well.
 */
package com.calvivan.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialPaths {

	static final String BASE = AccountPaths.BASE;

	public static class Doctor {
		public String office = "";
		public String hospital = "";
		public String professional = "";
		/** What the doctor looks after, e.g. "血压,血糖" (the search by condition). */
		public String conditions = "";
	}

	public static class Apply {
		public int id;
		public int from;
		public int to;
		public int status;
		public int result;
		public String subTime;
		/** Deleted from the records of the sender / the receiver. */
		public boolean hiddenFrom, hiddenTo;
	}

	public static class DoctorApply {
		public int id;
		public int uid;
		public int did;
		/** 1 sign, 2 end the contract. */
		public int type;
		public int status;
		public int result;
		public String subTime;
		/** 1 once the user deleted it from the records. */
		public int userStatus;
	}

	public static class Photo {
		public int id;
		public int uid;
		public String typeName;
		public String url;
		public String subTime;
	}

	public static final Map<Integer, Doctor> doctors = new HashMap<Integer, Doctor>();
	public static final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	public static final List<Apply> friendApplies = new ArrayList<Apply>();
	/** Key "uid>fid": the codes uid lets fid see, e.g. "01,03". */
	public static final Map<String, String> authors = new HashMap<String, String>();
	/** user -> the doctor signed with. */
	public static final Map<Integer, Integer> contracts = new HashMap<Integer, Integer>();
	public static final List<DoctorApply> doctorApplies = new ArrayList<DoctorApply>();
	public static final List<Photo> photos = new ArrayList<Photo>();
	/**
	 * SeeFriendData by type, once the friend's permission is checked: "03" (illness) is answered
	 * here; the groups of the other types ("01" health, "02" sport) put their handlers in this map
	 * (registering the path themselves would be replaced by this class's). Else code "404".
	 */
	public static final Map<String, BackendServer.Handler> seeFriendData = new HashMap<String, BackendServer.Handler>();

	/** Uploaded pictures and photos by name. */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static int nextId = 0;

	public static void register(final BackendServer s) {
		final Store st = s.store;

		// ---- start-up of the main screen (HomeFragment)
		s.on(BASE + "friendList", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			JSONArray list = new JSONArray();
			synchronized (SocialPaths.class) {
				for (int fid : friendsOf(u.uid)) {
					Store.User f = st.byUid.get(fid);
					JSONObject o = person(f);
					o.put("id", String.valueOf(f.uid));
					o.put("isdoctor", doctors.containsKey(fid) ? "1" : "0");
					list.put(o);
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("friendList", list);
			return o;
		});
		s.on(BASE + "getMyDoctorInfo", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			Integer did;
			synchronized (SocialPaths.class) {
				did = contracts.get(u.uid);
			}
			if (did == null) {
				return BackendServer.reply("13", "暂无签约医生");
			}
			JSONObject d = person(st.byUid.get(did));
			d.put("id", String.valueOf(did));
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("mapInfo", d);
			return o;
		});
		s.on(BASE + "friendApplyList", (p, ex) -> applyList(st, p, true));
		s.on(BASE + "userApplyList", (p, ex) -> applyList(st, p, false));
		s.on(BASE + "userAllDoctorsApply", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			int type = Integer.parseInt(p.get("type"));
			JSONArray list = new JSONArray();
			synchronized (SocialPaths.class) {
				for (DoctorApply a : doctorApplies) {
					if (a.uid == u.uid && a.type == type && a.userStatus == 0) {
						Store.User d = st.byUid.get(a.did);
						JSONObject o = new JSONObject();
						o.put("id", String.valueOf(a.id));
						o.put("did", String.valueOf(a.did));
						o.put("applyStatus", String.valueOf(a.status));
						o.put("applyResult", String.valueOf(a.result));
						o.put("applyTime", a.subTime.replace(' ', 'T'));
						o.put("subTime", a.subTime.replace(' ', 'T'));
						o.put("userStatus", String.valueOf(a.userStatus));
						o.put("userName", d.userName);
						o.put("sex", d.userSex);
						o.put("image", d.userImage);
						list.put(o);
					}
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("doctorsApplies", list);
			return o;
		});

		// ---- search
		s.on(BASE + "getDoctors", (p, ex) -> {
			if (!signedIn(p)) {
				return relogin();
			}
			String key = p.get("paramsValue");
			String type = p.get("type");
			JSONArray list = new JSONArray();
			synchronized (SocialPaths.class) {
				for (Map.Entry<Integer, Doctor> e : doctors.entrySet()) {
					Store.User u = st.byUid.get(e.getKey());
					Doctor d = e.getValue();
					boolean match = false;
					if ("1".equals(type)) {
						match = u.userName.contains(key);
					} else if ("3".equals(type)) {
						match = d.hospital.contains(key);
					} else if ("2".equals(type)) {
						for (String c : key.split(",")) {
							match |= !c.isEmpty() && d.conditions.contains(c);
						}
					}
					if (match) {
						list.put(doctorRow(u));
					}
				}
			}
			if (list.length() == 0) {
				return BackendServer.reply("12", "未查到相关医生");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("doctors", list);
			return o;
		});
		s.on(BASE + "getAllDoctors", (p, ex) -> {
			if (caller(st, p, "uid") == null) {
				return relogin();
			}
			JSONArray list = new JSONArray();
			synchronized (SocialPaths.class) {
				for (int did : doctors.keySet()) {
					list.put(doctorRow(st.byUid.get(did)));
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("doctors", list);
			return o;
		});
		s.on(BASE + "findUserInfoByAccountId", (p, ex) -> {
			if (!signedIn(p)) {
				return relogin();
			}
			Store.User f = st.users.get(p.get("paramsValue"));
			if (f == null) {
				return BackendServer.reply("12", "未找到该用户");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("id", String.valueOf(f.uid));
			o.put("userName", f.userName);
			o.put("userImage", f.userImage);
			o.put("userSex", f.userSex);
			String age = AccountPaths.age(f.userBirthday);
			o.put("userAge", age.isEmpty() ? "0" : age);
			o.put("accountId", f.account);
			return o;
		});

		// ---- friend requests
		s.on(BASE + "friendApply", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			int fid = Integer.parseInt(p.get("fid"));
			if (!st.byUid.containsKey(fid) || fid == u.uid) {
				return BackendServer.reply("14", "用户不存在");
			}
			synchronized (SocialPaths.class) {
				if (friendsOf(u.uid).contains(fid)) {
					return BackendServer.reply("15", "好友已存在");
				}
				for (Apply a : friendApplies) {
					if (a.from == u.uid && a.to == fid && a.status == 0) {
						return BackendServer.reply("13", "请求已发送,等待对方处理");
					}
				}
				Apply a = new Apply();
				a.id = ++nextId;
				a.from = u.uid;
				a.to = fid;
				a.subTime = now();
				friendApplies.add(a);
			}
			notifyApply(u.uid, fid);
			return BackendServer.reply("11", "好友请求已发送");
		});
		s.on(BASE + "applyUser", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			Apply a = applyById(Integer.parseInt(p.get("id")));
			if (a == null || a.to != u.uid) {
				return BackendServer.reply("14", "申请不存在");
			}
			synchronized (SocialPaths.class) {
				if (a.status != 0) {
					return BackendServer.reply("13", "请求已被处理");
				}
				a.status = "1".equals(p.get("type")) ? 1 : 2;
				a.result = 1;
				if (a.status == 1) {
					friendsOf(a.from).add(a.to);
					friendsOf(a.to).add(a.from);
				}
			}
			notifyApply(a.to, a.from);
			return BackendServer.reply("11", "操作成功");
		});
		s.on(BASE + "finishApply", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			Apply a = applyById(Integer.parseInt(p.get("id")));
			if (a == null || a.from != u.uid) {
				return BackendServer.reply("14", "申请不存在");
			}
			a.result = 2;
			return BackendServer.reply("11", "操作成功");
		});
		// the old path (port 8010): the record is deleted from the caller's records; no token
		s.on("/AndroidUserOne/DelFriendApply", (p, ex) -> {
			Apply a = applyById(Integer.parseInt(p.get("ID")));
			if (a == null) {
				return BackendServer.reply("14", "申请不存在");
			}
			String uid = p.get("UID");
			if (String.valueOf(a.from).equals(uid)) {
				a.hiddenFrom = true;
			} else if (String.valueOf(a.to).equals(uid)) {
				a.hiddenTo = true;
			} else {
				return BackendServer.reply("14", "申请不存在");
			}
			return BackendServer.reply("11", "删除成功");
		});
		s.on(BASE + "delFriendList", (p, ex) -> {
			Store.User u = caller(st, p, "UID");
			if (u == null) {
				return relogin();
			}
			int fid = Integer.parseInt(p.get("FID"));
			synchronized (SocialPaths.class) {
				if (!friendsOf(u.uid).remove(fid)) {
					return BackendServer.reply("12", "不是好友");
				}
				friendsOf(fid).remove(u.uid);
				authors.remove(u.uid + ">" + fid);
				authors.remove(fid + ">" + u.uid);
			}
			return BackendServer.reply("11", "删除成功");
		});

		// ---- permissions
		s.on(BASE + "getByUerInfoId", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			String fid = p.get("fid");
			JSONObject author = new JSONObject();
			synchronized (SocialPaths.class) {
				if (!friendsOf(u.uid).contains(Integer.parseInt(fid))) {
					return BackendServer.reply("12", "不是好友");
				}
				String a = authors.get(fid + ">" + u.uid);
				author.put("author", a == null ? "" : a);
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("friendAuthor", author);
			return o;
		});
		s.on(BASE + "updateFriendAuthor", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			String fid = p.get("fid");
			synchronized (SocialPaths.class) {
				if (!friendsOf(u.uid).contains(Integer.parseInt(fid))) {
					return BackendServer.reply("12", "不是好友");
				}
				authors.put(u.uid + ">" + fid, p.get("author"));
			}
			return BackendServer.reply("11", "修改成功");
		});

		// ---- contracts
		s.on(BASE + "doctorsApply", (p, ex) -> doctorApply(st, p, 1));
		s.on(BASE + "userDoctorsApplyTermination", (p, ex) -> doctorApply(st, p, 2));
		s.on(BASE + "updateDoctorsApplyStatus", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			if (u == null) {
				return relogin();
			}
			int id = Integer.parseInt(p.get("id"));
			synchronized (SocialPaths.class) {
				for (DoctorApply a : doctorApplies) {
					if (a.id == id && a.uid == u.uid) {
						a.userStatus = 1;
						return BackendServer.reply("11", "删除成功");
					}
				}
			}
			return BackendServer.reply("14", "申请不存在");
		});

		// ---- photos
		// what a friend lets the caller see: "03" (illness) is answered here, other types by
		// the handler put in seeFriendData for them
		s.on(BASE + "seeFriendData", (p, ex) -> {
			String type = p.get("type");
			int uid = Integer.parseInt(p.get("uid"));
			int fid = Integer.parseInt(p.get("fid"));
			synchronized (SocialPaths.class) {
				String a = authors.get(fid + ">" + uid);
				if (!friendsOf(uid).contains(fid) || a == null || type == null || !a.contains(type)) {
					return BackendServer.reply("12", "对方未开放查看的权限");
				}
			}
			if ("03".equals(type)) {
				return photoList(fid);
			}
			BackendServer.Handler h = seeFriendData.get(type);
			return h != null ? h.handle(p, ex) : BackendServer.reply("404", "no such type " + type);
		});
		s.on(BASE + "takeMedicalRecordList", (p, ex) -> {
			Store.User u = caller(st, p, "uid");
			return u == null ? relogin() : photoList(u.uid);
		});
		// pictures sent in a chat (port 7080): the file comes base64-encoded in field "file"
		s.on("/pub/upfile", (p, ex) -> {
			if (caller(st, p, "uid") == null) {
				return relogin();
			}
			String name = p.get("name");
			String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
			JSONObject o = BackendServer.reply("11", "上传成功");
			o.put("url", serve(Base64.getMimeDecoder().decode(p.get("file")), ext));
			return o;
		});
		s.on("/pub/file", (p, ex) -> {
			synchronized (SocialPaths.class) {
				byte[] b = files.get(p.get("name"));
				return b != null ? b : BackendServer.reply("404", "no such file");
			}
		});
	}

	// ---------------------------------------------------------------- what the other sides do

	/** Marks a registered user as a doctor (a doctor's account is made on the doctors' side). */
	public static synchronized void makeDoctor(Store.User u, String office, String hospital,
			String professional, String conditions) {
		Doctor d = new Doctor();
		d.office = office;
		d.hospital = hospital;
		d.professional = professional;
		d.conditions = conditions;
		doctors.put(u.uid, d);
	}

	/** Two users who are friends already (made friends on their other devices). */
	public static synchronized void befriend(int a, int b) {
		friendsOf(a).add(b);
		friendsOf(b).add(a);
	}

	/** A friend request sent from the other user's app. */
	public static synchronized Apply request(int from, int to) {
		Apply a = new Apply();
		a.id = ++nextId;
		a.from = from;
		a.to = to;
		a.subTime = now();
		friendApplies.add(a);
		return a;
	}

	/** The other user answers a request on their app. */
	public static synchronized void answer(Apply a, boolean agree) {
		a.status = agree ? 1 : 2;
		a.result = 1;
		if (agree) {
			befriend(a.from, a.to);
		}
	}

	/** A contract signed before: the user's sign request, agreed by the doctor. */
	public static synchronized DoctorApply signed(int uid, int did) {
		DoctorApply a = new DoctorApply();
		a.id = ++nextId;
		a.uid = uid;
		a.did = did;
		a.type = 1;
		a.subTime = now();
		doctorApplies.add(a);
		answerContract(uid, true);
		return a;
	}

	/** The doctor answers the user's pending sign or end request; false when there is none. */
	public static synchronized boolean answerContract(int uid, boolean agree) {
		for (DoctorApply a : doctorApplies) {
			if (a.uid == uid && a.status == 0) {
				a.status = agree ? 1 : 2;
				a.result = 1;
				if (agree && a.type == 1) {
					contracts.put(uid, a.did);
				} else if (agree) {
					contracts.remove(uid);
				}
				return true;
			}
		}
		return false;
	}

	/** A medical-record photo of the user (uploaded from the user's other device). */
	public static Photo addPhoto(int uid, String typeName, String subTime, byte[] image) {
		Photo ph = new Photo();
		ph.uid = uid;
		ph.typeName = typeName;
		ph.subTime = subTime;
		ph.url = serve(image, ".jpg");
		synchronized (SocialPaths.class) {
			ph.id = ++nextId;
			photos.add(ph);
		}
		return ph;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The user named by the given field, when the request carries a token. The token is not
	 * matched: the main screen logs in again at its start (the token refresh), so requests sent
	 * just before carry the token of the session before.
	 */
	static Store.User caller(Store st, Map<String, String> p, String uidField) {
		if (!signedIn(p)) {
			return null;
		}
		try {
			return st.byUid.get(Integer.parseInt(p.get(uidField)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static boolean signedIn(Map<String, String> p) {
		String token = p.get("token");
		return token != null && !token.isEmpty();
	}

	static JSONObject relogin() throws Exception {
		return BackendServer.reply("10", "请重新登录");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Set<Integer> friendsOf(int uid) {
		Set<Integer> s = friends.get(uid);
		if (s == null) {
			s = new LinkedHashSet<Integer>();
			friends.put(uid, s);
		}
		return s;
	}

	static synchronized Apply applyById(int id) {
		for (Apply a : friendApplies) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** The fields friendList and getMyDoctorInfo share. */
	static JSONObject person(Store.User u) throws Exception {
		Doctor d = doctors.get(u.uid);
		JSONObject o = new JSONObject();
		o.put("userName", u.userName);
		o.put("image", u.userImage);
		o.put("sex", u.userSex);
		o.put("phone", u.account);
		o.put("office", d == null ? "null" : d.office);
		o.put("hospital", d == null ? "null" : d.hospital);
		o.put("professional", d == null ? "null" : d.professional);
		return o;
	}

	static JSONObject doctorRow(Store.User u) throws Exception {
		Doctor d = doctors.get(u.uid);
		JSONObject o = new JSONObject();
		o.put("id", String.valueOf(u.uid));
		o.put("userName", u.userName);
		o.put("image", u.userImage);
		o.put("sex", u.userSex);
		o.put("office", d.office);
		o.put("hospital", d.hospital);
		return o;
	}

	/** Requests to the caller (incoming) or the caller's requests the other side has answered. */
	static Object applyList(Store st, Map<String, String> p, boolean incoming) throws Exception {
		Store.User u = caller(st, p, "uid");
		if (u == null) {
			return relogin();
		}
		JSONArray users = new JSONArray();
		JSONArray list = new JSONArray();
		Set<Integer> seen = new LinkedHashSet<Integer>();
		synchronized (SocialPaths.class) {
			for (Apply a : friendApplies) {
				boolean mine = incoming ? a.to == u.uid && !a.hiddenTo
						: a.from == u.uid && !a.hiddenFrom && a.status != 0;
				if (!mine) {
					continue;
				}
				int other = incoming ? a.from : a.to;
				JSONObject o = new JSONObject();
				o.put("id", String.valueOf(a.id));
				o.put("userInfoId", String.valueOf(a.from));
				o.put("friendUserInfoId", String.valueOf(a.to));
				o.put("applyStatus", String.valueOf(a.status));
				o.put("applyResult", String.valueOf(a.result));
				// the server's date-time form, "yyyy-MM-ddTHH:mm:ss" (MessageActivity keeps the part before the "T")
				o.put("subTime", a.subTime.replace(' ', 'T'));
				list.put(o);
				if (seen.add(other)) {
					Store.User f = st.byUid.get(other);
					JSONObject fo = new JSONObject();
					fo.put("id", String.valueOf(f.uid));
					fo.put("userName", f.userName);
					fo.put("userSex", f.userSex);
					fo.put("userImage", "null".equals(f.userImage) ? "" : f.userImage);
					users.put(fo);
				}
			}
		}
		JSONObject o = BackendServer.reply("11", "查询成功");
		o.put("userInfos", users);
		o.put("page", new JSONObject().put("list", list));
		return o;
	}

	/** A sign (type 1) or end (type 2) request to a doctor. */
	static Object doctorApply(Store st, Map<String, String> p, int type) throws Exception {
		Store.User u = caller(st, p, "uid");
		if (u == null) {
			return relogin();
		}
		int did = Integer.parseInt(p.get("did"));
		synchronized (SocialPaths.class) {
			if (!doctors.containsKey(did)) {
				return BackendServer.reply("14", "医生不存在");
			}
			for (DoctorApply a : doctorApplies) {
				if (a.uid == u.uid && a.type == type && a.status == 0) {
					return BackendServer.reply("13", "请求已发送,等待医生处理");
				}
			}
			Integer signed = contracts.get(u.uid);
			if (type == 1 && signed != null) {
				return BackendServer.reply("15", signed == did ? "已与该医生签约" : "您已有签约医生,请先解约");
			}
			if (type == 2 && (signed == null || signed != did)) {
				return BackendServer.reply("16", "未与该医生签约");
			}
			DoctorApply a = new DoctorApply();
			a.id = ++nextId;
			a.uid = u.uid;
			a.did = did;
			a.type = type;
			a.subTime = now();
			doctorApplies.add(a);
		}
		return BackendServer.reply("11", type == 1 ? "签约请求已发送" : "解约请求已发送");
	}

	static JSONObject photoList(int uid) throws Exception {
		JSONArray list = new JSONArray();
		synchronized (SocialPaths.class) {
			for (Photo ph : photos) {
				if (ph.uid == uid) {
					JSONObject o = new JSONObject();
					o.put("id", String.valueOf(ph.id));
					o.put("typeName", ph.typeName);
					o.put("picUrl", ph.url);
					o.put("subTime", ph.subTime);
					list.put(o);
				}
			}
		}
		JSONObject o = BackendServer.reply("11", "查询成功");
		o.put("medicalRecords", list);
		return o;
	}

	/** Keeps the bytes, served on port 7080 by /pub/file, and returns their address. */
	public static synchronized String serve(byte[] data, String ext) {
		String name = (++nextId) + ext;
		files.put(name, data);
		return "http://" + System.getProperty("calvivan.server", "127.0.0.1") + ":7080/pub/file?name=" + name;
	}

	/** A "friendApply" push, which makes the other side's app read its request records again. */
	static void notifyApply(int from, int to) {
		try {
			JSONObject msg = new JSONObject().put("saytype", "friendApply").put("title", "好友申请");
			JSONObject say = new JSONObject();
			say.put("from", String.valueOf(from));
			say.put("to", String.valueOf(to));
			say.put("msg", URLEncoder.encode(msg.toString(), "UTF-8"));
			say.put("time", now());
			PushServer.start().push(String.valueOf(to), "say", say);
		} catch (Exception e) {
			// the push server is not running: the records are read at the next start
		}
	}
}
