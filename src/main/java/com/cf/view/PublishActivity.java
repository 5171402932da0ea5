/*
 * Collects the post text and the paths of picked pictures, then sends them together in one
 * multipart POST to bbs/addBbsTitle. listImage is the state everything shares: onActivityResult
 * appends to it, the delete dialog removes from it, PublishImageAdapter draws it plus an add cell,
 * and SendTopic turns each path into a file part. initData runs before init_view because the hint
 * text depends on publishType. isSending blocks a second send until the server answers or the
 * request fails.
 */
package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
import com.calvivan.km.TakePictureActivity;
import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import fynn.app.PromptDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Publishes a forum post: text plus up to 9 pictures. The post type comes from
 * MyApplication.getPublishType(), set by the opening list ("1" consultation, "2" topic). Pictures
 * are picked one at a time with TakePictureActivity (gallery or camera). On success the screen
 * closes and the opening list reloads in its onResume.
 */
public class PublishActivity extends Activity implements View.OnClickListener {
	/**
	 * Caps the picture count. onActivityResult ignores picks beyond it, and the adapter drops the
	 * add cell once it is reached, so 9 pictures give exactly 9 cells.
	 */
	private static final int MAX_IMAGES = 9;
	/**
	 * Matched in onActivityResult to recognise the answer from TakePictureActivity.
	 */
	private static final int REQUEST_PICTURE = 100;

	private ImageView btn_back;
	private TextView btn_send;
	private EditText editText_content;
	private GridView gridView_images;
	private PublishImageAdapter imageAdapter;
	// Local paths of the picked pictures, in the order they were picked.
	private List<String> listImage = new ArrayList<String>();
	private AsyncHttpClient httpclient = new AsyncHttpClient();
	/**
	 * Read from the "familysave_phone" preferences; when nothing is saved it is an empty string
	 * and is sent as is.
	 */
	private String USER_ID;
	private String publishType;
	/**
	 * Set while a request is in flight; SendTopic returns at once while it is true, so repeated
	 * taps do not post twice.
	 */
	private boolean isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_publish);
		MyApplication.getInstance().addActivity(PublishActivity.this);
		// This second registration is what lets exitPublishActivity close this screen after a
		// successful post.
		MyApplication.getInstance().addPublishActivity(PublishActivity.this);
		// disPlay is called from the grid adapter, so the loader is set up before init_view
		// attaches that adapter.
		UniversalImageLoadTool.Init(this);
		initData();
		init_view();
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		USER_ID = sp.getString("UID", "");
		// Read once; a later change in MyApplication does not affect this open screen.
		publishType = MyApplication.getInstance().getPublishType();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.publishedBackIv);
		btn_back.setOnClickListener(this);
		btn_send = (TextView) findViewById(R.id.publishedSendTv);
		btn_send.setOnClickListener(this);
		editText_content = (EditText) findViewById(R.id.publishedEt);
		// Only type "1" gets the question hint; any other value, null included, gets the general
		// one.
		if ("1".equals(publishType)) {
			editText_content.setHint("请输入您要咨询的问题");
		} else {
			editText_content.setHint("说点什么吧");
		}
		gridView_images = (GridView) findViewById(R.id.publishedGv);
		imageAdapter = new PublishImageAdapter();
		gridView_images.setAdapter(imageAdapter);
		gridView_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell after the last picture is the add cell.
				if (position == listImage.size()) {
					Intent intent = new Intent(PublishActivity.this, TakePictureActivity.class);
					startActivityForResult(intent, REQUEST_PICTURE);
				} else {
					// Tapping any picture cell asks to delete that picture; there is no preview.
					deleteImage(position);
				}
			}
		});
	}

	private void deleteImage(final int position) {
		PromptDialog.Builder builder = new PromptDialog.Builder(PublishActivity.this);
		builder.setTitle("删除提醒");
		builder.setViewStyle(3);
		builder.setMessage("是否删除这张图片？");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// position was captured when the dialog opened. Removing shifts later pictures
				// down by one, and the redraw brings back the add cell if the list was full.
				listImage.remove(position);
				imageAdapter.notifyDataSetChanged();
			}
		});
		PromptDialog dialog = builder.create();
		// Only the two buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * TakePictureActivity answers result code 0 both for a picture and for back, so only a "url"
	 * in the data counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without a data intent is ignored.
		if (requestCode == REQUEST_PICTURE && data != null) {
			String url = data.getStringExtra("url");
			// Empty urls, a picture already in the list, and picks past MAX_IMAGES are all dropped
			// silently.
			if (url != null && url.length() > 0 && !listImage.contains(url)
					&& listImage.size() < MAX_IMAGES) {
				listImage.add(url);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publishedBackIv:
			finish();
			break;
		case R.id.publishedSendTv:
			SendTopic();
			break;
		default:
			break;
		}
	}

	private void SendTopic() {
		if (isSending) {
			return;
		}
		// The text is trimmed, so input of only spaces counts as empty and nothing is sent.
		String content = editText_content.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(PublishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		params.put("type", publishType);
		params.put("content", content);
		// postTime is the device clock at send time, formatted by DateTimeUtil.PartDate.
		params.put("postTime", DateTimeUtil.PartDate(new Date()));
		// Each picture is one file part: image0, image1, ...
		for (int i = 0; i < listImage.size(); i++) {
			try {
				// put with a File throws FileNotFoundException when the path no longer exists. One
				// missing picture aborts the whole send before isSending is set, so the user can
				// try again.
				params.put("image" + i, new File(listImage.get(i)));
			} catch (FileNotFoundException e) {
				Toast.makeText(PublishActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Set only after all params are built, so the early returns above never leave it stuck on
		// true.
		isSending = true;
		httpclient.post(GlobalConst.Base2Url + "bbs/addBbsTitle", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						isSending = false;
						try {
							Log.i("infore", response.toString());
							// getString throws when the key is absent, and the catch below then
							// shows the failure toast.
							String code = response.getString("code");
							response.getString("msg");
							// Only code "11" counts as success; exitPublishActivity then closes
							// this screen.
							if ("11".equals(code)) {
								Toast.makeText(PublishActivity.this, "发布成功",
										Toast.LENGTH_SHORT).show();
								MyApplication.getInstance().exitPublishActivity();
							} else {
								Toast.makeText(PublishActivity.this, "发布失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(PublishActivity.this, "发布失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Cleared so that after a network error the user can tap send again.
						isSending = false;
						Toast.makeText(PublishActivity.this, "网络异常...", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * The picked pictures, then one add cell while fewer than MAX_IMAGES are picked.
	 */
	class PublishImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// For example, 3 pictures give 4 cells with the add cell last, while 9 pictures give 9
			// cells and no add cell.
			if (listImage.size() < MAX_IMAGES) {
				return listImage.size() + 1;
			}
			return listImage.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item and yields null.
			return position < listImage.size() ? listImage.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell every time, so a picture still loading cannot land on the add cell.
			convertView = LayoutInflater.from(PublishActivity.this).inflate(
					R.layout.item_published_grida, parent, false);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < listImage.size()) {
				String url = "file://" + listImage.get(position);
				UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(imageView, url),
						R.drawable.default_image);
			} else {
				imageView.setImageResource(R.drawable.btn_takephoto);
				// The add marker is made visible only here. Picture cells are freshly inflated, so
				// they keep the layout's default.
				convertView.findViewById(R.id.item_grida_add).setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
