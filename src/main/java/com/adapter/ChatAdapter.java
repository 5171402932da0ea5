/*
 * Binds a list of Chat records to a ListView, inflating an incoming or outgoing bubble layout per
 * row from the chat type and filling it by message type: questionnaire, text, voice or image.
 * Image rows go through UniversalImageLoadTool; once a remote image loads it is written as a JPEG
 * under external storage, and that local path replaces the message content both in the Chat table
 * via DBUtil and in the in-memory list. Outgoing rows not yet sent show a status icon whose click
 * resends through HomeFragment.nodenet, then fetches the server time with Volley and marks the
 * record sent. One MediaPlayer is shared by all voice rows.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bean.Chat;
import com.cf.view.HomeFragment;
import com.calvivan.R;
import com.calvivan.ReVisitWebActivity;
import com.calvivan.ServerIn;
import com.calvivan.km.ChatImgActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.LruCacheUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setList must be called before the adapter is attached, because getCount, getItem and getView all
 * read list without a null check.
 */
public class ChatAdapter extends BaseAdapter {
	private Context context;

	/**
	 * 图片下载使用
	 */
	private HttpUtils http;

	private LayoutInflater inflater;

	private List<Chat> list;

	/**
	 * Set to this in the constructor.
	 */
	ChatAdapter chatadapter = null;

	private DBUtil dbutil = null;

	/**
	 * Bitmap cache keyed by string: MyCallable stores decoded downloads under their absolute file
	 * path, and imageGetter looks them up by the source it is given.
	 */
	private LruCacheUtil lrucacheutil = null;

	/**
	 * 从内存缓存取图片，并按最大边长等比缩放
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		// Scales so the longer side is at most 600 while keeping the ratio, using integer
		// division: a 1200x800 bitmap gets bounds 600x400, a 300x900 one gets 200x600, and a
		// 500x400 one keeps its own size.
		@Override
		public Drawable getDrawable(String source) {
			// 最大边长
			int scaleType = 600;
			Bitmap bitmap = lrucacheutil.getBitmapFromMemCache(source);
			Drawable drawable = new BitmapDrawable(bitmap);
			int width;
			int height;
			if (drawable.getIntrinsicWidth() >= drawable.getIntrinsicHeight()) {
				if (drawable.getIntrinsicWidth() > scaleType) {
					width = scaleType;
					height = drawable.getIntrinsicHeight() * scaleType / drawable.getIntrinsicWidth();
				} else {
					width = drawable.getIntrinsicWidth();
					height = drawable.getIntrinsicHeight();
				}
			} else if (drawable.getIntrinsicHeight() > scaleType) {
				height = scaleType;
				width = drawable.getIntrinsicWidth() * scaleType / drawable.getIntrinsicHeight();
			} else {
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
			}
			drawable.setBounds(0, 0, width, height);
			return drawable;
		}
	};

	/**
	 * Only read and written through getIndex and setIndex.
	 */
	private int index = 0;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<Chat> getList() {
		return list;
	}

	public void setList(List<Chat> list) {
		this.list = list;
	}

	/**
	 * 图片加载完成回调
	 * 
	 */
	public interface onBitmapLoadedListener {
		void displayImage(ImageView iv, Bitmap bitmap);
	}

