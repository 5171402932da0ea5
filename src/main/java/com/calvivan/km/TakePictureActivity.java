/*
 * Shows a grid of device images from MediaStore, newest first by DATE_TAKEN, with a camera tile in
 * the first cell, and returns the chosen image path to the caller as the "url" extra. A posted
 * message 0 starts the query. A background thread then fills listBitmap under a lock and sends
 * message 1, whose handler copies a prefix into pagelistBitmap for the adapter on the main thread.
 * Scrolling to the bottom sends message 1 with arg1 set to 1, which grows the page by PageSize.
 * Tapping the camera tile launches the system camera with a timestamped file under DCIM, and a
 * successful capture returns that file's path.
 */
package com.calvivan.km;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.adapter.TakePictureAdapter;
import com.bean.ImageObj;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.LruCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TakePictureActivity extends Activity implements OnClickListener {// 获取所有图片

	private static final String[] STORE_IMAGES = { MediaStore.Images.Media.DISPLAY_NAME, // 显示名称
			MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
			MediaStore.Images.ImageColumns._ID };
	// 获取窗体控件变量
	GridView gridview_listpictrue;
	ImageView imageview_btn_back;
	ImageView imageview_btn_ok;
	TakePictureAdapter takepictureadapter;
	LruCacheUtil lrucacheutil;
	ImageObj imageobj;
	/**
	 * Every loaded item: the camera placeholder at index 0, followed by the query rows. The loader
	 * thread writes it, so all access locks on it.
	 */
	List<ImageObj> listBitmap = new ArrayList<ImageObj>();
	/**
	 * The shown prefix of listBitmap; each refresh replaces it with a fresh copy that is handed to
	 * the adapter.
	 */
	List<ImageObj> pagelistBitmap = new ArrayList<ImageObj>();
	/**
	 * The page step for scrolling, and also the number of loaded rows that each trigger an
	 * immediate refresh.
	 */
	int PageSize = 48;

	/**
	 * Path of the photo the camera was asked to write; it is set just before the camera launches
	 * and read back in onActivityResult.
	 */
	String fileurl = "";

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 runs the MediaStore query and message 1 rebuilds the visible page; both
			// run on the main thread, where the adapter can be touched.
			switch (msg.what) {
			case 0:
				getAllSDImageFolder();
				break;
			case 1:
				synchronized (listBitmap) {
				// With up to PageSize items the whole list is shown. Loader messages carry arg1 0,
				// so they keep the current page size (at least PageSize) and never shrink a page
				// the user has scrolled open.
				if (listBitmap.size() > PageSize) {
					// A scroll request grows the page by one: with PageSize 48 and 48 shown, n is 96.
					// Of 200 images the first 96 show; with 90 images, all 90 show.
					int n = msg.arg1 == 1 ? takepictureadapter.getCount() + PageSize
							: Math.max(takepictureadapter.getCount(), PageSize);
					if (listBitmap.size() > n) {
						// The prefix is copied so later additions to listBitmap do not affect it.
						pagelistBitmap = new ArrayList<ImageObj>(listBitmap.subList(0, n));
					} else {
						pagelistBitmap = new ArrayList<ImageObj>(listBitmap);
					}
				} else {
					pagelistBitmap = new ArrayList<ImageObj>(listBitmap);
				}
				}
				takepictureadapter.setList(pagelistBitmap);
				takepictureadapter.notifyDataSetChanged();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.km_activity_takepicture);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		lrucacheutil = new LruCacheUtil(TakePictureActivity.this);
		// 注册事件
		imageview_btn_back = (ImageView) findViewById(R.id.ImageView_btn_back);
		imageview_btn_back.setOnClickListener(this);
		imageview_btn_ok = (ImageView) findViewById(R.id.ImageView_btn_ok);
		imageview_btn_ok.setOnClickListener(this);
		// 绑定
		gridview_listpictrue = (GridView) findViewById(R.id.GridView_ListPictrue);
		takepictureadapter = new TakePictureAdapter(this);
		takepictureadapter.setList(pagelistBitmap);
		takepictureadapter.notifyDataSetChanged();
		gridview_listpictrue.setAdapter(takepictureadapter);
		gridview_listpictrue.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选中项
				if (position > 0) {
					takepictureadapter.setIndex(position);
					imageobj = new ImageObj();
					imageobj = (ImageObj) takepictureadapter.getList().get(position);
					imageview_btn_ok.setVisibility(View.VISIBLE);
				}
				// 拍照
				else {
					// Clearing the selection and hiding OK stops the OK handler from returning a
					// placeholder or a stale item.
					takepictureadapter.setIndex(-1);
					imageobj = null;
					imageview_btn_ok.setVisibility(View.INVISIBLE);
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 使用系统的摄像机
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						DateFormat df = new DateFormat();
						// The name is the current time in the yyyyMMdd_hhmmss pattern plus .jpg,
						// placed in the DCIM folder of external storage.
						String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
						name += ".jpg";// 照片命名
						String url = Environment.getExternalStorageDirectory() + "/DCIM/";
						fileurl = url + name;
						File out = new File(fileurl);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 照片保存位置

						// Request code 1 is not checked later; onActivityResult looks only at the
						// result code.
						startActivityForResult(intent, 1);
					} else {
						Toast.makeText(TakePictureActivity.this, "存储位置不存在.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		gridview_listpictrue.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// arg1 set to 1 marks a scroll request, which the handler turns into a
						// page larger by PageSize.
						handler.obtainMessage(1, 1, 0).sendToTarget();
					}
					// 判断滚动到顶部
					if (view.getFirstVisiblePosition() == 0) {
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Posting defers the first load until after onCreate returns and the grid's queued work
		// runs.
		gridview_listpictrue.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		});

	}

	private void getAllSDImageFolder() {
		String STORE_IMAGES[] = {
				MediaStore.Images.ImageColumns.DISPLAY_NAME, // 显示名称
				MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
				MediaStore.Images.ImageColumns._ID,

				MediaStore.Images.ImageColumns.BUCKET_ID, // 父文件夹ID
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, // 父文件夹名称
				MediaStore.Images.ImageColumns.DATA, // 全路径
				MediaStore.Images.ImageColumns.DATE_TAKEN, // 拍摄时间
		};
		// The cursor is opened here on the main thread but read and closed on the loader thread;
		// the empty selection string applies no filter.
		final Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				STORE_IMAGES, "", MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
		new Thread() {
			@Override
			public void run() {
				try {
					// The placeholder, with id 0, an empty url and no bitmap, becomes grid cell 0
					// (the camera tile) and is shown before any row loads.
					ImageObj imageobj = new ImageObj();
					imageobj.setBitmap(null);
					imageobj.setId(0);
					imageobj.setUrl("");
					synchronized (listBitmap) {
						listBitmap.add(0, imageobj);
					}
					handler.sendEmptyMessage(1);
					if (cursor != null) {
						int i = 0;
						// Column indexes follow the local STORE_IMAGES order: 3 is _ID, 6 is the
						// full path DATA and 7 is DATE_TAKEN.
						while (cursor.moveToNext()) {
							String id = cursor.getString(3);
							String bname = cursor.getString(4);
							String bdisname = cursor.getString(5);

							String curl = cursor.getString(6);
							int cdatetime = cursor.getInt(7);
							ImageObj imageobj1 = new ImageObj();
							imageobj1.setId(Integer.valueOf(id));
							imageobj1.setUrl(curl);
							imageobj1.setDatetime(cdatetime);
							synchronized (listBitmap) {
								listBitmap.add(imageobj1);
							}
							// Only the first PageSize rows each post a refresh, so the first page
							// fills in as rows arrive; later rows appear only after a scroll to
							// the bottom.
							if (i < PageSize) {
								handler.sendEmptyMessage(1);
							}
							i++;
						}
					}
				} catch (Exception e) {
				} finally {
					// Any exception, such as Integer.valueOf failing on a non-numeric id, ends the
					// loop silently; the cursor is still closed here.
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled capture leaves this screen open.
		if (resultCode == -1) {// 照相返回
			// 判断是否有SD卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					Intent intent = new Intent();
					intent.putExtra("url", fileurl);
					// The caller gets RESULT_OK with the path in "url", the same as from the
					// OK button.
					this.setResult(RESULT_OK, intent);
					finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageView_btn_back:
			finish();
			break;
		case R.id.ImageView_btn_ok:// 选中项
			Intent i = new Intent();
			// imageobj is set by the same selection that makes OK visible, and it is cleared when
			// the camera tile hides OK.
			i.putExtra("url", imageobj.getUrl());
			this.setResult(RESULT_OK, i);
			finish();
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
