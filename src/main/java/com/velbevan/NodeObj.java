package com.velbevan;

/**
 * One event of the push channel as NodeNet hands it to its handler: the event name, its payload
 * text and, for "say", the message index to acknowledge.
 */
public class NodeObj {
	private String action;
	private String content;
	/**
	 * "" until set: NodeNet calls length() on it for every "say" event.
	 */
	private String msgindex = "";

	public NodeObj(String action, String content) {
		this.action = action;
		this.content = content;
	}
	public String getAction() {
		return action;
	}
	public String getContent() {
		return content;
	}
	public String getMsgindex() {
		return msgindex;
	}
	public void setMsgindex(String msgindex) {
		this.msgindex = msgindex;
	}
}
