/*
 * Downloads a file that a hidden WebView reports as a download, and saves it to external storage.
 * DownFile loads the URL. The WebView's download listener then fixes the file name and size and
 * starts a DownloaderTask. The task fetches the URL again with its own HttpClient, streams the
 * body to disk, and reports through DownLoadEvent. The outer fields client and isclear are shared
 * with the task, so Clear can shut down the connection while the download is running and silence
 * the error reports that follow.
 */
package com.renvalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class DownLoadFileUtil {
	private WebView webview;
	private Context context;
	/**
	 * Content length reported by the WebView for the last download, cast to int.
	 */
	private int filesize=0;
	/**
	 * Name the caller asks for; if it is empty, it is taken from the Content-Disposition header.
	 */
	private String filename="";
	private String directory="";//地址 
	/**
	 * Listener used by every callback. Only the four-argument DownFile sets it.
	 */
	public DownLoadEvent DownLoadEventlisting;
	HttpClient client=null;
	/**
	 * Set by Clear and reset at the start of each write. While it is true, the progress loop stops
	 * and write failures are not reported a second time.
	 */
	private boolean isclear=false;

	public DownLoadFileUtil(Context context) {
		this.context = context;
		Init();
	}

	private void Init() {
		webview = new WebView(context);
		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
			 
				// The substring starts 9 characters after the match, the length of "filename=".
				// For example "attachment; filename=a.pdf" gives "a.pdf".
				if("".equals(filename) && contentDisposition.contains("filename="))
				{
					filename=contentDisposition.substring(contentDisposition.indexOf("filename=")+9);
				}
               filesize=(int)contentLength;
               if(filename.length()==0)
               {
            	   DownLoadEventlisting.Exception("文件名不能为空");
               }
               else
               { 
               DownloaderTask task = new DownloaderTask();
			   // The length travels as a string because every AsyncTask parameter is a String. It
			   // is parsed back into countsize.
			   task.execute(url,filename,contentLength+"",directory);
               }
			}

		});

	}

	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			 
			// Load errors inside the WebView are only passed on to the listener; no retry is made.
			DownLoadEventlisting.Exception("网络异常,请重试");
			 
		}
	}

	public void DownFile(String url,String filename,String dir) {
		this.filename=filename;
		this.directory=dir;
		if (webview != null)
			webview.loadUrl(url);
	}

	public void DownFile(String url,String filename,String dir,DownLoadEvent DownLoadEventlisting) {
		this.filename=filename;
		this.directory=dir;
		this.DownLoadEventlisting = DownLoadEventlisting;
		if (webview != null)
			webview.loadUrl(url);
	}
	
	/**
	 * Does nothing until a task has created the client. Setting isclear first makes the progress
	 * loop and the write error handler stand down when shutdown breaks the read.
	 */
	public void Clear()
	{
	 if(client!=null)
	 {isclear=true;
		 client.getConnectionManager().shutdown();
		 DownLoadEventlisting.Clear();
	 }
	}
	
	public int GetFileSize()
	{
		return filesize;
	}

	private class DownloaderTask extends AsyncTask<String, Void, String> {
		int tempsize=0;
		int countsize=0;
		String fileName="";
		/**
		 * The Handler is bound to the looper of the thread that creates the task, so the progress
		 * runnable runs there and not on the background thread.
		 */
		Handler timer=new Handler();
		 
		Runnable runnable=new Runnable() {
			
			@Override
			public void run() {
				try {
					// Reports every 500 ms while bytes are below the expected total. When the
					// length is unknown (-1), countsize is -1 and the loop stops after its first
					// check.
					if(!isclear && tempsize<countsize)
					{
					 DownLoadEventlisting.Downing(tempsize);
					 timer.postDelayed(this, 500);
					}
				} catch (Exception e) {
					
					DownLoadEventlisting.Exception("数据异常,请重试");
				}
			}
		}; 
		@Override
		protected String doInBackground(String... params) {
			String u=params[0];
			String file=null;
			fileName=params[1];
			// The name is URL-decoded before use, so "my%20file.pdf" becomes "my file.pdf".
			fileName = java.net.URLDecoder.decode(fileName);//解码 
			countsize=Integer.parseInt(params[2]);
			directory=params[3];
			// This call may rename fileName so that an existing file is not overwritten; the
			// return value is ignored.
			FileisExists(fileName,directory);
			try {
				client = new DefaultHttpClient();
				// 3000 ms socket timeout: a read that stalls longer throws, and the catch below
				// reports a network error.
				client.getParams().setIntParameter("http.socket.timeout", 3000);
				HttpGet get = new HttpGet(u);
				HttpResponse response = client.execute(get);
				if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
					HttpEntity entity = response.getEntity();
					InputStream input = entity.getContent();
				    writeToSDCard(fileName, directory, input);
					input.close();
					file=fileName;
					
				} else {
					Clear(); 
					DownLoadEventlisting.Exception("网络异常,请重试——1");
				}

			} catch (Exception e) {
				Clear();
				DownLoadEventlisting.Exception("网络异常,请重试——2");
			}  
			// Null unless the body was handed to writeToSDCard; onPostExecute turns null into one
			// more error report.
			return file;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result == null) {

				DownLoadEventlisting.Exception("连接错误！请稍后再试！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		 
		private  void writeToSDCard(String fileName,String dir, InputStream input)  {

			// Cleared at the start of each write so that a Clear from an earlier download does not
			// block progress or error reports here.
			isclear=false;
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				FileOutputStream fos = null;
				
				//先看看有没有自定义目录
				if(dir==null || dir.length()<=0)
				{
				// Without a directory, files go to the root of external storage.
				dir=Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File filetemp=new File(dir);
				if(!filetemp.exists())
				{
					filetemp.mkdirs(); 
				}
				File file = new File(dir, fileName); 
				// Canonical paths resolve ".." parts, so a name such as "../x" that would land
				// outside dir is refused before any byte is written.
				if (!isInsideDir(filetemp, file)) {
					if(!isclear)
					{
					Clear();
					DownLoadEventlisting.Exception("下载异常,请重试");
					}
					return;
				}
				try { 
					// The first progress tick comes 500 ms after writing starts and then repeats
					// on its own.
					timer.postDelayed(runnable, 500);
					fos = new FileOutputStream(file);
					byte[] b = new byte[1024];
					int j = 0;
					while ((j = input.read(b)) != -1) {
						tempsize+=j;
						fos.write(b, 0, j);
					}
					fos.flush();
					fos.close(); 
					// Forcing tempsize to countsize makes the final Downing report the full size
					// and ends the progress loop.
					tempsize=countsize;
					DownLoadEventlisting.Downing(tempsize);
					DownLoadEventlisting.Finish(file.getAbsolutePath());
				} catch (Exception e) { 
					 if(!isclear)
					 {
					 Clear();
			         DownLoadEventlisting.Exception("下载异常,请重试");
					 }
					 // A partial file is deleted on any failure, including one caused by Clear.
					 if(file.exists())
					 {
				     file.delete();
					 }
				}
			} else {

				DownLoadEventlisting.Exception("没有内存卡");
			}
		}
		
		private boolean isInsideDir(File base, File file) {
			try {
				String basePath = base.getCanonicalPath();
				String filePath = file.getCanonicalPath();
				// The separator is appended so that a base of "/sdcard/dl" does not accept
				// "/sdcard/dl2/x".
				String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
				return filePath.startsWith(prefix);
			} catch (IOException e) {
				// If a path cannot be resolved, the file is treated as outside the directory and
				// refused.
				return false;
			}
		}
		
		public  boolean FileisExists(String filename,String dir)
		 {
		 	//文件是否存在
			//先看看有没有自定义目录
			if(dir==null || dir.length()<=0)
			{
			dir=Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			File filetemp=new File(dir);
			if(!filetemp.exists())
			{
				filetemp.mkdirs(); 
			}
			  File file = new File(dir, filename);
			 // For every clash, "2_" is added in front again: with a.pdf and 2_a.pdf both present,
			 // the result is 2_2_a.pdf. The free name is stored in fileName and not returned.
			 if(file.exists())
			 {
				 FileisExists("2_"+filename,dir);
			 }
			 else
			 {
			   fileName=filename;
			 }
			 return false;
		 }
		
	//打开文件的Intent
	  private Intent getFileIntent(File file){
	      Uri uri = Uri.fromFile(file);
	      String type = getMIMEType(file);
	      Log.e("tag", "type=" + type);
	      Intent intent = new Intent("android.intent.action.VIEW");
	      intent.addCategory("android.intent.category.DEFAULT");
	      intent.addFlags(268435456);
	      intent.setDataAndType(uri, type);
	      return intent;
	   }
	  
	  //根据扩展名获取MIME类型
	  
	  private String getMIMEType(File f){
	      String type = "";
	      String fName = f.getName();
	      String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
	      
	      if(end.equals("pdf"))
			{
	    	  type = "application/pdf";
			} 
	        else if(!end.equals("m4a") && !end.equals("mp3") && !end.equals("mid") 
	        			&& !end.equals("xmf") && !end.equals("ogg") && !end.equals("wav")) {
	         if(!end.equals("3gp") && !end.equals("mp4")) {
	            if(!end.equals("jpg") && !end.equals("gif") 
	            		&& !end.equals("png") && !end.equals("jpeg") && !end.equals("bmp")) {
	               if(end.equals("apk")) {
	                  type = "application/vnd.android.package-archive";
	               } else if(!end.equals("pptx") && !end.equals("ppt")) {
	                  if(!end.equals("docx") && !end.equals("doc")) {
	                     if(!end.equals("xlsx") && !end.equals("xls")) {
	                        type = "*/*";
	                     } else {
	                        type = "application/vnd.ms-excel";
	                     }
	                  } else {
	                     type = "application/vnd.ms-word";
	                  }
	               } else {
	                  type = "application/vnd.ms-powerpoint";
	               }
	            } else {
	               type = "image/*";
	            }
	         } else {
	            type = "video/*";
	         }
	      } else {
	         type = "audio/*";
	      }

	      return type;
	   }

	 

	}

}
