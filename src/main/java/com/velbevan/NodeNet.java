/*
 * Keeps one socket.io connection to the chat server on port 8820 and turns its events into
 * NodeEvent calls. The constructor starts Init on a new thread. Every IOCallback event is wrapped
 * as a NodeObj and posted through Handler_Message, which runs on the thread that built this object
 * and dispatches to callback by action string. Outgoing traffic goes through Login ("online") and
 * through Send or SendMsg ("say"); each is skipped while the socket is absent or disconnected.
 * Every received "say" carrying a msgindex is answered with a "sendstatus" acknowledgement.
 */
package com.velbevan;

import com.calvivan.ServerIn;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.utils.DateTimeUtil;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

public class NodeNet {
            /**
             * Must be assigned before the first event arrives, since the handler calls it without
             * a null check.
             */
            public NodeEvent callback;
	        SocketIO socketio = null;
        	private boolean connected = false;
            
    		/**
    		 * Created without a Looper argument, so it binds to the constructing thread's Looper;
    		 * NodeNet must therefore be created on a thread that has one, such as the main thread.
    		 */
    		Handler Handler_Message = new Handler() {
    			public void handleMessage(Message mesg) {
    				NodeObj nodeobj = (NodeObj)mesg.obj;
    				String action = nodeobj.getAction();
    				String content = nodeobj.getContent();
    				// Example: a server "say" event with arguments text and "17" arrives here with
    				// msgindex "17", is acknowledged first and then delivered as
    				// ReciveMessage("info", text).
    				if(action.equals("say"))
    				{
    					String msgindex = nodeobj.getMsgindex();
    					if(msgindex.length() > 0)
    						ReciveSuccess(msgindex);
    					callback.ReciveMessage("info", content);
    				}
    				if(action.equals("sendstatus"))
    				{
    					if(content.equals(""))
    					{
    					}
    				}
    				// Actions with no branch here, such as "onMessage", "onMessage2" and
    				// "Exception", reach the handler but trigger no callback.
    				if(action.equals("listuser"))
    					callback.listUser(content);
    				if(action.equals("offline"))
    					callback.offLine(content);
    				if(action.equals("onConnect"))
    					callback.connect();
    				if(action.equals("disconnect"))
    					callback.disconnect();
    				if(action.equals("onError"))
    					callback.onError();
    				if(action.equals("onUpdate"))
    					callback.onUpdate(content);
    				if(action.equals("otherlogin")){
    					callback.onOtherLogin();
    				}
    			}
            };
            
            public NodeNet(Context context)
            {
            	// Init runs off the calling thread, so socketio can still be null right after
            	// construction; the public methods check for that.
            	new Thread() {
                    public void run() {
                    	Init();
                    }
                 }.start();
            }
            
            public boolean isConnected()
            {
            	// When socketio is null, before Init assigns it or after close, the value cached
            	// by the previous call is returned, initially false.
            	if(socketio!=null)
            		connected = socketio.isConnected();
            	return connected;
            }
            
            public void Init()
        	{
    		  try
    		  {
    			  String nodeUrl="http://" + ServerIn.ServerIP + ":8820";
    			  socketio = new SocketIO();
    			  socketio.connect(nodeUrl, new IOCallback() 
    	           {
    	                    @Override
    	                    public void onMessage(JSONObject json, IOAcknowledge ack) 
    	                    {
    	                    	ShowMessage(new NodeObj("onMessage",json.toString()));
    	                    }
    	                    
    	                    @Override
    	                    public void onMessage(String data, IOAcknowledge ack) 
    	                    {
    	                       	ShowMessage(new NodeObj("onMessage2",data.toString()));
    	                    }
    	
    	                    @Override
    	                    public void onError(SocketIOException socketIOException) 
    	                    {
    	                		System.out.println("onError:"+ socketIOException.toString());
    	                		ShowMessage(new NodeObj("onError",socketIOException.toString()));
    	                    }
    	
    	                    @Override
    	                    public void onDisconnect() 
    	                    {
    	                		System.out.println("onDisconnect");
    	                		ShowMessage(new NodeObj("disconnect","onDisconnect"));
    	                    }
    	
    	                    @Override
    	                    public void onConnect() 
    	                    {
    	                		ShowMessage(new NodeObj("onConnect","onConnect"));
    	                    }
    	
    	                    @Override
    	                    public void on(String event, IOAcknowledge ack, Object... args) 
    	                    {
    	                    	// Named events use the event name as action and the first argument
    	                    	// as content; a second argument, when present, becomes the
    	                    	// msgindex that triggers an acknowledgement.
    	                    	NodeObj obj = new NodeObj(event,args[0].toString());
    	                    	if(args.length == 2)
    	                    	{
    	                    		obj.setMsgindex(args[1].toString());
    	                    	}
    	                    	ShowMessage(obj);
    	                	}
    	            });
    		  }catch (Exception ex) 
    		  {
    				ShowMessage(new NodeObj("Exception",ex.getMessage()));
    				Log.e("Exception:", ex.getMessage());
    		  }
        	}
        	/**
        	 * Moves each event from the socket thread to Handler_Message's thread, so NodeEvent
        	 * methods never run on the socket thread.
        	 */
        	private void ShowMessage(NodeObj object)
        	{
        		Message msg = new Message();
				msg.obj = object;
				Handler_Message.sendMessage(msg);
        	}
        	
