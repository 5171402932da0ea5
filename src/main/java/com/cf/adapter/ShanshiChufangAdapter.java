/*
 * Fills a fixed list of nine food-group rows from one ShanshiChufangDesc, each showing an icon, a
 * title, a hard-coded recommended amount, the recorded intake with its unit and two texts read
 * from the description. getView chooses each row's content by position through an if/else chain,
 * and reuses recycled row views through the ViewHolder kept in the view tag. Tapping a row's trend
 * image opens that row's trend activity. The activity gets the week/month flag as a day count,
 * plus the row's title text under a key that differs per row. The description and the flag are set
 * at construction and shared by every row and every click listener.
 */
package com.cf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.entity.ShanshiChufangDesc;
import com.cf.view.DanleiQushiActivity;
import com.cf.view.DouleiQuShiActivity;
import com.cf.view.GuleiQuShiActivity;
import com.cf.view.NaileiQuShiActivity;
import com.cf.view.RouleiQuShiActivity;
import com.cf.view.ShucaiQushiActivity;
import com.cf.view.ShuiQuShiActivity;
import com.cf.view.ShuiguoQuShiActivity;
import com.cf.view.YuQuShiActivity;
import com.calvivan.R;

public class ShanshiChufangAdapter extends BaseAdapter {

	/**
	 * Used both to inflate row layouts and, later inside click listeners, to start the trend
	 * activities.
	 */
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Single source for all nine rows; its getters are called on every bind and again at click
	 * time, so later changes to it appear on the next redraw or tap.
	 */
	private ShanshiChufangDesc shanshiChufangDesc;
	/**
	 * 0 makes the trend screens receive TimeTag "7" and 1 makes them receive "30"; any other value
	 * sends no TimeTag extra at all.
	 */
	private int weekMonthTag;// 标志位，用来标志显示的是周的数据还是月的数据

	/**
	 * This constructor leaves weekMonthTag at its default 0, so every trend screen opened from it
	 * receives TimeTag "7".
	 */
	public ShanshiChufangAdapter(Context context,
			ShanshiChufangDesc shanshiChufangDesc) {
		this.context = context;
		this.shanshiChufangDesc = shanshiChufangDesc;
		mInflater = LayoutInflater.from(context);
	}

	public ShanshiChufangAdapter(Context context,
			ShanshiChufangDesc shanshiChufangDesc, int weekMonthTag) {
		this.context = context;
		this.weekMonthTag = weekMonthTag;
		this.shanshiChufangDesc = shanshiChufangDesc;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is fixed rather than taken from the data, and it must match the positions 0 to
		// 8 handled in getView; adding a row means changing both.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a data object, since all row content comes from the
		// single description.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A holder is built only when a fresh view is inflated; recycled views bring their holder
		// back through the tag, which saves repeated findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shanshichufang_item, null);

			holder = new ViewHolder();
			holder.shanshichufangTitleTv = (TextView) convertView
					.findViewById(R.id.shanshichufangTitleTv);
			// The label views are looked up but never written here, so their text comes from the
			// layout unchanged.
			holder.shanshichufangsheruLabelTv = (TextView) convertView
					.findViewById(R.id.shanshichufangsheruLabelTv);
			holder.shanshichufangsheruTv = (TextView) convertView
					.findViewById(R.id.shanshichufangsheruTv);
			holder.shanshichufangpingjulabelTv = (TextView) convertView
					.findViewById(R.id.shanshichufangpingjulabelTv);
			holder.shanshichufangpingjuTv = (TextView) convertView
					.findViewById(R.id.shanshichufangpingjuTv);
			holder.shanshichufangTv = (TextView) convertView
					.findViewById(R.id.shanshichufangTv);
			holder.shanshichufangAllTv = (TextView) convertView
					.findViewById(R.id.shanshichufangAllTv);
			holder.shanshichufangTitleIv = (ImageView) convertView
					.findViewById(R.id.shanshichufangTitleIv);
			holder.shanshuqushiIv = (ImageView) convertView
					.findViewById(R.id.shanshuqushiIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets the icon, texts and listener again because a recycled view may last
		// have shown a different row; a field left unset would keep the old row's value.
		if (position == 0) {
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.guleititle);
			// Padding is given in raw pixels, so its visual size varies with screen density.
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.gushuzalei);
			// The recommended range is literal text in the code, not read from the description, so
			// changing it means editing this string.
			holder.shanshichufangpingjuTv.setText("250-400克");
			// The intake number is concatenated with the gram unit; for example a count of 300
			// shows as "300克".
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getGuCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getGuCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getGuCountDesc());