	/**
	 * Field initializers such as mMediaPlayer and ahc run before this body even though they are
	 * declared further down, so they already exist here; mQueue, dbutil and lrucacheutil are
	 * created here.
	 */
	public ChatAdapter(Context context) {
		this.context = context;
		mQueue = Volley.newRequestQueue(context);

		chatadapter = this;

		this.inflater = LayoutInflater.from(context);

		// 连接数据库
		dbutil = new DBUtil(context);

		// 实例LRU
		lrucacheutil = new LruCacheUtil(context);

		// 检查图片检查配置文件
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	private ProgressDialog dialog;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled this makes no row selectable or clickable as a whole; all clicks
		// are handled by listeners on child views set in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// The chat type picks both the layout and the recycling bucket, so it must be 0 or 1 to
		// fit the count of 2 returned by getViewTypeCount.
		return list.get(position).getChattype();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		ViewHolder viewholder;
		// A recycled convertView always comes from the same view type, so its holder already has
		// the fields of that layout.
		if (convertView == null) {
			viewholder = new ViewHolder();

			switch (type) {
			case 0:// 接收消息
				convertView = inflater.inflate(R.layout.adapter_chat_come, null);
				break;
			case 1: // 发送消息
				convertView = inflater.inflate(R.layout.adapter_chat_to, null);
				// Only the outgoing layout has a send-status icon, so for incoming rows this
				// holder field stays null; the type == 1 check near the end of getView is what
				// guards it.
				viewholder.imageview_sendstatus = (ImageView) convertView.findViewById(R.id.ImageView_sendstatus);
				break;
			default:
				break;
			}

			viewholder.textview_voice_time = (TextView) convertView.findViewById(R.id.TextView_voice_time);

			viewholder.edittext_msg = (TextView) convertView.findViewById(R.id.TextView_msg);

			viewholder.textview_datetime = (TextView) convertView.findViewById(R.id.TextView_datetime);

			viewholder.imageview_km_user_img = (ImageView) convertView.findViewById(R.id.ImageView_km_user_img);

			// 图片
			viewholder.imageview_msg = (ImageView) convertView.findViewById(R.id.ImageView_msg);

			// 声音布局
			viewholder.voice_msg = (LinearLayout) convertView.findViewById(R.id.voice_msg);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}

		// The image view's tag holds this row's raw message (the image path or URL); GetUserImage
		// compares the tag against its URL so that a late load does not touch a view rebound to
		// another row.
		viewholder.imageview_msg.setTag(list.get(position).getChatmsg());
		// 隐藏图片与声音布局
		viewholder.imageview_msg.setVisibility(View.GONE);
		viewholder.voice_msg.setVisibility(View.GONE);

		viewholder.edittext_msg.setTag(list.get(position).getMsgtype());
		/**
		 * 消息时间
		 */
		viewholder.textview_datetime.setText(list.get(position).getSubtime());

		// 获取到问卷类型
		if (list.get(position).getMsgtype().equals("questionnaire")) {
			viewholder.edittext_msg.setVisibility(View.VISIBLE);

			// 获取到msg的json字符串
			final String content = list.get(position).getChatmsg();

			try {
				// 针对模板类型
				JSONObject contentObj = new JSONObject(content);
				viewholder.edittext_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
				viewholder.edittext_msg.getPaint().setAntiAlias(true);// 抗锯齿
				viewholder.edittext_msg.setText(contentObj.getString("modelname"));
				viewholder.imageview_km_user_img.setImageResource(R.drawable.defalut_doctor);
				viewholder.edittext_msg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, ReVisitWebActivity.class);
						intent.putExtra("content", content);
						context.startActivity(intent);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (list.get(position).getMsgtype().equals("text")) {
			viewholder.edittext_msg.setVisibility(View.VISIBLE);
			// Clears the underline and click listener that a recycled questionnaire row may have
			// left on this text view.
			viewholder.edittext_msg.getPaint().setFlags(0); // 取消下划线
			viewholder.edittext_msg.setOnClickListener(null);
			viewholder.edittext_msg.getPaint().setAntiAlias(true);// 抗锯齿
			viewholder.edittext_msg.setText(list.get(position).getChatmsg());
		}

		// 设置缺省的图片
		viewholder.imageview_km_user_img.setImageResource(R.drawable.defalut_doctor);
		// 头像的获取
		String userImage = list.get(position).getUserImage();

		if (!userImage.equals("") && !userImage.contains("http://")) {
			userImage = "file:/" + userImage;
		}

		UniversalImageLoadTool.disPlay(userImage, new com.telvimex.RotateImageViewAware(viewholder.imageview_km_user_img, userImage),
				R.drawable.defalut_doctor, null);

		// 获取到声音文件
		if (list.get(position).getMsgtype().equals("voice")) {
			viewholder.edittext_msg.setVisibility(View.GONE);
			viewholder.voice_msg.setVisibility(View.VISIBLE);
			viewholder.voice_msg.setTag(list.get(position).getMsgtype());
			switch (type) {
			case 0:
			case 1:
			default:

				final String musicurl = list.get(position).getChatmsg();
				// The listener captures the URL of the row bound now, so a rebind replaces it with
				// a new listener for the new row.
				viewholder.voice_msg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (v.getTag().equals("voice"))
							playMusic(musicurl);
					}
				});

				// 语音时间
				viewholder.textview_voice_time.setText(list.get(position).getVoicetime() + "'");
				viewholder.textview_voice_time.setVisibility(View.VISIBLE);

				break;
			}
		}

		// 获取到图片文件类型
		if (list.get(position).getMsgtype().equals("image")) {

			viewholder.edittext_msg.setText("");
			viewholder.edittext_msg.setVisibility(View.GONE);

			viewholder.imageview_msg.setVisibility(View.VISIBLE);

			viewholder.imageview_msg.setImageResource(R.drawable.default_photos_images);

			// 获取到图片的初始路径
			String url = list.get(position).getChatmsg();
			// 发送者id
			String fromid = list.get(position).getFromid();

			// The return value of GetUserImage is not used here.
			GetUserImage(position, url, fromid, viewholder.imageview_msg);
		}

		if (type == 1) { // 发送消息类型的时候才有
			// The tag carries this row's Chat, so the click handler resends whatever record the
			// icon was last bound to.
			viewholder.imageview_sendstatus.setTag(list.get(position));
			if (list.get(position).isSendstatus() == true) {
				viewholder.imageview_sendstatus.setVisibility(View.GONE);
			} else {
				viewholder.imageview_sendstatus.setVisibility(View.VISIBLE);
				viewholder.imageview_sendstatus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Chat chat = (Chat) v.getTag();
						SendFailMsg(chat);
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 重新发送失败的消息
	 * 
	 * @param obj
	 */
	public void SendFailMsg(Chat obj) {
		if (HomeFragment.nodenet.isConnected()) {
			HomeFragment.nodenet.Send(obj.getFromid(), obj.getToid(), obj.getChatmsg(), obj.getMsgtype());
			findFailChatRecord(obj);
			Toast.makeText(context, "重新发送成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "重新发送失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取服务器时间，并把该消息标记为发送成功
	 * 
	 * @param chat
	 */
	private void findFailChatRecord(final Chat chat) {
		// 获取服务器端的时间
		StringRequest stringRequest = new StringRequest(Method.GET, ServerIn.queryServerTime, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				for (int i = 0, len = list.size(); i < len; i++) {
					if (list.get(i).getId() == chat.getId()) {

						// 设置消息发送成功
						list.get(i).setSendstatus(true);
						// 更新消息到数据库
						updateChatStatus(chat.getId() + "");
						list.get(i).setSubtime(response.trim());
					}
				}
				notifyDataSetChanged();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				DateTimeUtil.PartDate(new Date());
			}
		});
		mQueue.add(stringRequest);
	}

	/**
	 * 更新消息的发送状态
	 */
	private void updateChatStatus(String id) {
		// Marks the row sent by its id, passed as a string bind argument.
		String tempsql2 = " update Chat set sendstatus=1 where id=? ";
		dbutil.exec(tempsql2, new String[] { id });
	}

	/**
	 * Toggles playback on the shared player: a tap while playing only stops it; otherwise the
	 * player is reset, given the new source, prepared and started. The reset is needed because a
	 * stopped or finished player must go back to idle before setDataSource. prepare() is
	 * synchronous, so it runs on the thread of the click. Any exception is only printed.
	 */
	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			} else {
				mMediaPlayer.reset();// 重置多媒体
				mMediaPlayer.setDataSource(name);// 为多媒体对象设置播放路径
				mMediaPlayer.prepare();// 准备播放
				mMediaPlayer.start();// 开始播放

				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private RequestQueue mQueue;

	/**
	 * One player shared by all voice rows, so tapping any voice bubble during playback stops
	 * whatever is playing.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * Caches the child views of a row layout so recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView edittext_msg;

		ImageView imageview_msg;

		ImageView imageview_sendstatus;

		TextView textview_datetime;
		ImageView imageview_km_user_img;

		LinearLayout voice_msg;

		TextView textview_voice_time;

	}

	/**
	 * Set to "1" by MyCallable after it saves a download; it is an adapter-wide field shared by
	 * all calls.
	 */
	private String result = "0";

	/**
	 * 获取并显示消息图片，网络图片加载后保存到本地
	 * 
	 * @param position
	 * @param url
	 * @param uid
	 * @param view
	 */
	public String GetUserImage(int position, String url, String uid, ImageView view) {

		// Returns an empty string in every case. A local url is shown straight from its file; a
		// remote url maps to a cache file named from its last path segment, is shown from that
		// file if present, and is also loaded from the network, which saves it and rewrites the
		// record.
		Log.e("url", url + "~~~~~~");

		view.setVisibility(View.VISIBLE);
		view.setImageResource(R.drawable.default_photos_images);

		// 返回值
		String imageurl = "";
		// 是否为网络地址
		boolean http;
		if (url.toLowerCase().toString().indexOf("http://") != -1) {
			http = true;

		} else {
			http = false;

		}
		// Cache folder per sender: <external storage>/<package name>/<uid>/image/.
		String diskurl = Environment.getExternalStorageDirectory().toString() + "/" + context.getPackageName() + "/" + uid + "/image/";
		url.substring(0, url.lastIndexOf("/"));

		// Cache name is the last path segment without its extension plus ".image": ".../photo.jpg"
		// gives "photo.image" and ".../noext" gives "noext.image"; a name whose only dot is at
		// index 0 keeps that dot, so ".jpg" gives ".jpg.image".
		String tempfilename = url.substring(url.lastIndexOf("/") + 1, url.length());
		tempfilename = (tempfilename.lastIndexOf(".") > 0) ? tempfilename.substring(0, tempfilename.lastIndexOf(".")) : tempfilename;

		String httpfilename = tempfilename + ".image";

		// 网络图片对应的本地缓存路径
		String tempurl = !http ? url : diskurl + httpfilename;
		File file = new File(tempurl);

		// An empty file counts as missing.
		if (file.exists() && (file.length() > 0)) {

			// /storage目录下面的图片

			String locationurl = "file:/" + file.getAbsolutePath();
			final String templocationurl = file.getAbsolutePath();
			// 设置图片

			// 判断图片代理的问题，解决闪屏的问题
			if (view.getTag() != null && view.getTag().toString().equals(url)) {

				UniversalImageLoadTool.disPlay(locationurl, new RotateImageViewAware(view, locationurl), R.drawable.default_photos_images,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								// A file that fails to decode is deleted so the next bind does not
								// take it for a valid cache entry.
								try {
									// 加载失败则删除本地文件
									File file = new File(templocationurl);
									if (file.exists()) {
										file.delete();
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								// Images wider than 300 px get a view half the screen width with
								// wrapped height and 10 px margins, e.g. 540 px wide on a 1080 px
								// screen.
								if (loadedImage.getWidth() > 300) {
									WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

									int width = wm.getDefaultDisplay().getWidth();

									wm.getDefaultDisplay().getHeight();
									LayoutParams params = new RelativeLayout.LayoutParams(width / 2, LayoutParams.WRAP_CONTENT);
									params.setMargins(10, 10, 10, 10);
									view.setLayoutParams(params);
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});

			}

			// 图片点击事件
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, ChatImgActivity.class);
					intent.putExtra("url", templocationurl);
					context.startActivity(intent);
				}
			});

		}

		// Runs whenever the url is remote, whether or not the cached file above was found and
		// shown.
		if (http) {
			try {
				UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(view, url), R.drawable.default_photos_images, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View failedView, FailReason failReason) {
						// If the network load fails, a click still opens the viewer, passing the
						// remote url.
						final String locationurl = url;
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.setClass(context, ChatImgActivity.class);
								intent.putExtra("url", locationurl);
								context.startActivity(intent);
							}
						});
					}

					@Override
					public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {

						// Skips saving if the view has been rebound to another row, or if its tag
						// was already changed to a local path.
						if (view.getTag() == null || !view.getTag().toString().equals(url)) {
							return;
						}

						// 图片存储
						try {

							// Creates the cache folder and writes the bitmap as a quality-100
							// JPEG, whatever its original format.
							File file = new File(diskurl);
							if (!file.exists())
								file.mkdirs();
							file = new File(diskurl, httpfilename);
							if (!file.exists())
								file.createNewFile();

							FileOutputStream stream = new FileOutputStream(diskurl + httpfilename);
							// 保存为JPEG图片
							loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							stream.close();
							// updateChatRecord matches the database row on the old chatmsg, so it
							// must run before setChatmsg replaces the url in the list item.
							String locationurl = file.getAbsolutePath();
							// 设置获取本地完整路径
							view.setTag(locationurl);
							// 更新数据库图片的路径
							updateChatRecord(list.get(position), locationurl);
							// 设置成员对象中的网络对象
							list.get(position).setChatmsg(locationurl);

							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent();
									intent.setClass(context, ChatImgActivity.class);
									intent.putExtra("url", locationurl);
									context.startActivity(intent);
								}
							});

							// Same half-screen sizing as the cached branch, applied to the view
							// the loader reports.
							if (loadedImage.getWidth() > 300) {
								WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

								int width = wm.getDefaultDisplay().getWidth();

								wm.getDefaultDisplay().getHeight();
								LayoutParams params = new RelativeLayout.LayoutParams(width / 2, LayoutParams.WRAP_CONTENT);
								params.setMargins(10, 10, 10, 10);
								// 设置布局
								loadingView.setLayoutParams(params);
							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			} catch (Exception e) {

			}

		}

		return imageurl;
	}

	/**
	 * 更新图片路径到数据库
	 * 
	 * @param chat
	 * @param url
	 */
	private void updateChatRecord(Chat chat, String url) {
		// 修改
		String findsql = "select * from Chat where (fromid=? and toid=?  and chatmsg=? and readstatus=0) or (fromid=? and toid=? and chatmsg=? and readstatus=0) ";
		// Finds unread records between the same two users in either direction with the same
		// message; only the first match is rewritten to the new local path.
		Cursor cursor = dbutil.Query(findsql,
				new String[] { chat.getFromid(), chat.getToid(), chat.getChatmsg(), chat.getToid(), chat.getFromid(), chat.getChatmsg() });

		// Nothing is updated when there is no cursor or no match.
		if (cursor != null && cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String sql = "update Chat set  chatmsg=?  where id=?  ";
			dbutil.exec(sql, new String[] { url, id + "" });
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * 计算采样率
	 * 
	 * @param opts
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
		// Picks the smaller of the rounded height and width ratios, so the decoded image stays at
		// least about the requested size. Example: 1200x1600 against 480x800 gives height ratio 2
		// and width ratio round(2.5)=3, so 2. If the image already fits, the result is 1.
		final int height = opts.outHeight;
		final int width = opts.outWidth;
		int insampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRoundedRatio = Math.round((float) height / (float) reqHeight);
			final int widthRoundedRatio = Math.round((float) width / (float) reqWidth);
			insampleSize = heightRoundedRatio < widthRoundedRatio ? heightRoundedRatio : widthRoundedRatio;
		}
		return insampleSize;
	}

	private Bitmap loadBitmapInBackground(String path, int reqWidth, int reqHeight, BitmapFactory.Options opts) {
		Bitmap bitmap = null;

		return bitmap;
	}

	// 单线程图片加载
	public class ImageLoader {

		private ExecutorService executor = Executors.newFixedThreadPool(1);

		private BitmapFactory.Options opts = new BitmapFactory.Options();

		/**
		 * Options start with outWidth and outHeight at 0 because no image is decoded here, so the
		 * sample size computed against 480x800 comes out as 1.
		 */
		private ImageLoader(Context mContext) {
			opts.inPreferredConfig = Config.RGB_565;
			opts.inPurgeable = true;
			opts.inJustDecodeBounds = true;

			// 默认高度大小
			opts.inSampleSize = calculateInSampleSize(opts, 480, 800);
			opts.inJustDecodeBounds = false;
		}

		/**
		 * 载入图片
		 * 
		 * @param view
		 * @param path
		 * @param reqWidth
		 * @param reqHeight
		 * @param callback
		 */
		public void loadImage(final ImageView view, final String path, final int reqWidth, final int reqHeight, final onBitmapLoadedListener callback) {

			// The no-argument Handler binds to the looper of the calling thread, so loadImage must
			// be called from a looper thread such as the UI thread, and the callback runs there.
			final Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
					case 1:
						Log.e("switch99999", "switch99999=========");
						Bitmap bitmap = (Bitmap) msg.obj;
						callback.displayImage(view, bitmap);
						break;
					}
				}
			};

			executor.execute(new Runnable() {
				@Override
				public void run() {
					Log.e("executor", "executor==========");
					Bitmap bitmap = loadBitmapInBackground(path, reqWidth, reqHeight, opts);

					Message msg = mHandler.obtainMessage(1);
					msg.obj = bitmap;
					mHandler.sendMessage(msg);
				}
			});
		}

	}

	/**
	 * One async HTTP client shared by all MyCallable downloads.
	 */
	AsyncHttpClient ahc = new AsyncHttpClient();

	/**
	 * 下载图片保存到本地并更新数据库
	 * 
	 */
	public class MyCallable implements Callable {

		private String url;

		private String fileurl;

		private String httpfilename;

		private String lastname;

		private int position;

		private ImageView view;

		public MyCallable(String url, String fileurl, String httpfilename, String lastname, int position, ImageView view) {
			this.url = url;
			this.fileurl = fileurl;
			this.httpfilename = httpfilename;
			this.lastname = lastname;
			this.position = position;
			this.view = view;
		}

		@Override
		public String call() throws Exception {

			ahc.get(url, new BinaryHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, byte[] binaryData) {

					// Only a 200 response is saved. The bitmap is written as JPEG when the name
					// contains "jpg" and as PNG otherwise, then cached in memory under its
					// absolute path, the same key imageGetter uses.
					if (statusCode == 200) {
						Bitmap temp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);

						// 这里进行创建本地目录文件以及图片转换
						File tempfile = new File(fileurl);
						if (!tempfile.exists()) {
							tempfile.mkdirs();
						}

						File file = new File(fileurl, httpfilename);

						try {
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
							try {
								if (lastname.contains("jpg")) {
									// 保存JPG格式
									temp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
								} else {
									// 保存Png格式
									temp.compress(Bitmap.CompressFormat.PNG, 100, bos);
								}
								bos.flush();
							} finally {
								bos.close();
							}
							lrucacheutil.addBitmapToMemoryCache(file.getAbsolutePath(), temp);

							Log.e("url_temp", "url_temp============" + file.getAbsolutePath());
							// 执行到此处说明下载成功了
							final String url_temp = "file:/" + file.getAbsolutePath();

							// Shown once directly and once more posted to the view's thread.
							UniversalImageLoadTool.disPlay(url_temp, new RotateImageViewAware(view, url_temp), R.drawable.defalut_doctor);

							// 请求刷新界面
							view.post(new Runnable() {
								@Override
								public void run() {
									UniversalImageLoadTool.disPlay(url_temp, new RotateImageViewAware(view, url_temp), R.drawable.defalut_doctor);
								}
							});
							// The database row is matched on the list item's current chatmsg and
							// rewritten to the saved file path; the list item itself keeps its old
							// value.
							final String tempimageurl = file.getAbsolutePath();
							// 更新数据库
							updateChatRecord(list.get(position), tempimageurl);
							// 设置图片点击事件的响应
							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent();
									intent.setClass(context, ChatImgActivity.class);
									intent.putExtra("url", tempimageurl);
									context.startActivity(intent);
								}
							});
							result = "1";
						} catch (Exception e) {
							e.getStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
				}

			});

			return result;
		}
	}

	/**
	 * 图片下载
	 * 
	 * @param imagePath
	 * @param targetPath
	 * @param image
	 */
	private void down(String imagePath, String targetPath, final ImageView image) {
		// Switches the image view to a software layer before the download starts.
		image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		new BitmapDisplayConfig();

		// Downloads to targetPath without resuming a partial file and without renaming from
		// response headers; on success the saved file is shown with the default doctor image as
		// placeholder.
		http.download(imagePath, targetPath, false, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						String path = "file:/" + responseInfo.result.getAbsolutePath();

						UniversalImageLoadTool.disPlay(path, new RotateImageViewAware(image, path), R.drawable.defalut_doctor, null);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 显示进度对话框
	 */
	private void showLoadingDialog() {
		// Each call creates and shows a new dialog that a touch outside cannot dismiss; the field
		// keeps only the latest one.
		dialog = new ProgressDialog(this.context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在加载中,请稍后....");
		dialog.show();
	}

}
