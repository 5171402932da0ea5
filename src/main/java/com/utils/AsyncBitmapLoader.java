/*
 * Downloads images on new background threads and writes them to files on external storage.
 * loadBitmap decodes the stream into a Bitmap and saves it as a PNG in a fixed folder.
 * loadBitmapCallBack copies the raw bytes into a per-user image folder under the package name. It
 * reports the outcome through a DownLoadFinished listener, which is called on the download thread.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoader {
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;

    public AsyncBitmapLoader() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    
    /**
     * Returns null at once, before the download starts; the saved file is the only result.
     */
    public Bitmap loadBitmap(final String imageURL,final String filename) {
    	new Thread() {
    		@Override
    		public void run() {
    			InputStream bitmapIs = HttpUtils.getStreamFromURL(imageURL);
    			// A null stream or undecodable data leaves bitmap null, and the file is then still
    			// created but left empty.
    			Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
    			File dir= new File(Environment.getExternalStorageDirectory().getPath() +"/" + "familySave"+ "/");
                if(!dir.exists()){//如果不存在此文件目录，则添加
                	dir.mkdirs();
                }
                File bitmapFile=new File(Environment.getExternalStorageDirectory().getPath() +"/" + "familySave"+ "/"+filename);
                // An existing file with the same name is overwritten by the stream opened below.
                if (!bitmapFile.exists()) {
                    try {
                        bitmapFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    FileOutputStream fos = new FileOutputStream(bitmapFile);
                    if (bitmap != null) {
                        // The quality value 100 has no effect for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    fos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
    		}
    	}.start();
    	return null;
    }
    /**文件下载完毕后回调
     * @param mContext
     * @param uid
     * @param imageURL
     * @param filename
     * @param downLoadFinished
     */
    public void loadBitmapCallBack(final Context mContext,final int uid,final String imageURL,final String filename,final DownLoadFinished downLoadFinished) {
    	new Thread() {
    		@Override
    		public void run() {
    			InputStream bitmapIs = HttpUtils.getStreamFromURL(imageURL);
	    			// With a null stream the thread ends without calling either listener method.
	    			if(bitmapIs!=null){
		    			File dir= new File(Environment.getExternalStorageDirectory().getPath() +"/" +mContext.getPackageName() + "/" + uid + "/image/");
		                if(!dir.exists()){//如果不存在此文件目录，则添加
		                	dir.mkdirs();
		                }
		                File bitmapFile=new File(Environment.getExternalStorageDirectory().getPath() +"/" +mContext.getPackageName() + "/" + uid + "/image/" + filename);
		                if (!bitmapFile.exists()) {
		                    try {
		                        bitmapFile.createNewFile();
		                    } catch (IOException e) {
		                        e.printStackTrace();
		                    }
		                }
		                try {
		                    FileOutputStream fos = new FileOutputStream(bitmapFile);
		                    int ch = 0;
		                    // Copies one byte at a time, so the file holds the exact downloaded
		                    // bytes with no decoding.
		                    while ((ch = bitmapIs.read()) != -1) {
		                        fos.write(ch);
		                    }
		                    bitmapIs.close();
		                    fos.close();
		                    // Called on the download thread, so a listener that updates views must
		                    // post back to the UI thread; an IOException after the file opens
		                    // calls neither listener method.
		                    downLoadFinished.finished(11, bitmapFile.getAbsolutePath());
		                } catch (FileNotFoundException e) {
		                	downLoadFinished.failed(10, "error");
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		                
	            }
    		}
    	}.start();
    }
    
    public interface ImageCallBack {
        /**
         * ImageView和Bitmap加载完成
         * 
         * @param imageView
         * @param bitmap
         */
        public void imageLoad(ImageView imageView, Bitmap bitmap);
    }
    
    /**
     * Each method gets a numeric code and a string: finished gets 11 and the absolute file path,
     * failed gets 10 and "error" when the output file cannot be opened.
     */
    public interface DownLoadFinished{
    	void finished(int type, String obj);
    	public void failed(int type, String obj);
    }
}
