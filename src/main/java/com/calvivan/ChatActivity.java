package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ChatAdapter;
import com.bean.Chat;
import com.bean.Friend;
import com.calvivan.km.TakePictureActivity;
import com.cf.view.HomeFragment;
import com.galdeno.DBUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Chat with one friend (extra Serializable "friend"). Lists the Chat rows between the user and the
 * friend, sends text and pictures (uploaded first, see sendPicture) through HomeFragment.nodenet
 * and stores them in table Chat.
 * While shown, pref "view" is "chat" and "toid" the friend id, so HomeFragment hands new messages
 * to messHandler.
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	// 选择图片的请求码
	private static final int REQUEST_PICTURE = 1;

	/**
	 * HomeFragment sends every incoming chat here (msg.obj = Chat, already stored) while "view"
	 * is "chat".
	 */
	public static Handler messHandler;

	// 当前聊天对象的id
	private static String fid = "";

	private ImageView btn_back;
	private TextView tv_title;
	private ListView listView;
	private EditText et_text;
	private TextView btn_send;
	private ImageView btn_more;
	private LinearLayout layout_more;
	private ImageView btn_fromPhotos;

	private Friend friend;
	private String uid;
	private String friendId;
	private String friendImage = "";
	private String userImage = "";
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ChatAdapter adapter;
	private List<Chat> chats;
	private Handler handler;

	/**
	 * @return the id of the friend this screen chats with, as text
	 */
	public static String getId() {
		return fid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Chat chat = (Chat) msg.obj;
				// 只显示当前好友的消息
				if (chat != null && friendId.equals(chat.getFromid())) {
					loadChat();
				}
			}
		};
	}

	private void init_data() {
		friend = (Friend) getIntent().getSerializableExtra("friend");
		friendId = friend.getFriendID() + "";
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editor = sp.edit();
		uid = sp.getString("UID", "");
		if (friend.getFriendLocalImage() != null && !friend.getFriendLocalImage().equals("")) {
			friendImage = friend.getFriendLocalImage();
		} else if (friend.getFriendImage() != null) {
			friendImage = friend.getFriendImage();
		}
		userImage = getUserImage(dbUtil, uid);
		chats = new ArrayList<Chat>();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.chatActivity_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.chatActivity_title);
		if (friend.getFriendName() != null) {
			tv_title.setText(friend.getFriendName());
		}
		listView = (ListView) findViewById(R.id.chatActivity_chartListView);
		adapter = new ChatAdapter(this);
		adapter.setList(chats);
		listView.setAdapter(adapter);
		et_text = (EditText) findViewById(R.id.chatActivity_text);
		btn_send = (TextView) findViewById(R.id.chatActivity_btn_send);
		btn_send.setOnClickListener(this);
		btn_more = (ImageView) findViewById(R.id.chatActivity_btn_more);
		btn_more.setOnClickListener(this);
		layout_more = (LinearLayout) findViewById(R.id.chatActivity_bottom0);
		btn_fromPhotos = (ImageView) findViewById(R.id.chatActivity_fromPhotos);
		btn_fromPhotos.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another chat screen may have taken the static members while this one was covered.
		fid = friendId;
		messHandler = handler;
		editor.putString("view", "chat");
		editor.putString("toid", friendId);
		editor.commit();
		// 重新读取，包括离开期间收到的消息
		loadChat();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面后消息交给消息列表
		if (messHandler == handler) {
			messHandler = null;
		}
		editor.putString("view", "");
		editor.putString("toid", "");
		editor.commit();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatActivity_back:
			finish();
			break;
		case R.id.chatActivity_btn_send:
			String text = et_text.getText().toString();
			if (text.trim().length() > 0) {
				sendChat(text, "text");
				et_text.setText("");
			}
			break;
		case R.id.chatActivity_btn_more:
			if (layout_more.getVisibility() == View.VISIBLE) {
				layout_more.setVisibility(View.GONE);
			} else {
				layout_more.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chatActivity_fromPhotos:
			layout_more.setVisibility(View.GONE);
			startActivityForResult(new Intent(this, TakePictureActivity.class), REQUEST_PICTURE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TakePictureActivity answers with result code 0 both when picking and on back, so only
		// the "url" extra tells them apart.
		if (requestCode == REQUEST_PICTURE && data != null) {
			String url = data.getStringExtra("url");
			if (url != null && !url.equals("")) {
				sendPicture(this, dbUtil, uid, friendId, url, new Runnable() {
					public void run() {
						loadChat();
					}
				});
			}
		}
	}

	/**
	 * A picture goes to the server first (ServerIn.URL_UPUserFile1, the file base64-encoded in
	 * "file"); the receiver gets its address as the content {"url": ...}, which HomeFragment reads,
	 * while the sender's Chat row keeps the local path. Without an answer the row is stored unsent.
	 */
	static void sendPicture(final Context context, final DBUtil dbUtil, final String uid,
			final String toId, final String path, final Runnable stored) {
		final Chat chat = new Chat();
		chat.setChattype(1);
		chat.setMsgtype("image");
		chat.setChatmsg(path);
		chat.setFromid(uid);
		chat.setToid(toId);
		byte[] data;
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			data = buf.toByteArray();
		} catch (Exception e) {
			Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", MyApplication.getInstance().getToken());
		params.put("name", new File(path).getName());
		params.put("file", Base64.encodeToString(data, Base64.NO_WRAP));
		new AsyncHttpClient().post(ServerIn.URL_UPUserFile1, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if ("11".equals(response.getString("code")) && HomeFragment.nodenet != null
							&& HomeFragment.nodenet.isConnected()) {
						JSONObject content = new JSONObject();
						content.put("url", response.getString("url"));
						HomeFragment.nodenet.Send(uid, toId, content.toString(), "image");
						chat.setSendstatus(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HomeFragment.addChatRecord(chat, dbUtil);
				stored.run();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
				HomeFragment.addChatRecord(chat, dbUtil);
				stored.run();
			}
		});
	}

	private void sendChat(String msg, String msgtype) {
		sendChat(dbUtil, uid, friendId, msg, msgtype);
		loadChat();
	}

	/**
	 * Sends a message through the node connection and stores it (chattype 1 = sent). Without a
	 * connection it is stored unsent, and ChatAdapter offers to send it again. Used by both chats.
	 */
	static void sendChat(DBUtil dbUtil, String uid, String toId, String msg, String msgtype) {
		Chat chat = new Chat();
		chat.setChattype(1);
		chat.setMsgtype(msgtype);
		chat.setChatmsg(msg);
		chat.setFromid(uid);
		chat.setToid(toId);
		if (HomeFragment.nodenet != null && HomeFragment.nodenet.isConnected()) {
			HomeFragment.nodenet.Send(uid, toId, msg, msgtype);
			chat.setSendstatus(true);
		}
		HomeFragment.addChatRecord(chat, dbUtil);
	}

	private void loadChat() {
		chats.clear();
		readChats(dbUtil, uid, friendId, userImage, friendImage, chats);
		adapter.notifyDataSetChanged();
		if (chats.size() > 0) {
			listView.setSelection(chats.size() - 1);
		}
	}

	/**
	 * Reads all Chat rows between the user and the other side, oldest first, each with the picture
	 * of the side that sent it. Used by both chats.
	 */
	static void readChats(DBUtil dbUtil, String uid, String otherId, String userImage, String otherImage, List<Chat> chats) {
		String sql = "select * from Chat where (fromid=? and toid=?) or (fromid=? and toid=?) order by id";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, otherId, otherId, uid });
		if (cs != null) {
			while (cs.moveToNext()) {
				Chat chat = new Chat();
				chat.setId(cs.getInt(cs.getColumnIndex("id")));
				chat.setChattype(cs.getInt(cs.getColumnIndex("chattype")));
				chat.setChatmsg(cs.getString(cs.getColumnIndex("chatmsg")));
				chat.setMsgtype(cs.getString(cs.getColumnIndex("msgtype")));
				chat.setVoicetime(cs.getString(cs.getColumnIndex("voicetime")));
				chat.setFromid(cs.getString(cs.getColumnIndex("fromid")));
				chat.setToid(cs.getString(cs.getColumnIndex("toid")));
				chat.setSendstatus(cs.getInt(cs.getColumnIndex("sendstatus")) == 1);
				chat.setReadstatus(cs.getInt(cs.getColumnIndex("readstatus")) == 1);
				chat.setSubtime(cs.getString(cs.getColumnIndex("subtime")));
				// 发送的消息显示自己的头像
				if (chat.getChattype() == 1) {
					chat.setUserImage(userImage);
				} else {
					chat.setUserImage(otherImage);
				}
				chats.add(chat);
			}
			cs.close();
		}
	}

	/**
	 * The user's own picture: the local copy if there is one, else the server address. Used by both chats.
	 */
	static String getUserImage(DBUtil dbUtil, String uid) {
		String image = "";
		String sql = "select * from UserInfo where UserInfoID = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.moveToNext()) {
				String serverImage = cs.getString(cs.getColumnIndex("Image"));
				String localImage = cs.getString(cs.getColumnIndex("LocalImage"));
				if (localImage != null && !localImage.equals("")) {
					image = localImage;
				} else if (serverImage != null && serverImage.startsWith("http")) {
					image = serverImage;
				}
			}
			cs.close();
		}
		return image;
	}
}
