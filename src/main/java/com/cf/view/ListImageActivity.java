/*
 * Pages through a set of image URLs in a ViewPager. Its adapter inflates one view per page, loads
 * that page's image through UniversalImageLoadTool and removes the view again when the pager
 * discards it. A counter above the pager is updated on each page change, and once at startup for
 * the starting page.
 */
package com.cf.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivan.R;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.MyApplication;

/**
 * Shows the images of one post full size, one page each. Extras: String[] "listimage" (image
 * URLs) and int "index" (the page shown first). A tap on an image closes the screen; no result is
 * returned.
 */
public class ListImageActivity extends Activity {
	private ViewPager viewPager;
	private TextView textview_index;
	private String[] listimage;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listimage);
		MyApplication.getInstance().addActivity(ListImageActivity.this);
		// The image loader is initialised here, before the adapter is set and before any page asks
		// it to display.
		UniversalImageLoadTool.Init(this);

		listimage = getIntent().getStringArrayExtra("listimage");
		// Without an "index" extra, the first page is shown.
		index = getIntent().getIntExtra("index", 0);
		init_view();
	}

	private void init_view() {
		textview_index = (TextView) findViewById(R.id.listImage_index);
		viewPager = (ViewPager) findViewById(R.id.listImage_viewPager);
		viewPager.setAdapter(new ListImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// When index is 0 the pager is already on that page and fires no page-change callback, so
		// the counter is set directly on the next line.
		viewPager.setCurrentItem(index);
		showIndex(index);
	}

	// "2/5": the page number counted from 1, then the number of images.
	private void showIndex(int position) {
		textview_index.setText((position + 1) + "/" + listimage.length);
	}

	class ListImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listimage.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ListImageActivity.this).inflate(
					R.layout.adapter_listimageview, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.listImage_image);
			String url = listimage[position];
			UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(imageView, url),
					R.drawable.default_image);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ListImageActivity.this.finish();
				}
			});
			// The view is added to the container before it is returned as the page key;
			// destroyItem removes that same object.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
