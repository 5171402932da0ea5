/*
 * A menu screen where each row opens one feature page. Ten prebuilt Intents are matched by
 * position to the children of the moreActivity_total container. The back icon finishes the screen,
 * and resume and pause are reported to MobclickAgent.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.calvivan.healthknowledge.HealthKnowledgeMenuActivity;
import com.calvivan.healthknowledge.KnowledgeSearchActivity;
import com.cf.view.CommunitySport;
import com.cf.view.PerEatSuggestActivity;
import com.cf.view.ShanshiDiaryActivity;
import com.cf.view.ZiXunRecordActivity;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

/**
 * 更多（首页 rl_more）
 */
public class MoreActivity extends Activity {

	private ImageView moreActivityBackIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		MyApplication.getInstance().addActivity(this);
		moreActivityBackIv = (ImageView) findViewById(R.id.moreActivityBackIv);
		moreActivityBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 一行一个页面，与 activity_more 标题栏下的行同序；健康知识每行是 assets/knowledge 的一个表
		Intent[] rows = { new Intent(this, ShanshiDiaryActivity.class),
				new Intent(this, HealthKnowledgeMenuActivity.class).putExtra("table_name", "gaoxueya.xml").putExtra("title", "高血压"),
				new Intent(this, HealthKnowledgeMenuActivity.class).putExtra("table_name", "tangniaobing.xml").putExtra("title", "糖尿病"),
				new Intent(this, KnowledgeSearchActivity.class), new Intent(this, NewsSearchResult.class).putExtra("type", "news"),
				new Intent(this, MoreTopicActivity.class),
				new Intent(this, ZiXunRecordActivity.class), new Intent(this, RevisitRecordActivity.class),
				new Intent(this, CommunitySport.class), new Intent(this, PerEatSuggestActivity.class) };
		// Row i of the array is wired to child i + 1, because child 0 is skipped. For example, i =
		// 0 binds ShanshiDiaryActivity to child 1. The layout therefore needs at least rows.length
		// + 1 = 11 children, or getChildAt returns null.
		ViewGroup total = (ViewGroup) findViewById(R.id.moreActivity_total);
		for (int i = 0; i < rows.length; i++) {
			// Each listener captures its own Intent, and the same Intent instance is started again
			// on every click of that row.
			final Intent row = rows[i];
			total.getChildAt(i + 1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(row);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume report is paired with the onPause report below so the analytics session
		// covers exactly the time this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
