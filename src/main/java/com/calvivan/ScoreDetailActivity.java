/*
 * Displays a breakdown of a Score object passed in the "score" intent extra. initView binds each
 * TextView and writes one category score per view. It also adds a total of the drink, smoke and
 * sleep scores, and the back image finishes the activity.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.entity.Score;

public class ScoreDetailActivity extends Activity
{

	private ImageView	scoreDetailBackIv;

	private TextView	scoreDetailxiguanTv;	// 习惯分数
	private TextView	scoreDetailxiguanDetailTv;

	private TextView	scoreDetailyajiankangTv;	// 亚健康症状
	private TextView	scoreDetailgaoxueyaTv;	// 高血压
	private TextView	scoreDetailtangniaobingTv;	// 糖尿病
	private TextView	scoreDetailfeipangTv;		// 肥胖
	private TextView	scoreDetailxinliTv;			// 心理疾病
	private TextView	scoreDetailtiwenTv;			// 体温
	private TextView	scoreDetailxueyangTv;		// 血氧
	private TextView	scoreDetailqitaTv;			// 其他疾病症状
	private TextView	scoreDetailgaoweiTv;		// 高危因素

	private Score		score;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		// The extra must be present, since a null score makes initView throw at its first getter
		// call.
		score = (Score) getIntent().getSerializableExtra("score");
		initView();
	}

	private void initView()
	{
		scoreDetailxiguanTv = (TextView) findViewById(R.id.scoreDetailxiguanTv);
		scoreDetailxiguanDetailTv = (TextView) findViewById(R.id.scoreDetailxiguanDetailTv);
		scoreDetailyajiankangTv = (TextView) findViewById(R.id.scoreDetailyajiankangTv);
		scoreDetailgaoxueyaTv = (TextView) findViewById(R.id.scoreDetailgaoxueyaTv);
		scoreDetailtangniaobingTv = (TextView) findViewById(R.id.scoreDetailtangniaobingTv);
		scoreDetailfeipangTv = (TextView) findViewById(R.id.scoreDetailfeipangTv);
		scoreDetailxinliTv = (TextView) findViewById(R.id.scoreDetailxinliTv);
		scoreDetailtiwenTv = (TextView) findViewById(R.id.scoreDetailtiwenTv);
		scoreDetailxueyangTv = (TextView) findViewById(R.id.scoreDetailxueyangTv);
		scoreDetailqitaTv = (TextView) findViewById(R.id.scoreDetailqitaTv);
		scoreDetailgaoweiTv = (TextView) findViewById(R.id.scoreDetailgaoweiTv);
		scoreDetailBackIv = (ImageView) findViewById(R.id.scoreDetailBackIv);
		// The breakdown line shows the three raw score strings unparsed, while the total below is
		// computed from them.
		scoreDetailxiguanDetailTv.setText("\u996e\u9152"
				+ score.getDrinkScore()
				+ "\u5206\uff0c\u5438\u70df"
				+ score.getSmokeScore()
				+ "\u5206\uff0c\u7761\u7720"
				+ score.getSleepScore()
				+ "\u5206");
		// The three scores are strings parsed as integers, so "2", "3" and "1" give 6. Non-numeric
		// text throws NumberFormatException and the screen fails to open.
		int xiguanSum = Integer.parseInt(score.getDrinkScore())
				+ Integer.parseInt(score.getSmokeScore())
				+ Integer.parseInt(score.getSleepScore());
		scoreDetailxiguanTv.setText("\u751f\u6d3b\u4e60\u60ef\uff1a" + xiguanSum + "\u5206");

		// The remaining categories are shown as their getters return them, with no arithmetic.
		scoreDetailyajiankangTv.setText("\u4e9a\u5065\u5eb7\u75c7\u72b6\uff1a" + score.getSubHealthScore()
				+ "\u5206");
		scoreDetailgaoxueyaTv.setText("\u9ad8\u8840\u538b\uff1a" + score.getBloodPressureScore()
				+ "\u5206");
		scoreDetailtangniaobingTv.setText("\u7cd6\u5c3f\u75c5\uff1a"
				+ score.getBloodGlucosesScore() + "\u5206");
		scoreDetailfeipangTv.setText("\u80a5\u80d6BMI\uff1a" + score.getWeightScore() + "\u5206");
		scoreDetailxinliTv.setText("\u5fc3\u7406\u75be\u75c5\uff1a" + score.getXljbScore() + "\u5206");
		scoreDetailtiwenTv
				.setText("\u4f53\u6e29\uff1a" + score.getTemperatureScore() + "\u5206");
		scoreDetailxueyangTv
				.setText("\u8840\u6c27\u5fc3\u7387" + score.getOxygenScore() + "\u5206");
		scoreDetailqitaTv.setText("\u5176\u4ed6\u75be\u75c5\u75c7\u72b6" + score.getDiseaseScore() + "\u5206");
		scoreDetailgaoweiTv.setText("\u9ad8\u5371\u56e0\u7d20" + score.getGaoWeiScore() + "\u5206");

		scoreDetailBackIv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
