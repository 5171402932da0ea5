/*
 * Backend stand-in (not part of the app): the news, community, forum, consultation and follow-up paths, answered from the Store as the app's code reads them.
 *
 * Articles, community articles and follow-up questionnaire records are put in by the server's other
 * users (an editor, the questionnaire page), not by the app: the paths under /SpringMVC_EZK/admin/ and
 * /ekz_questionnaire_api/apprecovery/add stand for them. Forum titles (bbs type "1" consultation, "2"
 * topic), likes and replies come from the app itself.
 */
package com.calvivan.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsPaths {

	static final String BASE = "/SpringMVC_EZK/AndroidUserOne/";
	static final String BBS = "/SpringMVC_EZK/bbs/";
	static final String ADMIN = "/SpringMVC_EZK/admin/";
	static final String UPLOAD = "/SpringMVC_EZK/upload/bbs/";
	static final String REVISIT = "/ekz_questionnaire_api/apprecovery/";

	/** A health news article (communityInfoId 0) or a community article. */
	public static class Article {
		public int id;
		public int communityInfoId;
		public String articleName, picUrl, context, publishTime;
	}

	/** A forum title: type "1" consultation, "2" topic. */
	public static class Title {
		public int id, uid;
		public String type, postTime, content, images;
		public final Set<Integer> likes = new HashSet<Integer>();
		public final List<Reply> replies = new ArrayList<Reply>();
	}

	public static class Reply {
		public int id, titleId, huid, htid, htuid;
		public String hcontent, htime;
	}

	/** A follow-up questionnaire a user has filled in. */
	public static class Revisit {
		public int id, uid, duid;
		public String modelname, subtime, subuser;
	}

	public static final List<Article> articles = new ArrayList<Article>();
	public static final List<Article> communityArticles = new ArrayList<Article>();
	public static final List<Title> titles = new ArrayList<Title>();
	public static final List<Revisit> revisits = new ArrayList<Revisit>();
	/** Uploaded forum pictures by file name, served under UPLOAD. */
	public static final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private static int nextId = 1;

	private static synchronized int id() {
		return nextId++;
	}

	static void register(final BackendServer s) {
		final Store st = s.store;

		// ---- news and community articles
		s.on(ADMIN + "addArticle", (p, ex) -> BackendServer.reply("11", "id " + addArticle(p, articles)));
		s.on(ADMIN + "addCommunityArticle", (p, ex) -> BackendServer.reply("11", "id " + addArticle(p, communityArticles)));
		s.on(BASE + "articleList", (p, ex) -> {
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("articles", articleArray(articles, -1, p.get("lastDateTime")));
			return o;
		});
		s.on(BASE + "communityArticleList", (p, ex) -> {
			int community = toInt(p.get("communityInfoId"));
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("communityArticles", articleArray(communityArticles, community, p.get("lastDateTime")));
			return o;
		});
		s.on(BASE + "communityArticleInfo", (p, ex) -> {
			if (st.byToken(p.get("token")) == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			Article a = find(communityArticles, toInt(p.get("id")));
			if (a == null) {
				return BackendServer.reply("13", "没有该活动");
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("communityArticle", json(a));
			return o;
		});

		// ---- forum: titles, likes, replies, publishing
		s.on(BBS + "getBbsTitlePage", (p, ex) -> {
			if (st.byToken(p.get("token")) == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			int me = toInt(p.get("uid"));
			int page = Math.max(1, toInt(p.get("page")));
			int size = p.containsKey("pageSize") ? toInt(p.get("pageSize")) : 10;
			JSONArray list = new JSONArray();
			synchronized (titles) {
				List<Title> ofType = new ArrayList<Title>();
				for (int i = titles.size() - 1; i >= 0; i--) {
					if (titles.get(i).type.equals(p.get("type"))) {
						ofType.add(titles.get(i));
					}
				}
				for (int i = (page - 1) * size; i < ofType.size() && i < page * size; i++) {
					Title t = ofType.get(i);
					JSONObject o = new JSONObject();
					o.put("id", String.valueOf(t.id));
					o.put("uid", String.valueOf(t.uid));
					o.put("postTime", t.postTime);
					o.put("content", t.content);
					o.put("images", t.images);
					o.put("rcount", String.valueOf(t.replies.size()));
					o.put("dcount", String.valueOf(t.likes.size()));
					o.put("userName", name(st, t.uid));
					o.put("userImage", image(st, t.uid));
					o.put("isDzUser", t.likes.contains(me) ? "1" : "0");
					list.put(o);
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("bbsTitleDetails", list);
			return o;
		});
		s.on(BBS + "addBbsDZ", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			synchronized (titles) {
				Title t = title(toInt(p.get("titleId")));
				if (t == null) {
					return BackendServer.reply("13", "该帖子不存在");
				}
				if (!t.likes.add(u.uid)) {
					return BackendServer.reply("14", "已赞");
				}
			}
			return BackendServer.reply("11", "点赞成功");
		});
		s.on(BBS + "getBbsReplyPage", (p, ex) -> {
			if (st.byToken(p.get("token")) == null) {
				return BackendServer.reply("12", "请重新登录");
			}
			int page = Math.max(1, toInt(p.get("page")));
			JSONArray list = new JSONArray();
			synchronized (titles) {
				Title t = title(toInt(p.get("titleId")));
				if (t == null) {
					return BackendServer.reply("13", "该帖子不存在");
				}
				for (int i = (page - 1) * 10; i < t.replies.size() && i < page * 10; i++) {
					Reply r = t.replies.get(i);
					JSONObject o = new JSONObject();
					o.put("id", String.valueOf(r.id));
					o.put("titleId", String.valueOf(r.titleId));
					o.put("huid", String.valueOf(r.huid));
					o.put("hcontent", r.hcontent);
					o.put("htime", r.htime);
					o.put("htid", String.valueOf(r.htid));
					o.put("userImage", image(st, r.huid));
					o.put("userName", name(st, r.huid));
					list.put(o);
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("bbsReplyDetails", list);
			return o;
		});
		s.on(BBS + "addBbsReply", (p, ex) -> {
			Store.User u = st.byToken(p.get("token"));
			if (u == null || u.uid != toInt(p.get("hUid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			String content = p.get("hContent");
			if (content == null || content.trim().isEmpty()) {
				return BackendServer.reply("15", "回复内容不能为空");
			}
			synchronized (titles) {
				Title t = title(toInt(p.get("titleId")));
				if (t == null) {
					return BackendServer.reply("13", "该帖子不存在");
				}
				Reply r = new Reply();
				r.id = id();
				r.titleId = t.id;
				r.huid = u.uid;
				r.htid = toInt(p.get("htId"));
				r.htuid = toInt(p.get("htuid"));
				r.hcontent = content;
				r.htime = now();
				t.replies.add(r);
			}
			return BackendServer.reply("11", "回复成功");
		});
		s.on(BBS + "addBbsTitle", (p, ex) -> {
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			if (!multipart(ex, fields, files)) {
				fields = p;
			}
			Store.User u = st.byToken(fields.get("token"));
			if (u == null || u.uid != toInt(fields.get("uid"))) {
				return BackendServer.reply("12", "请重新登录");
			}
			String type = fields.get("type");
			String content = fields.get("content");
			if (!"1".equals(type) && !"2".equals(type) || content == null || content.trim().isEmpty()) {
				return BackendServer.reply("15", "内容不能为空");
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			StringBuilder images = new StringBuilder();
			synchronized (titles) {
				Title t = new Title();
				t.id = id();
				for (int i = 0; files.containsKey("image" + i); i++) {
					String name = t.id + "_" + i + ".jpg";
					final byte[] bytes = files.get("image" + i);
					pictures.put(name, bytes);
					s.on(UPLOAD + name, (q, e) -> bytes);
					images.append(images.length() > 0 ? "," : "").append("http://").append(host).append(UPLOAD).append(name);
				}
				t.uid = u.uid;
				t.type = type;
				t.content = content;
				t.postTime = fields.containsKey("postTime") ? fields.get("postTime") : now();
				t.images = images.toString();
				titles.add(t);
			}
			return BackendServer.reply("11", "发布成功");
		});

		// ---- follow-up questionnaire records (port 9080)
		s.on(REVISIT + "add", (p, ex) -> {
			Revisit r = new Revisit();
			synchronized (revisits) {
				r.id = id();
				r.uid = toInt(p.get("uid"));
				r.duid = toInt(p.get("duid"));
				r.modelname = p.get("modelname");
				r.subuser = p.containsKey("subuser") ? p.get("subuser") : "";
				r.subtime = p.containsKey("subtime") ? p.get("subtime") : now();
				revisits.add(r);
			}
			return BackendServer.reply("11", "提交成功");
		});
		s.on(REVISIT + "getAll", (p, ex) -> {
			JSONArray data = new JSONArray();
			synchronized (revisits) {
				for (Revisit r : revisits) {
					if (String.valueOf(r.uid).equals(p.get("uid"))) {
						JSONObject o = new JSONObject();
						o.put("uid", String.valueOf(r.uid));
						o.put("id", String.valueOf(r.id));
						o.put("modelname", r.modelname);
						o.put("subtime", r.subtime);
						o.put("duid", String.valueOf(r.duid));
						o.put("subuser", r.subuser);
						data.put(o);
					}
				}
			}
			JSONObject o = BackendServer.reply("11", "查询成功");
			o.put("data", data);
			return o;
		});
	}

	/** Splits a multipart/form-data body into text fields and file parts; false if there is none. */
	static boolean multipart(HttpExchange ex, Map<String, String> fields, Map<String, byte[]> files) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = (byte[]) ex.getAttribute("body");
		if (type == null || body == null || type.indexOf("boundary=") < 0) {
			return false;
		}
		String b = type.substring(type.indexOf("boundary=") + 9);
		if (b.indexOf(';') >= 0) {
			b = b.substring(0, b.indexOf(';'));
		}
		byte[] delim = ("--" + b.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, headEnd < 0 ? start : headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // the CRLF before the next delimiter
			byte[] value = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, value, 0, value.length);
			String name = attribute(head, "name");
			if (name != null) {
				if (attribute(head, "filename") != null) {
					files.put(name, value);
				} else {
					fields.put(name, new String(value, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		return true;
	}

	private static String attribute(String head, String key) {
		String k = "; " + key + "=\"";
		int i = head.indexOf(k);
		if (i < 0) {
			return null;
		}
		int j = head.indexOf('"', i + k.length());
		return j < 0 ? null : head.substring(i + k.length(), j);
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- helpers

	private static int addArticle(Map<String, String> p, List<Article> to) {
		Article a = new Article();
		synchronized (to) {
			a.id = id();
			a.communityInfoId = toInt(p.get("communityInfoId"));
			a.articleName = p.get("articleName");
			a.picUrl = p.containsKey("picUrl") ? p.get("picUrl") : "";
			a.context = p.containsKey("context") ? p.get("context") : "";
			a.publishTime = p.containsKey("publishTime") ? p.get("publishTime") : now();
			to.add(a);
		}
		return a.id;
	}

	/**
	 * Newest first: with lastDateTime (the newest one the app holds) the articles published after
	 * it, else the latest ten. community -1 takes every article.
	 */
	private static JSONArray articleArray(List<Article> from, int community, String lastDateTime) throws Exception {
		JSONArray out = new JSONArray();
		synchronized (from) {
			for (int i = from.size() - 1; i >= 0; i--) {
				Article a = from.get(i);
				if (community >= 0 && a.communityInfoId != community) {
					continue;
				}
				if (lastDateTime != null && !lastDateTime.isEmpty() ? a.publishTime.compareTo(lastDateTime) > 0 : out.length() < 10) {
					out.put(json(a));
				}
			}
		}
		return out;
	}

	private static JSONObject json(Article a) throws Exception {
		JSONObject o = new JSONObject();
		o.put("id", String.valueOf(a.id));
		o.put("articleName", a.articleName);
		o.put("picUrl", a.picUrl);
		o.put("context", a.context);
		o.put("publishTime", a.publishTime);
		o.put("communityInfoId", String.valueOf(a.communityInfoId));
		return o;
	}

	private static Article find(List<Article> from, int id) {
		synchronized (from) {
			for (Article a : from) {
				if (a.id == id) {
					return a;
				}
			}
		}
		return null;
	}

	private static Title title(int id) {
		for (Title t : titles) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private static String name(Store st, int uid) {
		Store.User u = st.byUid.get(uid);
		return u == null ? "" : u.userName.isEmpty() ? u.account : u.userName;
	}

	private static String image(Store st, int uid) {
		Store.User u = st.byUid.get(uid);
		return u == null ? "null" : u.userImage;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
