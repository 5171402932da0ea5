/*
 * Callbacks that NodeNet invokes on its handler thread, one per socket action; ReciveMessage gets
 * "info" with each chat payload, and methods taking a String receive that action's content.
 */
package com.velbevan;

public abstract interface NodeEvent 
{
		/**
		 *有新消息 
		 */
		public void onUpdate(String Msg);
		
		/**
		 *消息接收
		 */
		public void ReciveMessage(String action,String Msg);
		
		/**
		 *给到在线人员
		 */
		public void listUser(String user);
		
		/**
		 * 有人下线
		 */
		public void offLine(String user);
		
		/**
		 * 连接
		 */
		public void connect();
		
		/**
		 * 断连
		 */
		public void disconnect();
		
		
		/**
		 * 出错
		 */
		public void onError();
		
		/**
		 * 其它终端登录
		 */
		public void onOtherLogin();
}
