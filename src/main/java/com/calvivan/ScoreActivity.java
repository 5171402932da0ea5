/*
 * Submits a star rating for the item named by the id and deviantId intent extras. The user id
 * comes from shared preferences. The rating listener keeps the latest user-set value in
 * scoreValue, and the submit button sends it with status 3 and the app token. A reply code of 11
 * closes the screen; any other reply or a transport failure only shows a toast.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import org.json.JSONObject;

public class ScoreActivity extends Activity implements View.OnClickListener
{

	private ImageView			btn_back;
	private TextView			btn_score;
	private RatingBar			scoreBar;
	private AsyncHttpClient		ahc;
	private SharedPreferences	sp;
	private String				uid;
	private String				id;
	private String				deviantId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_score);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
	}

	private void init_data()
	{
		ahc = new AsyncHttpClient();
		sp = this
				.getSharedPreferences("familysave_phone",
						0);
		uid = sp.getString("UID", "");
		// Both extras are null when the starting intent does not supply them.
		id = this.getIntent().getStringExtra("id");
		deviantId = this.getIntent().getStringExtra("deviantId");
		Log.e("eeee", id + "~~~" + deviantId);
	}

	private void init_view()
	{
		btn_back = (ImageView) this.findViewById(R.id.scoreActivity_back);
		btn_back.setOnClickListener(this);
		btn_score = (TextView) this.findViewById(R.id.scoreActivity_score);
		btn_score.setOnClickListener(this);
		scoreBar = (RatingBar) this.findViewById(R.id.scoreActivity_ratingBar);
		scoreBar.setOnRatingBarChangeListener(new RatingBarListener());
	}

	@Override
	public void onClick(View view)
	{
		int view_id = view.getId();
		switch (view_id)
		{
		case R.id.scoreActivity_back:
			this.finish();
			break;
		case R.id.scoreActivity_score:
			score();
			break;
		default:
			break;
		}
	}

	/**
	 * Whole-star rating last set by the user. It stays 0 if the bar is never touched, so
	 * submitting then sends pf=0.
	 */
	private int	scoreValue;

	/**
	 * 评分操作
	 */
	private void score()
	{
		if (NetWorkUtils.isNetworkAvailable(ScoreActivity.this))
		{
			Log.e("score", scoreBar.getStepSize() + "~~~~");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("id", id);
			params.put("pf", scoreValue+"");
			params.put("deviantId", deviantId);
			params.put("status", "3");
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(ServerInNew.getInstance().getUrl("UpdateDeviantDataOrder"),
					params, new JsonHttpResponseHandler()
					{
						@Override
						public void onSuccess(JSONObject response)
						{
							try
							{
								// optString yields an empty string for a missing key instead of
								// throwing, so a reply without code falls to the failure toast.
								String result = response.optString("code");
								response.optString("msg");
								Log.e("result", response.toString() + "@@@");
								if ("11".equals(result))
								{
									Toast.makeText(ScoreActivity.this, "\u8bc4\u5206\u6210\u529f!",
											Toast.LENGTH_SHORT).show();
									ScoreActivity.this.finish();
								}
								else
								{
									Toast.makeText(ScoreActivity.this, "\u8bc4\u5206\u5931\u8d25!",
											Toast.LENGTH_SHORT).show();
								}
							}
							catch (Exception e)
							{
								Log.e("e", e.getMessage() + "~~~~");
							}
						}

						@Override
						public void onFailure(Throwable error, String content)
						{
							Toast.makeText(ScoreActivity.this, "\u7f51\u7edc\u5f02\u5e38...",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		else
		{
			Toast.makeText(ScoreActivity.this, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 评分监听
	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener
	{

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser)
		{
			if (fromUser)
			{
				// The cast truncates a fractional rating, so 3.5 becomes 3. Changes not made by
				// the user are ignored.
				scoreValue=(int)rating;
			}
			Log.e("score", rating + "~~~~" + ratingBar.getNumStars());
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
