/*
 * Stand-in for the socket.io Java client (io.socket, Gottox socket.io-java-client), which no package
 * registry serves. Written for this project from its caller (com.velbevan.NodeNet, which only prints
 * it), not from the library. Here it is what IOCallback.onError receives when the connection cannot
 * be opened or breaks.
 */
package io.socket;

public class SocketIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
