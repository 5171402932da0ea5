/*
 * Backend stand-in (not part of the app): the in-memory store behind BackendServer. Requests fill it.
 */
package com.calvivan.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

	public static class User {
		public int uid;
		public String account;
		/** MD5 hex of the password, as the app sends it. */
		public String pass;
		public String token;
		/** Every token issued to the user: a refresh does not end requests still carrying an earlier one. */
		public final java.util.Set<String> tokens = new java.util.HashSet<String>();
		/** The profile that getUserInfoHealthIndicators answers with; profile screens update it. */
		public String userName = "";
		public String userSex = "";
		public String userBirthday = "";
		public String userImage = "null";
		public String height = "";
		public String weight = "";
		public int communityInfoId = 0;
	}

	private int nextUid = 1000;
	public final Map<String, User> users = new HashMap<String, User>();
	public final Map<Integer, User> byUid = new HashMap<Integer, User>();

	public synchronized User register(String account, String pass) {
		if (users.containsKey(account)) {
			return null;
		}
		User u = new User();
		u.uid = ++nextUid;
		u.account = account;
		u.pass = pass;
		users.put(account, u);
		byUid.put(u.uid, u);
		return u;
	}

	/** The user whose password matches, with a fresh token; null for a wrong account or password. */
	public synchronized User login(String account, String pass) {
		User u = users.get(account);
		if (u == null || !u.pass.equals(pass)) {
			return null;
		}
		u.token = UUID.randomUUID().toString();
		u.tokens.add(u.token);
		return u;
	}

	public synchronized User byToken(String token) {
		for (User u : users.values()) {
			if (token != null && u.tokens.contains(token)) {
				return u;
			}
		}
		return null;
	}
}
