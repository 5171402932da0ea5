/*
 * Shows one disease photo full screen and lets the user zoom it. onCreate reloads the photo row
 * from the local database using the UserId and PhotoId carried by the intent. If the row has a
 * local path, that file is shown. Otherwise the remote URL is shown. SavePic downloads the remote
 * photo into a per-user folder under a "_big.image" name and redisplays it from there. It runs
 * when there is no local copy, when the local name lacks "_big.image", or after a local file fails
 * to load. The last download handle is kept so that finish can cancel it.
 */
package com.calvivan;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bean.DiseasePhoto;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.photoview.PhotoViewAttacher;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.FileUtil;
import com.utils.MyApplication;

import java.io.File;

import org.apache.http.Header;

/**
 * 显示长按后的图片;
 * 
 */
public class ShowImageActivity extends Activity implements View.OnClickListener{

	private DBUtil dbutil;// 数据库;
	private String uid;
	private ImageView imageview_chatimage;
	private ImageView btn_back, btn_more;
	private TextView title;
	/**
	 * Row reloaded by FindDiseasePhoto; SavePic and the first failure listener read its PhotoUrl
	 * and LocationPhotoUrl, so it must be set before display starts.
	 */
	private DiseasePhoto tempobj;
	/**
	 * URI shown first; the failure listener checks it for the "file:/" prefix to tell a local-file
	 * failure from a remote one.
	 */
	private String url = "";

