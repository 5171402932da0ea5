/*
 * A screen with two modes. The mode depends on whether a signed doctor was passed in. Without one,
 * it shows four doctor-search entries that open SearchResultActivity. With one, it shows the
 * stored chat with that doctor. Reading, sending and picture upload all go through ChatActivity's
 * static helpers. While resumed, it publishes its Handler in messHandler and writes "toid"
 * alongside "view". Each incoming message or sent item triggers a full reload from the database.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChatAdapter;
import com.bean.Chat;
import com.bean.MyDoctor;
import com.calvivan.km.TakePictureActivity;
import com.cf.view.HomeFragment;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the signed doctor. Extras: int "type" (0 = no signed doctor, 1 = signed) and
 * Serializable "doctor" (MyDoctor). Without a doctor it shows the doctor searches instead of the
 * chat; otherwise it is the chat of ChatActivity with the doctor's id, with pref "view"
 * "doctorChat" while shown.
 */
public class MyDoctorChatActivity extends Activity implements View.OnClickListener {

	// 选择图片的请求码
	private static final int REQUEST_PICTURE = 1;

	/**
	 * HomeFragment sends incoming text and questionnaire messages here (msg.obj = Chat, already
	 * stored) while "view" is "doctorChat".
	 */
	public static Handler messHandler;

	private ImageView btn_back;
	private TextView tv_doctorName;
	private ImageView btn_doctorInfo;
	private LinearLayout layout_noDoctor;
	private LinearLayout layout_chartContent;
	private LinearLayout layout_bottom;
	private ListView listView;
	private EditText et_text;
	private TextView btn_send;
	private ImageView btn_more;
	private LinearLayout layout_more;

