/*
 * Downloads an APK named by the starting intent into a local folder with xUtils HttpUtils, shows
 * progress in one notification, then opens the package installer. onCreate prepares the folder,
 * icon and title; onStartCommand reads the extras "apk_url" and "apk_name", removes any old file
 * and calls DownFile. The download callbacks share builder and mNotificationManager, which onStart
 * creates. They set the static status to 1 while bytes arrive and to 2 once the transfer succeeds,
 * fails or is cancelled. Success and failure both post message 0 to CheckUpdateActivity.Update_btn
 * when that handler exists.
 */
package com.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.renvalin.DownLoadFileUtil;
import com.calvivan.CheckUpdateActivity;
import com.calvivan.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

public class DownAPKService extends Service {
	/**
	 * One fixed ID (64 * 1024 = 65536) is used for every notify and cancel, so each progress
	 * update replaces the same notification rather than stacking new ones.
	 */
	private final int NotificationID = 64 * 1024;

	private NotificationManager mNotificationManager = null;
	private HttpHandler<File> mDownLoadHelper;
	private DownLoadFileUtil downloadfileutil;
	// 下载服务器的文件地址
	private String APK_url = "";
	// APK名字
	private String APK_name = "";
	// APK文件存放目录
	private String APK_dir = "";
	private int totalSize = 0;
	/**
	 * Static so code outside the service can poll it: 0 before any download, 1 while loading, 2
	 * after success, failure or cancel.
	 */
	public static int status;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private int progress;
	private String titleName;
	private NotificationCompat.Builder builder;
	private int smallIcon;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is refused by returning null; work starts through onStartCommand.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The folder must be resolved here, before onStartCommand builds file paths from APK_dir.
		initAPKDir();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		APK_url = intent.getStringExtra("apk_url");

		APK_name = intent.getStringExtra("apk_name") + ".apk";
		File file = new File(APK_dir + File.separator + APK_name);
		if (file.exists()) {
			file.delete();
		}
		// APK_dir already ends in a slash, so joining without a separator gives the same file that
		// was just deleted, e.g. .../apk/download/ plus app.apk.
		DownFile(APK_url, APK_dir + APK_name);
		return super.onStartCommand(intent, flags, startId);
	}

	private void initAPKDir() {
		if (isHasSdcard()) {
			APK_dir = getApplicationContext().getFilesDir().getAbsolutePath()
					+ "/apk/download/";
		} else {
			APK_dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/apk/download/";
		}
		File destDir = new File(APK_dir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		smallIcon = R.drawable.app_icon;
		titleName = getApplicationName();
	}

	private boolean isHasSdcard() {
		String status = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void DownFile(String file_url, String target_name) {
		File file = new File(target_name);
		if (file.exists()) {
			file.delete();
		}
		HttpUtils http = new HttpUtils();
		mDownLoadHelper = http.download(file_url, target_name, true, true,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始下载文件");
						// onLoading and onSuccess use this manager and builder, and onFailure uses
						// the manager, so each depends on onStart having run first.
						mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
						builder = new NotificationCompat.Builder(
								getApplicationContext());
						builder.setSmallIcon(smallIcon);
						builder.setTicker("正在下载新版本");
						builder.setContentTitle(titleName);
						builder.setContentText("正在下载,请稍后...");
						builder.setNumber(0);
						builder.setAutoCancel(true);
						mNotificationManager
								.notify(NotificationID, builder.build());
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						System.out.println("文件下载中");
						status = 1;
						// Byte counts are narrowed from long to int; values above
						// Integer.MAX_VALUE, about 2 GB, would wrap.
						int x = Long.valueOf(current).intValue();
						int totalS = Long.valueOf(total).intValue();
						// false makes the bar determinate, filled to current out of total.
						builder.setProgress(totalS, x, false);
						builder.setContentInfo(getPercent(x, totalS));
						mNotificationManager.notify(NotificationID,
								builder.build());
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						System.out.println("文件下载完成");
						status = 2;
						// 结束下载
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						System.out.println(responseInfo.result.getPath());
						Uri uri = Uri.fromFile(new File(responseInfo.result
								.getPath()));
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						// A Service is not an Activity, so starting an activity from its context
						// requires FLAG_ACTIVITY_NEW_TASK.
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(DownAPKService.this, 0,
										installIntent, 0);
						builder.setContentText("下载完成,请点击安装");
						builder.setContentIntent(mPendingIntent);
						mNotificationManager.notify(NotificationID,
								builder.build());
						Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
						mVibrator.vibrate(1000);
						// stopSelf only asks the system to stop the service; the remaining lines
						// still run, launching the installer directly and then removing the
						// notification.
						stopSelf();
						startActivity(installIntent);
						mNotificationManager.cancel(NotificationID);
						// Update_btn is a static handler that may be null, so it is checked before
						// message 0 is posted.
						if (CheckUpdateActivity.Update_btn != null) {
							CheckUpdateActivity.Update_btn.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						System.out.println("文件下载失败");
						// Failure sets the same value 2 as success, so status alone cannot tell
						// them apart.
						status = 2;
						mNotificationManager.cancel(NotificationID);
						Toast.makeText(getApplicationContext(), "下载失败，请检查网络！",
								Toast.LENGTH_SHORT).show();

						if (CheckUpdateActivity.Update_btn != null) {
							CheckUpdateActivity.Update_btn.sendEmptyMessage(0);
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						System.out.println("文件下载结束，停止下载器");
						status = 2;
						mDownLoadHelper.cancel();
					}

				});
	}

	/**
	 * 比例计算
	 * 
	 * @return
	 */
	private String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		// Worked example: 512 of 2048 gives 0.25, formatted as "25.00%"; a total of 0 gives a
		// non-finite double instead of an exception.
		double tempresult = x_double / total;
		// 百分比格式，后面不足2位的用0补齐
		DecimalFormat df1 = new DecimalFormat("0.00%");
		result = df1.format(tempresult);
		return result;
	}

	/**
	 * 获取应用程序的名称
	 * 
	 * @return
	 */
	private String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}

	};

	@Override
	public void onDestroy() {

		super.onDestroy();
		stopSelf();
	}
}
