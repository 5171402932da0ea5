package com.calvivan.km;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calvivan.R;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.MyApplication;

/**
 * Shows one chat picture full size. Extra "url": an absolute local path, or an http address when
 * the picture could not be loaded in the chat. Tapping the picture or back closes it.
 */
public class ChatImgActivity extends Activity implements View.OnClickListener {

	private ImageView imageview_btn_back;
	private ImageView imageview_chatimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.km_activity_jiankangguwen_chatimg);
		MyApplication.getInstance().addActivity(this);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);

		imageview_btn_back = (ImageView) findViewById(R.id.ImageView_btn_back);
		imageview_btn_back.setOnClickListener(this);
		imageview_chatimg = (ImageView) findViewById(R.id.ImageView_chatimage);
		imageview_chatimg.setOnClickListener(this);

		String url = getIntent().getStringExtra("url");
		if (url != null && !url.equals("")) {
			// 本地图片加 file:/ 前缀
			if (!url.toLowerCase().startsWith("http")) {
				url = "file:/" + url;
			}
			UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(imageview_chatimg, url),
					R.drawable.default_photos_images, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageView_btn_back:
		case R.id.ImageView_chatimage:
			finish();
			break;
		default:
			break;
		}
	}
}
