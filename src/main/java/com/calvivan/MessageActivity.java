package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.MessAdapter;
import com.bean.Friend;
import com.bean.MessageBean;
import com.galdeno.DBUtil;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen listing chat conversations plus one friend-request entry, all read from the local
 * database for the user stored under "UID".
 */
public class MessageActivity extends Activity implements OnClickListener{
	
	private ImageView btn_back;
	private ListView messListView;
	private DBUtil dbUtil;
	private MessAdapter mAdapter;
	private List<MessageBean> mess;
	
	//个人信息
	private String uid;
	private SharedPreferences sp;
	private Editor editor;
	public static Handler msHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		// Registered so MyApplication.exit() can finish this activity too.
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		 // Static so other code can trigger a refresh; created in onCreate on the main thread, so
		 // handleMessage runs there and may touch the adapter.
		 msHandler= new Handler()
	        {
	              public void handleMessage(Message msg)
	              {
	            	  // Both loaders append to the shared list, so it is cleared first; otherwise
	            	  // every refresh would duplicate entries.
	            	  mess.clear();
	            	  // UID is read again from preferences; an empty or non-numeric value throws
	            	  // NumberFormatException.
	            	  loadMessFromDB(Integer.parseInt(sp.getString("UID", "")));
	  				  loadApplyRecord(sp.getString("UID", ""));
	              }

	        }; 
	}
	private void init_data(){
		mess = new ArrayList<MessageBean>();
		dbUtil = new DBUtil(this);
		
		sp = this.getSharedPreferences("familysave_phone", 0);
		uid = sp.getString("UID", "");
		
		editor = sp.edit();
		// Records that this screen is in front; invisibleOnScreen writes the same value again.
		editor.putString("view", "message");
		editor.commit();
	}
	
	private void init_view(){
		btn_back = (ImageView) this.findViewById(R.id.messageActivity_back);
		btn_back.setOnClickListener(this);
		
		messListView = (ListView) this.findViewById(R.id.messageActivity_listRecord);
		
		mAdapter = new MessAdapter(this);
		mAdapter.setMessDatas(mess);
		messListView.setAdapter(mAdapter);
		
		messListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MessageBean mg = mess.get(arg2);
				// Type 4 is set only by loadApplyRecord, so these entries open the request screen
				// instead of a chat.
				if(mg.getMessType()==4){
					Intent intent = new Intent(MessageActivity.this, ApplyActivity.class);
					intent.putExtra("type", "0");
					MessageActivity.this.startActivity(intent);
				}
				else{
					Friend fd = new Friend();
					fd.setUserID(Integer.parseInt(uid));
					fd.setFriendName(mg.getToName());
					fd.setFriendImage(mg.getUserImage());
					// The other party is the sender when this user is the receiver, otherwise the
					// receiver; its unread count is reset before the chat opens.
					if(mg.getToid()==Integer.parseInt(uid)) {
						fd.setFriendID(mg.getFromid());
						updateMessRecord(uid, mg.getFromid()+"");
					}else{
						fd.setFriendID(mg.getToid());
						updateMessRecord(uid, mg.getToid()+"");
					}
					Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("friend", fd);
					intent.putExtras(bundle);
					MessageActivity.this.startActivity(intent);
				}
			}
			
		});
		mess.clear();
		loadMessFromDB(Integer.parseInt(uid));
		loadApplyRecord(uid);
	}


 /*
  * 界面可见
  */
  
	public void invisibleOnScreen(){
		// Called from outside to mark this screen current and reload both lists.
		editor = sp.edit();
		editor.putString("view", "message");
		editor.commit();
		
		mess.clear();
		loadMessFromDB(Integer.parseInt(uid));
		Log.e("invisibleOnScreen", "invisibleOnScreen~~~~~");
		loadApplyRecord(uid);                  //新增好友申请记录的加载
	}
	

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch(view_id){
		case R.id.messageActivity_back:
			this.finish();
			break;
		}
	}
	
	 /*
 	 * 从DB中加载留言记录
 	 */
	  
 	private void loadMessFromDB(int uid)
     {
         String sql = "select * from ChatRecord where UserId =?";
         Cursor cs = dbUtil.Query(sql,new String[]{uid+""});//里面是where后面的占位符
         if(cs!=null)
         {
        	 Log.e("cs.getcount", cs.getCount()+"+++++++++"+uid);
             if(cs.getCount()!=0)
             {
                 while(cs.moveToNext())
                 {
                 	// Columns are read by position from "select *", so they depend on the table's
                 	// column order.
                 	int fromid = cs.getInt(2);               //取得本消息来源的id
                 	int toid = cs.getInt(3);                 //取得本消息目标的id
                 	
                 	String userName = cs.getString(4);        //取得本消息对方的name
                 	String messDetial = cs.getString(5);   //mess
                 	int messtype = cs.getInt(6);
                 	String messtime = cs.getString(7);
                 	int messcount = cs.getInt(8);         //消息数
                 	String userImage  = cs.getString(9);              //头像
                 	
                 	MessageBean mb = new MessageBean();
                 	mb.setFromid(fromid);
                 	mb.setToid(toid);
                 	mb.setToName(userName);
                 	mb.setMess(messDetial);
                 	mb.setMessType(messtype);
                 	mb.setTime(messtime);
                 	mb.setMessCount(messcount);
                 	mb.setUserImage(userImage);
                 	mess.add(mb);
                 }
                 mAdapter.setMessDatas(mess);
                 mAdapter.notifyDataSetChanged();   //重新加载listview的值
             }
             if(cs!=null)
                 cs.close();
         }
     }
 	
 	private void loadApplyRecord(String uid){
 		String sql = "select * from ApplyRecord where UserId = ?";
 		Cursor cs = dbUtil.Query(sql, new String[]{uid});  //里面是where后面的占位符
 		if(cs==null || cs.getCount()==0) return ;
 		MessageBean mb = null;
         while(cs.moveToNext()){
         	int applyUid = cs.getInt(2);
         	int receiverId = cs.getInt(3);
         	String applyName = cs.getString(4);
         	String applyPhone = cs.getString(5);
         	String applyImage = cs.getString(6);
         	String applyDocpwd = cs.getString(7);
         	String applyDocmail = cs.getString(8);
         	int applySex = cs.getInt(9);
         	int applyAge = cs.getInt(10);
         	String applyTime = cs.getString(11);
         	int applyStatus = cs.getInt(12);
         	int type = cs.getInt(13);
         	
         	mb = new MessageBean();
         	mb.setMessType(4);            //通知类型
         	mb.setFromid(applyUid);
         	mb.setToid(receiverId);
         	mb.setToName(applyName);
         	if(type==0)
         		mb.setMess("好友添加结果");
         	else
         		mb.setMess(applyName+"请求加为好友");   //留言    
         	// Keeps the part before "T", e.g. "yyyy-MM-ddTHH:mm" becomes "yyyy-MM-dd"; a time with
         	// no "T" makes indexOf return -1 and substring throws.
         	mb.setTime(applyTime.substring(0, applyTime.indexOf("T")));
         	mb.setMessCount(0);
         	mb.setUserImage(applyImage);
         	
         	//同步申请记录中的头像
         	updateApplyRecord(uid, applyUid+"", receiverId+"");
         }
         // Only the last apply row read is added, so the list gets at most one request entry
         // however many rows match.
         mess.add(mb);
         mAdapter.setMessDatas(mess);
         mAdapter.notifyDataSetChanged();   //重新加载listview的值
 	}

 	private void updateMessRecord(String uid,String fid){
		// Matches the conversation in both directions, so parameters go uid, uid, fid, then uid,
		// fid, uid.
		String sql = "update ChatRecord set Messcount = ? where (UserId =? and FromId=? and ToId=?) or (UserId =? and FromId=? and ToId=?)";
		dbUtil.exec(sql, new String[]{"0",uid,uid,fid,uid,fid,uid});   //只是为了修改未读的数目
		
		sql = "update MessageReocrd set messCount =?,messStatus=?,submitTime=? where UserId=? and FriendId=?";
		dbUtil.exec(sql, new String[]{"0","0",DateTimeUtil.PartDate(new Date()),uid, fid});   //只是为了修改未读的数目
	}
 	
 	private void updateApplyRecord(String uid,String applyId,String receiverId){
 		String sql = "select * from ApplyRecord where UserId=? " +
 				"and (ApplyUserId=? and ReceiveUserId=?) or (ApplyUserId=? and ReceiveUserId=?)";
		Cursor cs = dbUtil.Query(sql, new String[]{uid,applyId,receiverId,receiverId,applyId});   //里面是where后面的占位符
		if(cs==null || cs.getCount()==0) return ;
        while(cs.moveToNext()){
        	int originStatus = cs.getInt(9);
        	int nowStatus = cs.getInt(10);
        	// Images are synced only for records whose status went from 1 to 2.
        	if(originStatus==1 && nowStatus==2 ){   //同意时的更改
    			//更新申请记录中的头像
    			String image;
    			// The image wanted is the other party's: the receiver when this user applied, else
    			// the applicant.
    			if(applyId.equals(uid))
    				image = getFriendImage(receiverId);
    			else
    				image = getFriendImage(applyId);
    			// Writes only when the stored image differs, avoiding an update per row on every
    			// refresh.
    			if(!cs.getString(6).equals(image)){    //不相等则修改
    				sql = "update ApplyRecord set ApplyImage =? where " +
    						"(UserId=? and ApplyUserId=? and ReceiveUserId=?) " +
    						"or (UserId=? and ApplyUserId=? and ReceiveUserId=?)";
    				dbUtil.exec(sql, new String[]{image,uid,applyId,receiverId,uid,receiverId,applyId});
    			}
    		}
        }
        return ;
 	}
 	
 	private String getFriendImage(String fid){
 		String image = "";
 		String sql = "select * from FriendList where FriendId = ?";
		Cursor cs = dbUtil.Query(sql, new String[]{fid});   //里面是where后面的占位符
		// Returns an empty string when no friend row exists; with several rows the last one wins.
		if(cs==null || cs.getCount()==0) return image;
        while(cs.moveToNext()){
        	image = cs.getString(5);
        }
        return image;
 	}
 	
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event){
 		boolean  return_value = false; 
 		switch(keyCode){
 		case  KeyEvent.KEYCODE_BACK:
 			// mExitTime starts at 0, so the first back press only shows the toast; a second within
 			// 2000 ms exits the app.
 			if((System.currentTimeMillis()-mExitTime) > 2000){
 				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
 				mExitTime = System.currentTimeMillis();
 			}
 			else{
 				MyApplication.getInstance().exit();
 			}
 			return_value = true;  
 			break;  
 		default:
 			return_value =  super.onKeyDown(keyCode, event);  
 			break; 
 		}
 		
 		return return_value; 
 	}
 	
 	private long  mExitTime;
}
