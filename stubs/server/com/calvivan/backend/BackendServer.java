/*
 * Backend stand-in (not part of the app): a small HTTP server on this machine that answers the paths the
 * app calls, on the ports its URLs name, from an in-memory store that the requests themselves fill.
 * The app is pointed at it by the system property calvivan.server=127.0.0.1 (com.calvivan.ServerIn.ServerIP).
 * Each group of jobs registers its paths from a class of its own (AccountPaths, ...).
 */
package com.calvivan.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

	/** Answers one request; params holds the query and form fields. */
	public interface Handler {
		Object handle(Map<String, String> params, HttpExchange exchange) throws Exception;
	}

	/** The ports the app's URLs name. */
	public static final int[] PORTS = {8081, 8010, 9080, 6010, 8080, 7080};

	public final Store store = new Store();
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	private static BackendServer running;

	/** Starts the server once per JVM on 127.0.0.1 and returns it. */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			// The JDK's HttpServer closes a kept-alive connection after its answer, without saying so, once 200 connections
			// are idle; the app's client (loopj) then sends its next POST on the closed connection and never retries a
			// POST, so the answer is lost. Every screen opens clients of its own, so a test run passes 200: raise the
			// limit before the first HttpServer is made (before the ports are opened).
			System.setProperty("sun.net.httpserver.maxIdleConnections", "100000");
			BackendServer s = new BackendServer();
			AccountPaths.register(s);
			HomePaths.register(s);
			HealthPaths.register(s);
			SocialPaths.register(s);
			NewsPaths.register(s);
			RiskPaths.register(s);
			DietPaths.register(s);
			for (int port : PORTS) {
				s.listen(port);
			}
			PushServer.start();
			running = s;
		}
		return running;
	}

	public void on(String path, Handler handler) {
		paths.put(path, handler);
	}

	private void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		servers.add(server);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Handler h = paths.get(path);
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (h == null) {
				status = 404;
				body = ("{\"code\":\"404\",\"msg\":\"no such path " + path + "\"}").getBytes(StandardCharsets.UTF_8);
			} else {
				Object out = h.handle(params(ex), ex);
				if (out instanceof byte[]) {
					body = (byte[]) out;
					type = "application/octet-stream";
				} else {
					body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			body = ("{\"code\":\"500\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			// a multipart body (files) is handed on whole, as the exchange's attribute "body"
			ex.setAttribute("body", buf.toByteArray());
		} else {
			parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			p.put(k, v);
		}
	}

	/** A reply object with the given code and msg. */
	public static JSONObject reply(String code, String msg) throws Exception {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		return o;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1, ports 8081 8010 9080 6010 8080 7080; push server on 8820");
		Thread.currentThread().join();
	}
}
