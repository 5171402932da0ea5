/*
 * Stand-in for the socket.io Java client (io.socket, Gottox socket.io-java-client, protocol 0.9),
 * which no package registry serves. Written for this project from its caller
 * (com.velbevan.NodeNet), not from the library, and it does NOT speak socket.io: it speaks the
 * simple line protocol below, which the project's own stand-in push server is written against.
 *
 * PROTOCOL
 * - Transport: one plain TCP connection to the host and port of the URL given to connect()
 *   ("http://203.0.113.10:8820" -> 203.0.113.10, port 8820; no port -> 80, or 443 for https).
 *   No HTTP handshake, no TLS.
 * - Framing: every message, both ways, is one line of UTF-8 text ending in "\n".
 * - Event message: a JSON object {"event": <name>, "args": [ <arg>, ... ]}. "args" is a JSON array
 *   of JSON values: objects stay objects, strings stay strings, numbers stay numbers.
 * - Client -> server: emit(name, args...) sends {"event": name, "args": [args...]}. NodeNet sends
 *     "online"     [{"user": uid, "apptype": 5}]                                 after connecting
 *     "say"        [{"from", "to", "msg": URL-encoded JSON text, "time"}]         a chat message
 *     "sendstatus" [{"msgindex": msgindex, "status": "true"}]                    receipt of a "say"
 * - Server -> client: an event message calls IOCallback.on(event, null, args...) with the array
 *   items as Java values (JSON object -> org.json.JSONObject, array -> org.json.JSONArray, string ->
 *   String, number -> Integer/Long/Double, true/false -> Boolean, null -> null).
 *   NodeNet reads args[0].toString() as the content of the event, so every event must carry at
 *   least one arg. "say" may carry a second arg, the message index: NodeNet then answers with
 *   "sendstatus" as above. Events NodeNet acts on: "say", "listuser", "offline", "onUpdate",
 *   "otherlogin" (HomeFragment parses the content of "say", "listuser" and "offline" as JSON).
 * - A line that is a JSON object without "event" calls IOCallback.onMessage(JSONObject, null); any
 *   other line (not a JSON object) calls IOCallback.onMessage(String, null). Empty lines are skipped.
 * - Acknowledgements: none on the wire. The IOAcknowledge passed to the callback is always null
 *   (NodeNet never uses it; it confirms messages with "sendstatus").
 * - Connection life: connect() returns at once and opens the connection on a new reading thread.
 *   Connected -> IOCallback.onConnect(). Cannot connect (15 s timeout) -> onError only. The
 *   connection breaks -> onError, then onDisconnect. The server closes it, or disconnect() is
 *   called -> onDisconnect. All callbacks run on the reading thread. No automatic reconnection;
 *   reconnect() closes the connection and opens a new one to the same address.
 */
package io.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SocketIO {

	private static final int CONNECT_TIMEOUT = 15000;

	private String host;
	private int port;
	private IOCallback callback;
	private volatile Connection connection;

	public SocketIO() {
	}

	public void connect(String url, IOCallback callback) throws MalformedURLException {
		URL u = new URL(url);
		this.host = u.getHost();
		this.port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
		this.callback = callback;
		open();
	}

	public boolean isConnected() {
		Connection c = connection;
		return c != null && c.connected;
	}

	/** Sends {"event": event, "args": [args...]}; dropped when not connected. */
	public void emit(String event, Object... args) {
		Connection c = connection;
		if (c == null || !c.connected)
			return;
		JSONArray array = new JSONArray();
		for (Object arg : args) {
			array.put(arg);
		}
		c.send("{\"event\":" + JSONObject.quote(event) + ",\"args\":" + array.toString() + "}");
	}

	public void disconnect() {
		Connection c = connection;
		connection = null;
		if (c != null)
			c.close();
	}

	public void reconnect() {
		disconnect();
		open();
	}

	private void open() {
		Connection c = new Connection(host, port, callback);
		connection = c;
		c.start();
	}

	/** One TCP connection: its reading thread, and a writing thread so that emit never blocks. */
	private static class Connection extends Thread {
		private final String host;
		private final int port;
		private final IOCallback callback;
		private final Socket socket = new Socket();
		private final ExecutorService writer = Executors.newSingleThreadExecutor();
		private Writer out;
		volatile boolean connected = false;
		private volatile boolean closed = false;

		Connection(String host, int port, IOCallback callback) {
			super("SocketIO " + host + ":" + port);
			this.host = host;
			this.port = port;
			this.callback = callback;
		}

		public void run() {
			boolean opened = false;
			try {
				socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
				out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				if (closed)
					return;
				opened = true;
				connected = true;
				callback.onConnect();
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0)
						dispatch(line);
				}
			} catch (IOException e) {
				if (!closed) {
					String what = opened ? "connection to " + host + ":" + port + " lost"
							: "cannot connect to " + host + ":" + port;
					callback.onError(new SocketIOException(what, e));
				}
			} finally {
				connected = false;
				writer.shutdown();
				closeSocket();
				if (opened)
					callback.onDisconnect();
			}
		}

		private void dispatch(String line) {
			Object value;
			try {
				value = new JSONTokener(line).nextValue();
			} catch (JSONException e) {
				value = line;
			}
			if (!(value instanceof JSONObject)) {
				callback.onMessage(line, null);
				return;
			}
			JSONObject json = (JSONObject) value;
			if (!json.has("event")) {
				callback.onMessage(json, null);
				return;
			}
			JSONArray array = json.optJSONArray("args");
			Object[] args = new Object[array == null ? 0 : array.length()];
			for (int i = 0; i < args.length; i++) {
				Object arg = array.opt(i);
				args[i] = arg == JSONObject.NULL ? null : arg;
			}
			callback.on(json.optString("event"), null, args);
		}

		void send(final String line) {
			try {
				writer.execute(new Runnable() {
					public void run() {
						try {
							out.write(line);
							out.write('\n');
							out.flush();
						} catch (IOException e) {
							// the reading thread then fails and reports the lost connection
							closeSocket();
						}
					}
				});
			} catch (RejectedExecutionException e) {
				// closed meanwhile: the message is dropped
			}
		}

		/** Closes after the messages already emitted are written; the reading thread then ends. */
		void close() {
			closed = true;
			connected = false;
			try {
				writer.execute(new Runnable() {
					public void run() {
						closeSocket();
					}
				});
				writer.shutdown();
			} catch (RejectedExecutionException e) {
				closeSocket();
			}
		}

		private void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
