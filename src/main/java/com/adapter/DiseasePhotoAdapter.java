/*
 * Lists the disease photos of one record and keeps a local copy of each remote photo once it has
 * loaded. getView shows an item from its local path when one is set. Otherwise it loads the remote
 * URL, and on completion SavePic writes the bitmap to external storage. SavePic then records the
 * path in the DiseasePhoto table and on the list item, so the next bind reads the local file. Each
 * image view's tag holds the URL it is bound to, and the completion callback uses it to match a
 * finished load to its row.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.DiseasePhoto;
import com.calvivan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DiseasePhotoAdapter extends BaseAdapter {

	private Context context ;
	private List<DiseasePhoto> list = new ArrayList<DiseasePhoto>() ;
	private LayoutInflater inflater ;
	private String fid = null ;
	private DBUtil dbutil = null ;
	public DiseasePhotoAdapter(Context context,String fid){
		this.context = context ;
		this.fid = fid ;
		this.inflater = LayoutInflater.from(context) ;
		dbutil = new DBUtil(context) ;
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}
	
	public List<DiseasePhoto> getList() {
		return list;
	}
	public void setList(List<DiseasePhoto> list) {
		this.list = list;
	}



	@Override
	public int getCount() {
		// A null list gives a count of 0 instead of an exception.
		try{
			if(list != null){
				return list.size() ;
			}
		}catch(Exception ex){}
		return 0 ;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewholder = null ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_diseasephoto, null) ;
			viewholder = new ViewHolder() ;
			viewholder.imageview_picture = (ImageView)convertView.findViewById(R.id.ImageView_picture) ;
			viewholder.textview = (TextView)convertView.findViewById(R.id.TextView_title) ;
			
			convertView.setTag(viewholder) ;
		}else{
			viewholder = (ViewHolder)convertView.getTag() ;
		}
		viewholder.textview.setText(list.get(position).getTypeName()) ;
		String imageurl = list.get(position).getLocationPhotoUrl();
		if(imageurl != null && imageurl.length() > 0){
			// The stored absolute path gets a file scheme prefix so the loader reads it from disk.
			String url = "file:/"+imageurl ;
			UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(viewholder.imageview_picture,url), R.drawable.image_case_bg);
			viewholder.imageview_picture.setTag(imageurl);
		}else{
			final int indexpostion = position ;
			String imageurl1 = list.get(indexpostion).getPhotoUrl() ;
			// Tagging the view before the load starts lets the completion callback check that the
			// view has not been rebound to another row in the meantime.
			viewholder.imageview_picture.setTag(imageurl1);
			final ImageView imageview = viewholder.imageview_picture ;
			UniversalImageLoadTool.disPlay(imageurl1, new RotateImageViewAware(imageview,imageurl1), R.drawable.image_case_bg, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(
						String arg0, View arg1, Bitmap arg2) {
					// only cache the image if the view still shows this item
					if(imageview.getTag() == null || !imageview.getTag().toString().equals(list.get(indexpostion).getPhotoUrl()))return ;
					SavePic(indexpostion,imageview, arg2) ;
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}});
		
		}
		return convertView ;
	}
	class ViewHolder {
		ImageView imageview_picture ;
		TextView textview ;
	}
	
	private void SavePic(int indexpostion,ImageView imageview,Bitmap b){
		DiseasePhoto obj = list.get(indexpostion);
		String url = obj.getPhotoUrl() ;
		String uid = obj.getUserId()+"" ;
		// The directory is external storage, then the package name, user, fid, photo, the user id,
		// disease and image; it is created below if missing.
		String diskurl = Environment.getExternalStorageDirectory().toString()+"/"+context.getPackageName()+"/user/"+fid+"/photo/"+uid+"/disease/image/";
		String httppath = url.substring(0,url.lastIndexOf("/"));
		String httpfilename = url.substring(url.lastIndexOf("/")+1,url.length()) ;
		// The extension is removed only when the last dot comes after the first character, then
		// ".image" is added: "a/b/pic.jpg" and "pic" both give "pic.image", while ".hidden"
		// becomes ".hidden.image".
		if(httpfilename.lastIndexOf(".")>0){
			httpfilename = httpfilename.substring(0,httpfilename.lastIndexOf(".")) ;
		}
		httpfilename = httpfilename + ".image" ;
		String locationpath = diskurl+httpfilename ;
		// Any exception while writing or recording the file is swallowed, and the item then keeps
		// no local path, so a later bind loads the remote URL again.
		try{
			File file = new File(diskurl);
			if (!file.exists()) {
				file.mkdirs();
			}
			File myCaptureFile = new File(diskurl, httpfilename);
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(myCaptureFile);
			try{
				// The bitmap is written as JPEG at quality 100 whatever the source format was; the
				// stream is closed in finally even if compress or flush throws.
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}finally{
				fos.close();
			}
			String locationurl = myCaptureFile.getAbsolutePath();
			
			// Retagging with the local path means a later completion for this view no longer
			// matches the remote URL, so the file is not written twice.
			imageview.setTag(locationurl);
			UpdateDiseasePhoto(obj,locationurl);
			
			// Updating the in-memory item makes the next getView for this position take the
			// local-file branch.
			list.get(indexpostion).setLocationPhotoUrl(locationurl);
		}catch(Exception ex){
			
		}
	}

	
	private void UpdateDiseasePhoto(DiseasePhoto obj,String locationurl){
		DiseasePhoto find = FindDiseasePhoto(obj) ;
		// A row is updated only when it exists and holds a different path; no row is inserted when
		// none matches.
		if(find != null && !locationurl.equals(find.getLocationPhotoUrl())){
			String sql = " update DiseasePhoto set LocationPhotoUrl=? where PhotoId=?" ;
			String[] data = {locationurl,obj.getPhotoId()+""} ;
			dbutil.exec(sql, data) ;
		}
	}
	
	private DiseasePhoto FindDiseasePhoto(DiseasePhoto obj){
		DiseasePhoto temp = null;
		String sql = " select * from DiseasePhoto where UserId=? and PhotoId=?" ;
		Cursor cursor = dbutil.Query(sql, new String[]{obj.getUserId() + "",obj.getPhotoId()+""}) ;
		// Only the first row matching both user id and photo id is read, and with no match the
		// method returns null; the user id is not copied onto the result.
		if(cursor != null && cursor.moveToNext()){
			int photoid = cursor.getInt(cursor.getColumnIndex("PhotoId")) ;
			int id = cursor.getInt(cursor.getColumnIndex("ID")) ;
			String locationurl = cursor.getString(cursor.getColumnIndex("LocationPhotoUrl")) ;
			String photourl = cursor.getString(cursor.getColumnIndex("PhotoUrl")) ;
			temp = new DiseasePhoto();
			temp.setID(id);
			temp.setLocationPhotoUrl(locationurl);
			temp.setPhotoUrl(photourl);
			temp.setPhotoId(photoid);
		}
		if(cursor != null && !cursor.isClosed()){
			cursor.close() ;
		}
		return temp ;
		
	}
	
}
