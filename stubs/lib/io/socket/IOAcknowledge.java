/*
 * Stand-in for the socket.io Java client (io.socket, Gottox socket.io-java-client), which no package
 * registry serves. Written for this project from its caller (com.velbevan.NodeNet), not from the
 * library. NodeNet only receives this type in IOCallback and never uses it (it confirms a "say" by
 * emitting "sendstatus" itself), so it has no members here and SocketIO always passes null.
 * See SocketIO.java for the protocol.
 */
package io.socket;

public interface IOAcknowledge {
}
