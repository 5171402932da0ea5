/*
 * Push server stand-in (not part of the app): the real-time channel on port 8820, in the line protocol of the
 * io.socket stand-in (stubs/lib/io/socket/SocketIO.java: one JSON line {"event", "args"} per message over TCP).
 * "online" binds a connection to a user (an older connection of the same user gets "otherlogin"; the others
 * get "listuser"); "say" is relayed to its "to" user with a message index; a closed connection sends "offline".
 * The same port answers two HTTP paths: POST /android/OnlineUser (which of the given ids are online) and
 * GET /time (the server's time).
 */
package com.calvivan.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

	public static final int PORT = 8820;

	/** Online users and their connections. */
	final Map<String, PrintWriter> online = new HashMap<String, PrintWriter>();
	/** Every "say" relayed, in order (the push log). */
	public final List<JSONObject> said = new ArrayList<JSONObject>();
	private int msgindex = 0;

	private static PushServer running;

	public static synchronized PushServer start() throws IOException {
		if (running == null) {
			final PushServer p = new PushServer();
			final ServerSocket ss = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							final Socket s = ss.accept();
							new Thread(new Runnable() {
								public void run() {
									p.serve(s);
								}
							}).start();
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "push-server");
			t.setDaemon(true);
			t.start();
			running = p;
		}
		return running;
	}

	/** Sends an event to a user if online; true when sent. */
	public synchronized boolean push(String user, String event, Object... args) {
		PrintWriter w = online.get(user);
		if (w == null) {
			return false;
		}
		JSONArray a = new JSONArray();
		for (Object o : args) {
			a.put(o);
		}
		send(w, event, a);
		return true;
	}

	public synchronized boolean isOnline(String user) {
		return online.containsKey(user);
	}

	private static void send(PrintWriter w, String event, JSONArray args) {
		JSONObject m = new JSONObject();
		try {
			m.put("event", event);
			m.put("args", args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		w.print(m.toString() + "\n");
		w.flush();
	}

	void serve(Socket s) {
		String user = null;
		PrintWriter w = null;
		try {
			InputStream in = s.getInputStream();
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line = r.readLine();
			if (line != null && (line.startsWith("GET ") || line.startsWith("POST "))) {
				http(line, r, s.getOutputStream());
				s.close();
				return;
			}
			w = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
			for (; line != null; line = r.readLine()) {
				if (line.trim().isEmpty()) {
					continue;
				}
				JSONObject m = new JSONObject(line);
				String event = m.optString("event");
				JSONArray args = m.optJSONArray("args");
				JSONObject a0 = args != null ? args.optJSONObject(0) : null;
				if ("online".equals(event) && a0 != null) {
					user = a0.optString("user");
					online(user, w);
				} else if ("say".equals(event) && a0 != null) {
					say(a0);
				}
			}
		} catch (Exception e) {
			// the connection ends
		} finally {
			if (user != null) {
				offline(user, w);
			}
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private synchronized void online(String user, PrintWriter w) throws Exception {
		PrintWriter old = online.put(user, w);
		if (old != null && old != w) {
			send(old, "otherlogin", new JSONArray().put(new JSONObject().put("name", user)));
		}
		for (Map.Entry<String, PrintWriter> e : online.entrySet()) {
			if (!e.getKey().equals(user)) {
				send(e.getValue(), "listuser", new JSONArray().put(new JSONObject().put("name", user)));
			}
		}
	}

	private synchronized void offline(String user, PrintWriter w) {
		if (online.get(user) != w) {
			return;
		}
		online.remove(user);
		for (PrintWriter o : online.values()) {
			try {
				send(o, "offline", new JSONArray().put(new JSONObject().put("name", user)));
			} catch (Exception e) {
				// skip
			}
		}
	}

	private synchronized void say(JSONObject m) {
		said.add(m);
		PrintWriter to = online.get(m.optString("to"));
		if (to != null) {
			send(to, "say", new JSONArray().put(m).put(String.valueOf(++msgindex)));
		}
	}

	private void http(String request, BufferedReader r, OutputStream out) throws Exception {
		int length = 0;
		for (String h = r.readLine(); h != null && !h.isEmpty(); h = r.readLine()) {
			if (h.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		char[] body = new char[length];
		for (int n = 0; n < length;) {
			int k = r.read(body, n, length - n);
			if (k < 0) {
				break;
			}
			n += k;
		}
		String path = request.split(" ")[1];
		String reply;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/time")) {
			reply = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			type = "text/plain; charset=utf-8";
		} else if (path.startsWith("/android/OnlineUser")) {
			String uids = "";
			for (String pair : new String(body).split("&")) {
				if (pair.startsWith("uid=")) {
					uids = URLDecoder.decode(pair.substring(4), "UTF-8");
				}
			}
			JSONArray ids = new JSONArray();
			for (String id : uids.split(",")) {
				if (isOnline(id.trim())) {
					ids.put(new JSONObject().put("id", id.trim()));
				}
			}
			reply = new JSONObject().put("msgcode", "1").put("msg", ids).toString();
		} else {
			reply = "{\"msgcode\":\"404\",\"msg\":\"no such path\"}";
		}
		byte[] b = reply.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(b);
		out.flush();
	}
}