	private AsyncHttpClient client = new AsyncHttpClient();// 网络请求;
	/**
	 * Handle of the newest SavePic request only; each call overwrites it, so finish can cancel
	 * just that one.
	 */
	private RequestHandle requesthandle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatimage);
		MyApplication.getInstance().addActivity(this);
		// init_data must come first because it creates dbutil, which FindDiseasePhoto needs;
		// init_view must come before any display so imageview_chatimage is set.
		init_data();
		init_view();
		
		uid=getIntent().getStringExtra("fid");
		tempobj=(DiseasePhoto)getIntent().getSerializableExtra("obj");
		// The intent object only needs UserId and PhotoId; the reloaded copy adds ID, both URLs
		// and keeps the same UserId.
		tempobj=FindDiseasePhoto(tempobj); // 得到图片的地址;

		if (tempobj.getLocationPhotoUrl() != null
				&& tempobj.getLocationPhotoUrl().length() > 0) {
			// The "file:/" prefix makes the image loader read a file. Names containing
			// "_big.image" are copies written by SavePic, so any other local file is treated as
			// not full size and fetched again.
			url = "file:/" + tempobj.getLocationPhotoUrl();
			// 本地不是大图时重新下载;
			if(!url.contains("_big.image")){
				SavePic();
			}
		} else {
			// No local copy yet: the remote URL is displayed directly while SavePic saves a local
			// copy in parallel.
			url =tempobj.getPhotoUrl();
			SavePic(); // 从服务端获取图片;
		}
		UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(
				imageview_chatimage, url), R.drawable.image_case_bg,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						try {
							// Only local failures are recovered: the unreadable file is deleted
							// and the photo downloaded again. A failed remote URL is left showing
							// the placeholder.
							if (url.contains("file:/")) {
								File bitmapFile = new File(tempobj.getLocationPhotoUrl());
								if (bitmapFile.exists()) {
									bitmapFile.delete();
								}

								SavePic();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The zoom attacher is created only after the bitmap is in the view, and
						// CENTER_INSIDE fits the whole image on screen.
						PhotoViewAttacher mAttacher = new PhotoViewAttacher(
								imageview_chatimage);
						mAttacher.setScaleType(ScaleType.CENTER_INSIDE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	private void init_data() {
		dbutil = new DBUtil(this);// 数据库;
		// ImageLoader配置检查;
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	private void init_view() {
		title = (TextView) findViewById(R.id.ShowImageActivity_title);
		btn_back = (ImageView) findViewById(R.id.ShowImageActivity_btn_back);
		btn_back.setOnClickListener(this);
		btn_more = (ImageView) findViewById(R.id.ShowImageActivity_btn_more);
		btn_more.setOnClickListener(this);
		btn_more.setVisibility(View.GONE);// 将按钮隐藏;
		
		imageview_chatimage=(ImageView)findViewById(R.id.ImageView_chatimage);
	}

	/**
	 * 保存图片;
	 */
	private void SavePic() {
		// This local url shadows the field, so the download always uses the remote PhotoUrl,
		// whichever source onCreate picked.
		final String url = tempobj.getPhotoUrl();
		String uid=tempobj.getUserId()+"";
		
		// Destination folder, for example user 12 gives <external
		// storage>/<package>/user/12/photo/12/disease/image/.
		final String diskurl = Environment.getExternalStorageDirectory()
				.toString()
				+ "/"
				+ getPackageName()
				+ "/user/"
				+ uid
				+ "/photo/"
				+ ""
				+ uid + "/disease/image/";
		url.substring(0, url.lastIndexOf("/"));
		String tempfilename = url.substring(url.lastIndexOf("/") + 1,url.length());// 20140829103924.jpg;

		if (tempfilename.lastIndexOf(".") > 0) {
			tempfilename = tempfilename.substring(0,tempfilename.lastIndexOf("."));// 去掉扩展名;
		}
		requesthandle = client.get(url,new FileAsyncHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// Unique name from a date-based name plus a random number, ending in "_big.image",
				// the marker onCreate checks to skip a later download.
				String httpfilename = DateTimeUtil.getdateRenameFileName()
						+ DateTimeUtil.RandomNumber()
						+ "_big"
						+ ".image";
				// 创建文件夹;
				File dir = new File(diskurl);
				// The folder is created before the copy, which would otherwise have no directory
				// to write into.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String locationurl = diskurl + httpfilename;
				// 拷贝文件,本地文件的路径;
				boolean success = FileUtil.Copy(file, locationurl);// 拷贝文件;将下载的文件拷贝到自定义图库
				// The handler's temporary download is removed whether or not the copy succeeded.
				file.delete();// 删除缓存图片;
				if (success) {

					// The saved copy replaces whatever onCreate showed in the same ImageView.
					final String tlocationurl = "file:/"+ locationurl;
					// 将下载到本地的图片更新在ImageView上;
					UniversalImageLoadTool.disPlay(tlocationurl,new RotateImageViewAware(imageview_chatimage,tlocationurl),R.drawable.image_case_bg,new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,View view, FailReason failReason) {

									// A copy that cannot be decoded is deleted so it is not left
									// on disk.
									File bitmapFile = new File(diskurl, httpfilename);
									if (bitmapFile.exists()) {
										bitmapFile.delete();// 如果异常,删除本地文件;
									}
								}

								@Override
								public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
									PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageview_chatimage);
									mAttacher.setScaleType(ScaleType.CENTER_INSIDE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,View view) {

								}
							});
				}

			}

			// A failed download changes nothing; the image or placeholder from onCreate stays.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, java.lang.Throwable error) {

			}

		});
	}

	/**
	 * 通过数据查询获取对象;
	 * @param obj
	 * @return
	 */
	private DiseasePhoto FindDiseasePhoto(DiseasePhoto obj) {
		DiseasePhoto temp = null;
		// Both keys are bound as strings through the selection arguments.
		String sql = " select * from   DiseasePhoto where  UserId=? and PhotoId=?";
		Cursor cursor = dbutil.Query(sql, new String[] {"" + obj.getUserId(),obj.getPhotoId() + ""});

		// Only the first matching row is read, because break leaves the loop; with no row or a
		// null cursor the method returns null.
		while (cursor != null && cursor.moveToNext()) {
			int photoid = cursor.getInt(cursor.getColumnIndex("PhotoId"));
			int id = cursor.getInt(cursor.getColumnIndex("ID"));
			String locationurl = cursor.getString(cursor.getColumnIndex("LocationPhotoUrl"));
			String photourl = cursor.getString(cursor.getColumnIndex("PhotoUrl"));
			temp = new DiseasePhoto();
			temp.setID(id);
			temp.setLocationPhotoUrl(locationurl);
			temp.setPhotoUrl(photourl);
			temp.setPhotoId(photoid);
			temp.setUserId(obj.getUserId());
			break;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ShowImageActivity_btn_back:
			finish();
			break;
		case R.id.ShowImageActivity_btn_more:
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Stops a download still in progress so its handler does not copy or display after the
		// screen has closed.
		if (requesthandle != null && !requesthandle.isFinished()) {
			requesthandle.cancel(true);
		}
	}

}