	private int type;
	private MyDoctor doctor;
	private boolean hasDoctor;
	private String uid;
	/**
	 * This stays "" when there is no doctor. Otherwise it holds the numeric id as text, which is
	 * used for database queries, the "toid" pref and the sender check in handler.
	 */
	private String doctorId = "";
	private String doctorImage = "";
	private String userImage = "";
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ChatAdapter adapter;
	private List<Chat> chats;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydoctor);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		// The Handler does not append msg.obj. It rereads the whole conversation, because the
		// incoming Chat is already stored in the database. Messages from other senders are ignored
		// here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Chat chat = (Chat) msg.obj;
				// 只显示签约医生的消息
				if (chat != null && doctorId.equals(chat.getFromid())) {
					loadChat();
				}
			}
		};
	}

	private void init_data() {
		type = getIntent().getIntExtra("type", 0);
		doctor = (MyDoctor) getIntent().getSerializableExtra("doctor");
		// An id of 0 is the empty MyDoctor the callers build when no row exists.
		hasDoctor = type == 1 && doctor != null && doctor.getDoctorID() != 0;
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editor = sp.edit();
		uid = sp.getString("UID", "");
		chats = new ArrayList<Chat>();
		if (hasDoctor) {
			// For example, doctor id 42 becomes "42".
			doctorId = doctor.getDoctorID() + "";
			// A non-empty local image path is preferred over the remote image. If both are null,
			// doctorImage stays "".
			if (doctor.getDoctorLocalImage() != null && !doctor.getDoctorLocalImage().equals("")) {
				doctorImage = doctor.getDoctorLocalImage();
			} else if (doctor.getDoctorImage() != null) {
				doctorImage = doctor.getDoctorImage();
			}
			// The user's avatar is looked up only when a chat will be shown.
			userImage = ChatActivity.getUserImage(dbUtil, uid);
		}
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.myDoctorChatActivity_back);
		btn_back.setOnClickListener(this);
		tv_doctorName = (TextView) findViewById(R.id.myDoctorChatActivity_friendName);
		btn_doctorInfo = (ImageView) findViewById(R.id.myDoctorChatActivity_doctorInfo);
		layout_noDoctor = (LinearLayout) findViewById(R.id.myDoctorChatActivity_noDoctorLayout);
		layout_chartContent = (LinearLayout) findViewById(R.id.myDoctorChatActivity_chartContent);
		layout_bottom = (LinearLayout) findViewById(R.id.myDoctorChatActivity_bottom);
		// This early return leaves listView, adapter, et_text and layout_more null. It is safe
		// only because the chat buttons get no listener in this mode, and onResume and onPause
		// check hasDoctor before calling loadChat.
		if (!hasDoctor) {
			// 没有签约医生：显示查找医生
			tv_doctorName.setText("暂无签约医生");
			// 按钮连同其上的字一起隐藏
			((View) btn_doctorInfo.getParent()).setVisibility(View.GONE);
			layout_chartContent.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
			layout_noDoctor.setVisibility(View.VISIBLE);
			// Each search entry gets its title and this activity as click listener. onClick maps
			// the view id to a search type.
			initFindView(R.id.myDoctorChatActivity_findByDoctorName, R.string.searchByDoctorName);
			initFindView(R.id.myDoctorChatActivity_findByHospital, R.string.searchByHospitalName);
			initFindView(R.id.myDoctorChatActivity_findByUserCondition, R.string.searchByUserCondition);
			initFindView(R.id.myDoctorChatActivity_findAllDoctor, R.string.searchAllDoctor);
			return;
		}
		layout_noDoctor.setVisibility(View.GONE);
		if (doctor.getDoctorName() != null) {
			tv_doctorName.setText(doctor.getDoctorName());
		}
		btn_doctorInfo.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.myDoctorChatActivity_chartListView);
		adapter = new ChatAdapter(this);
		adapter.setList(chats);
		listView.setAdapter(adapter);
		et_text = (EditText) findViewById(R.id.myDoctorChatActivity_text);
		btn_send = (TextView) findViewById(R.id.myDoctorChatActivity_btn_send);
		btn_send.setOnClickListener(this);
		btn_more = (ImageView) findViewById(R.id.myDoctorChatActivity_btn_more);
		btn_more.setOnClickListener(this);
		layout_more = (LinearLayout) findViewById(R.id.myDoctorChatActivity_bottom0);
		ImageView btn_fromPhotos = (ImageView) findViewById(R.id.myDoctorChatActivity_fromPhotos);
		btn_fromPhotos.setOnClickListener(this);
	}

	private void initFindView(int viewId, int titleId) {
		TextView tv = (TextView) findViewById(viewId);
		tv.setText(titleId);
		tv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasDoctor) {
			// Other code can deliver incoming messages to this chat only between this point and
			// onPause.
			messHandler = handler;
			editor.putString("view", "doctorChat");
			editor.putString("toid", doctorId);
			// commit writes synchronously, so the prefs are updated before the chat is reloaded
			// below.
			editor.commit();
			// 重新读取，包括离开期间收到的消息
			loadChat();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (hasDoctor) {
			// 离开界面后消息交给消息列表
			if (messHandler == handler) {
				messHandler = null;
			}
			editor.putString("view", "");
			editor.putString("toid", "");
			editor.commit();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myDoctorChatActivity_back:
			finish();
			break;
		case R.id.myDoctorChatActivity_doctorInfo:
			// type 0: the doctor screen returns here instead of opening another chat
			Intent intent = new Intent(this, MyDoctorInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putSerializable("doctor", doctor);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.myDoctorChatActivity_btn_send:
			String text = et_text.getText().toString();
			// Whitespace-only input is not sent, but non-blank text is sent untrimmed, with its
			// spaces kept.
			if (text.trim().length() > 0) {
				sendChat(text, "text");
				et_text.setText("");
			}
			break;
		case R.id.myDoctorChatActivity_btn_more:
			// The same button alternately shows and hides the extra-actions panel.
			if (layout_more.getVisibility() == View.VISIBLE) {
				layout_more.setVisibility(View.GONE);
			} else {
				layout_more.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.myDoctorChatActivity_fromPhotos:
			// The panel is hidden before the picker opens, so it is closed on return.
			layout_more.setVisibility(View.GONE);
			startActivityForResult(new Intent(this, TakePictureActivity.class), REQUEST_PICTURE);
			break;
		case R.id.myDoctorChatActivity_findByDoctorName:
			// Each entry passes its own title resource and a different integer search type. The
			// all-doctors entry uses 4.
			gotoSearch(R.string.searchByDoctorName, 0);
			break;
		case R.id.myDoctorChatActivity_findByHospital:
			gotoSearch(R.string.searchByHospitalName, 1);
			break;
		case R.id.myDoctorChatActivity_findByUserCondition:
			gotoSearch(R.string.searchByUserCondition, 2);
			break;
		case R.id.myDoctorChatActivity_findAllDoctor:
			gotoSearch(R.string.searchAllDoctor, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the doctor search the way HealthAdvisorActivity's selector does.
	 */
	private void gotoSearch(int titleId, int searchType) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		// The title is resolved to a string here, so SearchResultActivity receives text, not a
		// resource id.
		intent.putExtra("title", getResources().getString(titleId));
		intent.putExtra("type", searchType);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TakePictureActivity answers with result code 0 both when picking and on back, so only
		// the "url" extra tells them apart.
		if (requestCode == REQUEST_PICTURE && data != null) {
			String url = data.getStringExtra("url");
			if (url != null && !url.equals("")) {
				// The list is reloaded from the callback, after sendPicture has done its work,
				// rather than immediately.
				ChatActivity.sendPicture(this, dbUtil, uid, doctorId, url, new Runnable() {
					public void run() {
						loadChat();
					}
				});
			}
		}
	}

	private void sendChat(String msg, String msgtype) {
		// The list is reloaded right after sending so the new message shows at the bottom.
		ChatActivity.sendChat(dbUtil, uid, doctorId, msg, msgtype);
		loadChat();
	}

	/**
	 * Reads all Chat rows between the user and the doctor, oldest first.
	 */
	private void loadChat() {
		// This refills the same list instance that init_view gave to adapter.setList, rather than
		// creating a new list.
		chats.clear();
		ChatActivity.readChats(dbUtil, uid, doctorId, userImage, doctorImage, chats);
		adapter.notifyDataSetChanged();
		if (chats.size() > 0) {
			// This scrolls to the newest message. For example, with 5 chats it selects position 4.
			// It is skipped when there are no chats.
			listView.setSelection(chats.size() - 1);
		}
	}

}
