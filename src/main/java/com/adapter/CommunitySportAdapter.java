/*
 * Shows a list of community sport articles. The owner passes in a list of HealthNewsBean with
 * setCtySports, and the list view then asks getCount and getView for each row. getView inflates a
 * row only when it has none to reuse, and keeps the row's four child views in a ViewHolder stored
 * as the row's tag. A reused row therefore only rebinds its text and avatar. The constructor
 * checks the image loader configuration before any avatar is requested through
 * UniversalImageLoadTool.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HealthNewsBean;
import com.calvivan.R;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;

import java.util.List;

public class CommunitySportAdapter extends BaseAdapter {
	private Context mContext ;
	private List<HealthNewsBean> ctySports ;							//获取存放社区运动文章对象对应的集合,便于显示列表
	private LayoutInflater inflater ;									//生成显示列表对应的布局加载器
	
	static class ViewHolder{												//显示列表对应的组件容器,便于优化适配器
		 public ImageView newFace ;										//文章作者的头像组件容器
		 public TextView newTitle ;										//显示文章标题的文本组件容器
		 public TextView newContent ;									//显示文章内容的文本组件容器
		 public TextView time ;										//显示发表时间的文本组件容器
	}
	
	public CommunitySportAdapter(Context mContext){
		this.mContext = mContext ;										//获取调用适配的上下文
		this.inflater = LayoutInflater.from(mContext) ;					//实例化布局加载器
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(mContext);
	}
	
	public List<HealthNewsBean> getCtySports() {							//获取存放社区运动文章的集合
		return ctySports;
	}

	public void setCtySports(List<HealthNewsBean> ctySports) {			//设置存放社区运动文章的集合
		this.ctySports = ctySports;
	}

	@Override
	public int getCount() {
		// Calls size() directly, so setCtySports must be given a non-null list before the adapter
		// is attached to a list view.
		return ctySports.size();										//返回列表对应的项目长度
	}

	@Override
	public Object getItem(int position) {
		return ctySports.get(position);									//获取指定位置的项目
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so an id stays tied to an article only while the
		// list is not reordered.
		return position;
	}

	/**
	 * @param position						项目索引位置
	 * @param convertView					具体的项目列表
	 * @param parent						上一级父容器
	 * @return								返回项目列表
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder ;											//显示文章的项目列表对应的组件容器
		if(convertView == null){											//如果显示列表项目未初始化
			viewholder = new ViewHolder() ;								//实例化组件容器
			convertView = inflater.inflate(R.layout.adapter_communitysport, null) ;//通过加载器加载文章项目的布局
			viewholder.newFace = (ImageView)convertView.findViewById(R.id.adapter_communitySport_face) ;//获取文章项目中头像的组件
			viewholder.newTitle = (TextView)convertView.findViewById(R.id.adapter_communitySport_title) ;//获取文章项目中标题的组件
			viewholder.newContent = (TextView)convertView.findViewById(R.id.adapter_communitySport_content) ;//获取文章项目中文章内容的组件
			viewholder.time = (TextView)convertView.findViewById(R.id.adapter_communitySport_time) ;//获取文章项目中发表时间的组件
			convertView.setTag(viewholder) ;								//设置文章项目布局的组件容器
		}else{
			viewholder = (ViewHolder)convertView.getTag() ;				//获取文章项目中布局的组件容器
		}
		
		HealthNewsBean hb = ctySports.get(position) ;					//获取指定位置索引的文章类
		UniversalImageLoadTool.disPlay(hb.getNewsFace(), new RotateImageViewAware(viewholder.newFace,hb.getNewsFace()), R.drawable.image_addfriend, null);//显示文章的头像
		String mess = hb.getNewsTitle() ;									//"内容&标题"：&后为标题,&前为内容
		// With no "&", indexOf gives -1 and the +1 makes the title the whole string; for "run
		// daily&Morning jog" the title is "Morning jog" and the content "run daily".
		viewholder.newTitle.setText(mess.substring(mess.indexOf("&") + 1)) ;	//显示文章的标题
		// The content is cut from the title field only when that field holds "&"; otherwise the
		// bean's own content is shown.
		viewholder.newContent.setText(mess.contains("&") ? mess.substring(0, mess.indexOf("&")) : hb.getNewsContent()) ;//显示文章的内容
		viewholder.time.setText(hb.getTime()) ;							//显示文章的发表时间
		return convertView ;											//返回构建的列表
	}

}