        	private void ReciveSuccess(String msgindex)
        	{
        		try 
        		{
        			JSONObject json = new JSONObject();
        			json.put("msgindex", msgindex);
        			// status is sent as the string "true", not a boolean; any failure to build or
        			// emit is ignored.
        			json.put("status", "true");
        			socketio.emit("sendstatus",json);
        		}
        		catch (Exception ex) {
        		}
        	}
        	
        	public void reconnect(){
        		if(socketio != null&& socketio.isConnected()){
        			socketio.reconnect();
        		}
        	}
        	
        	public void Login(String uid)
        	{
                try 
                {
                	// Registers the user as online; when the socket is absent or disconnected,
                	// nothing is sent and no error is reported.
                	if(socketio != null&& socketio.isConnected())
                	{
                		JSONObject json = new JSONObject();
                		json.put("user", uid);
                		json.put("apptype", 5);
                		socketio.emit("online",json);
                	}
                }
                catch (Exception e) {
                	e.printStackTrace();
				}
            }
        	
        	public void Send(String from,String to,String msg,String type)
        	{
        		try 
            	{
        			if(socketio != null && socketio.isConnected())
                	{
        				JSONObject json_data  = new JSONObject();
        				json_data.put("saytype", "chat");
        				json_data.put("type", type);
        				json_data.put("content", msg);
        				// The inner payload is URL-encoded as UTF-8, so a space becomes '+', and
        				// is carried as the string field msg of the outer object.
        				String contentmsgcode = URLEncoder.encode(json_data.toString(), "UTF-8");

        				JSONObject json = new JSONObject();
        				json.put("from",from);
        				json.put("to", to);
        				json.put("msg", contentmsgcode);
        				json.put("time", DateTimeUtil.PartDate(new Date()));
        				socketio.emit("say",json);
                	}
                }catch (Exception e) 
                {
				}
        	}
        	//传入构建好的JSON对象(json_data)
        	public boolean SendMsg(String from,String to,String saytype,JSONObject obj)
        	{
        		// Unlike Send, the caller picks saytype, the content is obj.toString() with no
        		// type field, and the result is true only if emit was reached without an
        		// exception.
        		boolean status = false;
        		try 
            	{
        			if(socketio != null && socketio.isConnected())
                	{
        				JSONObject json_data  = new JSONObject();
        				json_data.put("saytype", saytype);
        				json_data.put("content",obj.toString());
        				String contentmsgcode = URLEncoder.encode(json_data.toString(), "UTF-8");
        				JSONObject json = new JSONObject();
        				json.put("from",from);
        				json.put("to", to);
        				json.put("msg", contentmsgcode);
        				json.put("time", DateTimeUtil.PartDate(new Date()));
        				socketio.emit("say",json);
        				status = true;
                	}
                }catch (Exception e)
                {
				}
            	return status;
        	}
        	
        	public void close()
        	{
        		try
        		{
        			 if(socketio != null && socketio.isConnected())
	                {
        				 socketio.disconnect();
        				 socketio = null;
	                }
        		}catch (Exception e) {
				}
        	}
}
