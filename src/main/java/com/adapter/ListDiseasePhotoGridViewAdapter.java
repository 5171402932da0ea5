/*
 * Shows a grid of disease photos, loading each item from its saved local copy when one is
 * recorded, and otherwise, or when that local load fails, from its remote URL. A successful remote
 * load is written as a JPEG under external storage, in a folder built from fid and the photo's
 * user id. That path is then stored both in the DiseasePhoto table of the local database and in
 * the in-memory list, so later views read the local file. The constructor prepares the database
 * helper and the image loader configuration before any row is bound.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bean.DiseasePhoto;
import com.calvivan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发病照片Adapter
 */
public class ListDiseasePhotoGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing items; starts empty, so the grid shows nothing until setList supplies photos.
     */
    private List<DiseasePhoto> list = new ArrayList<DiseasePhoto>();
    /**
     * Folder segment used in the storage path that SavePic builds.
     */
    private String fid;
    private DBUtil dbutil;
    /**
     * URIs whose bitmaps are being saved, read and changed only while synchronized on this list.
     */
    private List<String> listimage = new ArrayList<String>();

    public List<DiseasePhoto> getList() {
        return list;
    }

    public void setList(List<DiseasePhoto> list) {
        this.list = list;
    }

    public ListDiseasePhotoGridViewAdapter(Context context, String fid) {
        this.context = context;
        this.fid = fid;
        inflater = LayoutInflater.from(context);
        dbutil = new DBUtil(context);
        // Runs before any disPlay call, so the image loader is configured by the time rows are
        // bound.
        CheckImageLoaderConfiguration
                .checkImageLoaderConfiguration(context);
        listimage = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null list, possible after setList(null), counts as zero items.
            if (list != null) {
                count = list.size();
            }
        } catch (Exception ex) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_listdiseasephoto_gridview_image, null);
            viewholder = new ViewHolder();
            viewholder.imageview_picture = (ImageView) convertView
                    .findViewById(R.id.ImageView_picture);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // A non-empty LocationPhotoUrl is the path of a saved copy, so the local file is tried
        // first.
        String imageurl = list.get(position).getLocationPhotoUrl();
        // Copied into locals so the anonymous listener below can capture them.
        int positionIndex = position;
        ImageView imageview = viewholder.imageview_picture;
        if (imageurl != null && imageurl.length() > 0) {
            // The tag keeps the bare path, set before the scheme is prepended.
            viewholder.imageview_picture.setTag(imageurl);
            // The prefix turns the filesystem path into a file URI for the loader.
            imageurl = "file:/" + imageurl;
            UniversalImageLoadTool.disPlay(imageurl, new RotateImageViewAware(
                    viewholder.imageview_picture, imageurl),
                    R.drawable.image_case_bg, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String uri, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String uri, View arg1,
                                FailReason reason) {
                            // The local load failed, for example because the saved file is gone,
                            // so the same item falls back to its remote URL; a successful remote
                            // load then saves a fresh copy.
                            String tempurl = list.get(positionIndex)
                                    .getPhotoUrl();
                            imageview.setTag(tempurl);
                            LoadHttpImage(tempurl, imageview, positionIndex);
                        }

                        @Override
                        public void onLoadingComplete(String uri, View arg1,
                                Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
        } else {
            // No local copy is recorded, so the remote URL is loaded directly.
            String imageurl1 = list.get(position).getPhotoUrl();
            viewholder.imageview_picture.setTag(imageurl1);
            LoadHttpImage(imageurl1, viewholder.imageview_picture, position);
        }

        return convertView;
    }

    /**
     * Remote loader shared by the no-copy case and the local-failure fallback; indexpostion is the
     * list position that SavePic updates after a successful load.
     */
    private void LoadHttpImage(String imageurl, final ImageView imageview,
            final int indexpostion) {
        UniversalImageLoadTool.disPlay(imageurl, new RotateImageViewAware(
                imageview, imageurl), R.drawable.image_case_bg,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                            FailReason arg2) {
                        // A remote failure replaces the placeholder with the error drawable.
                        imageview
                                .setImageResource(R.drawable.default_photos_images_error);
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadingComplete(String imageUri, View arg1,
                            Bitmap loadedImage) {
                        // The URI is added to listimage for the length of SavePic and removed
                        // afterwards, all under the lock, so saves from concurrent callbacks run
                        // one at a time.
                        synchronized (listimage) {
                            if (listimage.contains(imageUri) == false) {
                                listimage.add(imageUri);
                                SavePic(indexpostion, imageview, loadedImage);
                                listimage.remove(imageUri);
                            }
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });
    }

    /**
     * 保存病历照片
     * 
     * @param indexpostion
     * @param imageview
     * @param bitmap
     */
    private void SavePic(int indexpostion, ImageView imageview, Bitmap bitmap) {
        // The item is read from the current list when the save runs, not when the load started.
        DiseasePhoto obj = list.get(indexpostion);
        String url = obj.getPhotoUrl();
        String uid = obj.getUserId() + "";
        StringBuilder sb = new StringBuilder();
        // For fid "12" and user id 5 the directory is the external storage root, then the package
        // name, then user/12/photo/5/disease/image/.
        sb.append(Environment.getExternalStorageDirectory().toString())
                .append("/").append(context.getPackageName()).append("/")
                .append("user").append("/").append(fid).append("/")
                .append("photo").append("/").append(uid).append("/")
                .append("disease").append("/").append("image").append("/");
        String diskurl = sb.toString();
        String urlpath = url.substring(0, url.lastIndexOf("/"));
        String tempfilename = url.substring(url.lastIndexOf("/") + 1,
                url.length());
        String fileurl = tempfilename;
        if (tempfilename.lastIndexOf(".") > 0)
            fileurl = tempfilename
                    .substring(0, tempfilename.lastIndexOf("."));
        // The saved name is a date-based string plus a random number with an ".image" extension,
        // independent of the remote file name.
        String httpfilename = DateTimeUtil.getdateRenameFileName()
                + DateTimeUtil.RandomNumber() + ".image";
        String path = diskurl + httpfilename;
        try {
            File dir = new File(diskurl);
            if (dir.exists() == false) {
                // mkdirs also creates any missing parent folders along the path.
                dir.mkdirs();
            }
            File bitmapFile = new File(diskurl, httpfilename);
            if (bitmapFile.exists() == false) {
                bitmapFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            try {
                // Written as JPEG at quality 100; the finally block closes the stream even if
                // compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            String locationurl = bitmapFile.getAbsolutePath();
            // Once the file is written, the tag switches to the local path.
            imageview.setTag(locationurl);
            // Both the database row and the list entry get the new path, so later getView calls
            // and later sessions try the local file first.
            UpdateDiseasePhoto(obj, locationurl);
            list.get(indexpostion).setLocationPhotoUrl(locationurl);
        } catch (Exception ex) {
        }
    }

    /**
     * 根据Url转化为本地Url
     * 
     * @param obj
     * @param locationurl
     */
    private void UpdateDiseasePhoto(DiseasePhoto obj, String locationurl) {
        DiseasePhoto find = FindDiseasePhoto(obj);
        // Writes only when the row exists and its stored path differs, so saving the same path
        // again issues no update.
        if (find != null && locationurl.equals(find.getLocationPhotoUrl()) == false) {
            String sql = " update DiseasePhoto set LocationPhotoUrl=? where PhotoId=?";
            String[] data = { locationurl, obj.getPhotoId() + "" };
            dbutil.exec(sql, data);
        }
    }

    private DiseasePhoto FindDiseasePhoto(DiseasePhoto obj) {
        DiseasePhoto temp = null;
        // Matches on both user id and photo id; only the first matching row is read.
        String sql = " select * from   DiseasePhoto where  UserId=? and PhotoId=?";
        String[] data = { obj.getUserId() + "", obj.getPhotoId() + "" };
        Cursor cursor = dbutil.Query(sql, data);
        // On a fresh cursor, moveToNext moves to the first row and returns false when nothing
        // matched, leaving temp null.
        if (cursor != null && cursor.moveToNext()) {
            int photoid = cursor.getInt(cursor.getColumnIndex("PhotoId"));
            int id = cursor.getInt(cursor.getColumnIndex("ID"));
            String locationurl = cursor.getString(cursor
                    .getColumnIndex("LocationPhotoUrl"));
            String photourl = cursor.getString(cursor
                    .getColumnIndex("PhotoUrl"));
            temp = new DiseasePhoto();
            temp.setID(id);
            temp.setLocationPhotoUrl(locationurl);
            temp.setPhotoUrl(photourl);
            temp.setPhotoId(photoid);
        }
        // The cursor is closed whether or not a row was found.
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
        return temp;
    }

    /**
     * Keeps the cell's image view so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView imageview_picture;
    }

}