			// Setting a new listener replaces the one left by the previous row shown in this
			// recycled view, so a tap always opens the trend for the current position.
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The flag is read when the image is tapped, not when the row is bound.
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					// The title is fetched at click time and passed under a key specific to this
					// row, which the target activity must read by the same name.
					bundle.putString("guleiDesc", shanshiChufangDesc
							.getGuCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, GuleiQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 1) {
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.chuqinrouleititle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			// Meat row: the same steps as position 0, with its own icon, range, getters, extra key
			// and activity.
			holder.shanshichufangTitleTv.setText(R.string.roulei);
			holder.shanshichufangpingjuTv.setText("50-75克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getRouCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getRouCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getRouCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("rouleiDesc", shanshiChufangDesc
							.getRouCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, RouleiQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 2) {
			// Fish and shrimp row, bound the same way as the rows above it.
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.yuxialeititle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.yuxialei);
			holder.shanshichufangpingjuTv.setText("50-100克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getYuCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getYuCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getYuCountDesc());

			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("yuleiDesc", shanshiChufangDesc
							.getYuCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, YuQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 3) {
			// Egg row; its range text is the smallest fixed range among these rows.
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.danleititle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.danlei);
			holder.shanshichufangpingjuTv.setText("25-50克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getDanCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getDanCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getDanCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("danleiDesc", shanshiChufangDesc
							.getDanCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, DanleiQushiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 4) {
			// Bean row, bound the same way as the rows above it.
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.dadouleititle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.doulei);
			holder.shanshichufangpingjuTv.setText("30-50克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getDouCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getDouCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getDouCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("douleiDesc", shanshiChufangDesc
							.getDouCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, DouleiQuShiActivity.class);
					context.startActivity(intent);
				}
			});
		} else if (position == 5) {
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.naileizhipintitle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.nailei);
			// The dairy row shows a single recommended value instead of a range.
			holder.shanshichufangpingjuTv.setText("300克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getNaiCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getNaiCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getNaiCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("naileiDesc", shanshiChufangDesc
							.getNaiCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, NaileiQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 6) {
			// Vegetable row, bound the same way as the rows above it.
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.xinxianshucaititle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.shucailei);
			holder.shanshichufangpingjuTv.setText("300-500克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getShuCaiCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getShuCaiCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getShuCaiCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("shucaileiDesc", shanshiChufangDesc
							.getShuCaiCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, ShucaiQushiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 7) {
			// Fruit row, bound the same way as the rows above it.
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.xinxianshuiguotitle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.shuiguolei);
			holder.shanshichufangpingjuTv.setText("200-400克");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getShuiGuoCount() + "克");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getShuiGuoCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getShuiGuoCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					bundle.putString("shuiguoleiDesc", shanshiChufangDesc
							.getShuiGuoCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, ShuiguoQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		} else if (position == 8) {
			holder.shanshichufangTitleIv
					.setBackgroundResource(R.drawable.shuijiyinliaotitle);
			holder.shanshichufangTitleIv.setPadding(15, 15, 15, 15);
			holder.shanshichufangTitleTv.setText(R.string.shuilei);
			// Water is the only row measured in millilitres, both for the recommended amount and
			// for the intake suffix below.
			holder.shanshichufangpingjuTv.setText("1200毫升");
			holder.shanshichufangsheruTv.setText(shanshiChufangDesc
					.getShuiCount() + "毫升");
			holder.shanshichufangTv.setText(shanshiChufangDesc
					.getShuiCountTitle());
			holder.shanshichufangAllTv.setText(shanshiChufangDesc
					.getShuiCountDesc());
			holder.shanshuqushiIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (weekMonthTag == 0) {
						bundle.putString("TimeTag", "7");
					} else if (weekMonthTag == 1) {
						bundle.putString("TimeTag", "30");
					}

					// The water row's key is "shuiDesc", unlike the other rows' keys, which end in
					// "leiDesc".
					bundle.putString("shuiDesc", shanshiChufangDesc
							.getShuiCountTitle());
					intent.putExtras(bundle);
					intent.setClass(context, ShuiQuShiActivity.class);
					context.startActivity(intent);
				}
			});

		}
		// Positions outside 0 to 8 cannot reach here because getCount returns 9; such a view would
		// be returned unchanged.
		return convertView;
	}

	/**
	 * Caches the nine views of one row so that rebinding a recycled row avoids looking them up
	 * again.
	 */
	public class ViewHolder {
		public ImageView shanshichufangTitleIv;// 食物的图标
		public TextView shanshichufangTitleTv;// 食物标题
		public TextView shanshichufangsheruLabelTv;// 食物摄入的标签
		public TextView shanshichufangsheruTv;// 食物摄入的值
		public TextView shanshichufangpingjulabelTv;// 食物建议值的标签
		public TextView shanshichufangpingjuTv;// 食物建议摄入的范围
		/**
		 * Receives the description's title text for the row.
		 */
		public TextView shanshichufangTv;
		/**
		 * Receives the description's longer descriptive text for the row.
		 */
		public TextView shanshichufangAllTv;
		public ImageView shanshuqushiIv;// 点击查看饮食趋势
	}

}
