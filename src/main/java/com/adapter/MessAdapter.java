package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MessageBean;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;

import java.io.File;
import java.util.List;

/**
 * Message list row. Types 4 to 7 are fixed system entries; any other type is a chat with a friend.
 */
public class MessAdapter extends BaseAdapter {
    private Context context;
    private AsyncHttpClient ahc;
    private DBUtil dbUtil;
    private List<MessageBean> messDatas;

    /**
     * Throws if messDatas is null or index is out of range.
     */
    public int getMesstype(int index) {
        return messDatas.get(index).getMessType();
    }

    public List<MessageBean> getMessDatas() {
        return messDatas;
    }

    public void setMessDatas(List<MessageBean> mess) {
        this.messDatas = mess;
    }

    /**
     * The inflater field is declared further down but is set here, before any getView call.
     */
    public MessAdapter(Context context) {
        this.context = context;
        this.ahc = new AsyncHttpClient();
        this.dbUtil = new DBUtil(context);
        CheckImageLoaderConfiguration
                .checkImageLoaderConfiguration(this.context);
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // setMessDatas must be called before the list is shown. A null list throws here.
        return messDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return messDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getMesstype(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_messlist, null);
            viewHolder = new ViewHolder();
            viewHolder.userPhoto = (ImageView) convertView
                    .findViewById(R.id.CircleImageView_userimg);
            viewHolder.userName = (TextView) convertView
                .findViewById(R.id.TextView_username);
            viewHolder.messDetial = (TextView) convertView
                    .findViewById(R.id.TextView_mess);
            viewHolder.messTime = (TextView) convertView
                    .findViewById(R.id.TextView_subtime);
            viewHolder.messCount = (TextView) convertView
                    .findViewById(R.id.TextView_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageBean mb = messDatas.get(position);
        Log.e("mbmb", mb.getMessCount() + "**&&&");
        // Rows are recycled, so each branch sets the photo, name, count and time itself.
        if (type == 4) {// 新朋友
            viewHolder.userPhoto.setImageResource(R.drawable.image_addfriend1);
            viewHolder.userName.setText("新朋友");
            // A count of 0 hides the badge with INVISIBLE, so the row layout keeps its space.
            if(mb.getMessCount()==0){
                viewHolder.messCount.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.messCount.setVisibility(View.VISIBLE);
                viewHolder.messCount.setText(mb.getMessCount()+"");
            }
            
            viewHolder.messDetial.setText(mb.getMess());
            viewHolder.messTime.setText(DateTimeUtil.formatDisplayTime(
                    mb.getTime(), "yyyy-MM-dd HH:mm:ss"));
        } else if (type == 5) {// 签约服务
            viewHolder.userPhoto.setImageResource(R.drawable.image_qianyue);
            viewHolder.userName.setText("签约服务");
            if(mb.getMessCount()==0){
                viewHolder.messCount.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.messCount.setVisibility(View.VISIBLE);
                viewHolder.messCount.setText(mb.getMessCount()+"");
            }
            viewHolder.messDetial.setText(mb.getMess());
            viewHolder.messTime.setText(DateTimeUtil.formatDisplayTime(
                    mb.getTime(), "yyyy-MM-dd HH:mm:ss"));
        } else if (type == 6) {// 健康资讯
            String mess = mb.getMess();
            // Type 6 text has the form prefix&text and the part after the first & is shown. For
            // example, "x&news" shows "news".
            if (mess.contains("&") && !mess.equals("&")) {
                viewHolder.userPhoto.setImageResource(R.drawable.image_addfriend);
                viewHolder.userName.setText("健康资讯");
                if(mb.getMessCount()==0){
                    viewHolder.messCount.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.messCount.setVisibility(View.VISIBLE);
                    viewHolder.messCount.setText(mb.getMessCount()+"");
                }
                String[] data = mess.split("&", -1);
                viewHolder.messDetial.setText(data[1]);
                viewHolder.messTime.setText(DateTimeUtil.formatDisplayTime(
                        mb.getTime(), "yyyy-MM-dd HH:mm:ss"));
            } else if (mess.equals("&")) {
                viewHolder.messDetial.setText("");
            }
        }else if(type==7){
            viewHolder.userPhoto.setImageResource(R.drawable.image_addfriend);
            viewHolder.userName.setText("社区活动");
            if(mb.getMessCount()==0){
                viewHolder.messCount.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.messCount.setVisibility(View.VISIBLE);
			    viewHolder.messCount.setText(mb.getMessCount()+"");
            }
            
            viewHolder.messDetial.setText(mb.getMess());
            viewHolder.messTime.setText(DateTimeUtil.formatDisplayTime(
                    mb.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }else {// 好友信息
            // getUserImage is a local file path. If the file is absent, the photo view keeps its
            // previous image.
            File file = new File(mb.getUserImage());
            if (file.exists()) {
                UniversalImageLoadTool.disPlay("file:/" + mb.getUserImage(),
                        new RotateImageViewAware(viewHolder.userPhoto, "file:/"
                                + mb.getUserImage()), R.drawable.defalut_doctor,
                        null);
            }
            viewHolder.userName.setText(mb.getToName());
            viewHolder.messDetial.setText(mb.getMess());
            viewHolder.messTime.setText(DateTimeUtil.formatDisplayTime(
                    mb.getTime(), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.messCount.setVisibility(View.VISIBLE);
            if(mb.getMessCount()==0){
                viewHolder.messCount.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.messCount.setVisibility(View.VISIBLE);
			    viewHolder.messCount.setText(mb.getMessCount()+"");
            }
            
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView userPhoto;
        public TextView userName;
        public TextView messDetial;
        public TextView messTime;
        public TextView messCount;
    }
}
