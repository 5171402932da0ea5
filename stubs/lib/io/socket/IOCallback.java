/*
 * Stand-in for the socket.io Java client (io.socket, Gottox socket.io-java-client), which no package
 * registry serves. Written for this project from its caller (com.velbevan.NodeNet), not from the
 * library. The listener of one SocketIO connection; every method is called on the connection's
 * reading thread. See SocketIO.java for the protocol and when each one is called.
 */
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

	void onMessage(JSONObject json, IOAcknowledge ack);

	void onMessage(String data, IOAcknowledge ack);

	void onError(SocketIOException socketIOException);

	void onDisconnect();

	void onConnect();

	void on(String event, IOAcknowledge ack, Object... args);
}
