package com.cf.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.TextView;
import com.calvivan.R;

public class ShanshiDiaryActivity extends Activity {
	private TextView shanshiguleiTitleTv, shanshirouleiTitleTv, shanshiyuchanpingTitleTv, shanshishuijiyinliaoTitleTv, shanshixinxianshuiguoTitleTv, shanshixinxianshucaiTitleTv, shanshijiuTitleTv,
			shanshinaileiTitleTv, shanshidouleiTitleTv, shanshidanleizhipingTitleTv, shanshishijianselectTv;

	/**
	 * The four meal tabs. Every display method sets all four backgrounds again, so no earlier
	 * choice carries over to the next switch.
	 */
	private RadioButton shanshiDiaryRbZaocan, shanshiDiaryRbwucan, shanshiDiaryRbwancan, shanshiDiaryRbjiacan;
	// 数据的统计
	// 酒类的摄入量
	private double jiuleinumber = 0, yushuizaonumber = 0, yushuiwunumber = 0, yushuiwannumber = 0, yushuijianumber = 0;
	// 水果类的摄入量
	private double shuiguoleizaonumber = 0, shuiguoleiwunumber = 0, shuiguoleiwannumber = 0, shuiguoleijianumber = 0;
	// 蛋类制品的摄入量
	private double danleizaonumber = 0, danleiwunumber = 0, danleiwannumber = 0, danleijianumber = 0;
	// 奶类制品的摄入量
	private double naileizaonumber = 0, naileiwunumber = 0, naileiwannumber = 0, naileijianumber = 0;
	// 豆类制品的摄入量
	private double douleizaonumber = 0, douleiwunumber = 0, douleijianumber = 0, douleiwannumber = 0;
	// 蔬菜类的摄入量
	private double shucaileizaonumber = 0, shucaileiwunumber = 0, shucaileiwannumber = 0, shuileijianumber = 0;
	// 水类的摄入量
	private double shucaileijianumber = 0, shuileizaonumber = 0, shuileiwannumber = 0, shuileiwunumber = 0;
	// 谷类的摄入量
	private double guzaonumber = 0, guwunumber = 0, guwannumber = 0, gujianumber = 0;
	// 肉类的摄入量
	private double rouzaonumber = 0, rouwunumber = 0, rouwannumber = 0, roujianumber = 0;

	/**
	 * Passed unchanged as the first argument to every checkData call.
	 */
	private String USER_ID;

	
	/**
	 * Switches the screen to the wancan meal. It starts that meal's data check, restyles the four
	 * tabs, and gives all ten category titles their w-suffixed icons. The other display methods
	 * follow the same steps with their own resources, so all three must be kept in step when a
	 * category is added.
	 */
	private void wancandataDisplay() {
		// The query reads the date text at the moment of the call, so whatever date the selector
		// shows is the one used, together with USER_ID. The tab and icon updates below do not wait
		// for it.
		checkDatawanThread(USER_ID, shanshishijianselectTv.getText().toString());
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan_);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		// A new drawable is loaded on every call, so the bounds set below never carry over from an
		// earlier meal switch.
		drawable_gulei = getResources().getDrawable(R.drawable.guleiw);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		// setCompoundDrawables draws the icon at whatever bounds it already has, so the setBounds
		// call above is what gives it a size. Passing null for the left, right and bottom slots
		// clears anything there, which leaves only the top icon.
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.rouleiw);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yuleiw);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliaow);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucaiw);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguow);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danleiw);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipinw);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.douleiw);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiuleiw);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);
	}

	/**
	 * Same steps as wancandataDisplay, but for the wucan meal, using the z-suffixed icon set.
	 */
	private void wucandataDisplay() {
		checkDatawuThread(USER_ID, shanshishijianselectTv.getText().toString());
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan_);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan_);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		drawable_gulei = getResources().getDrawable(R.drawable.guleiz);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.roulez);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yuleiz);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliaoz);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucaiz);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguoz);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danleiz);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipinz);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.douleiz);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiuleiz);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);

	}

	/**
	 * Same steps for the zaocan meal, using the unsuffixed icon set. Its tab backgrounds match
	 * those set in initData.
	 */
	private void zaocandataDisplay() {
		
		checkDatazaoThread(USER_ID, shanshishijianselectTv.getText().toString());

		
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);

		Drawable drawable_gulei;
		drawable_gulei = getResources().getDrawable(R.drawable.gulei);
		// 这一步必须要做,否则不会显示.
		drawable_gulei.setBounds(0, 0, drawable_gulei.getMinimumWidth(), drawable_gulei.getMinimumHeight());
		shanshiguleiTitleTv.setCompoundDrawables(null, drawable_gulei, null, null);

		Drawable drawable_roulei;
		drawable_roulei = getResources().getDrawable(R.drawable.roulei);
		// 这一步必须要做,否则不会显示.
		drawable_roulei.setBounds(0, 0, drawable_roulei.getMinimumWidth(), drawable_roulei.getMinimumHeight());
		shanshirouleiTitleTv.setCompoundDrawables(null, drawable_roulei, null, null);

		Drawable drawable_yulei;
		drawable_yulei = getResources().getDrawable(R.drawable.yulei);
		// 这一步必须要做,否则不会显示.
		drawable_yulei.setBounds(0, 0, drawable_yulei.getMinimumWidth(), drawable_yulei.getMinimumHeight());
		shanshiyuchanpingTitleTv.setCompoundDrawables(null, drawable_yulei, null, null);

		Drawable drawable_shuilei;
		drawable_shuilei = getResources().getDrawable(R.drawable.yinliao);
		// 这一步必须要做,否则不会显示.
		drawable_shuilei.setBounds(0, 0, drawable_shuilei.getMinimumWidth(), drawable_shuilei.getMinimumHeight());
		shanshishuijiyinliaoTitleTv.setCompoundDrawables(null, drawable_shuilei, null, null);

		Drawable drawable_shucailei;
		drawable_shucailei = getResources().getDrawable(R.drawable.shucai);
		// 这一步必须要做,否则不会显示.
		drawable_shucailei.setBounds(0, 0, drawable_shucailei.getMinimumWidth(), drawable_shucailei.getMinimumHeight());
		shanshixinxianshucaiTitleTv.setCompoundDrawables(null, drawable_shucailei, null, null);

		Drawable drawable_shuiguolei;
		drawable_shuiguolei = getResources().getDrawable(R.drawable.shuiguo);
		// 这一步必须要做,否则不会显示.
		drawable_shuiguolei.setBounds(0, 0, drawable_shuiguolei.getMinimumWidth(), drawable_shuiguolei.getMinimumHeight());
		shanshixinxianshuiguoTitleTv.setCompoundDrawables(null, drawable_shuiguolei, null, null);

		Drawable drawable_danlei;
		drawable_danlei = getResources().getDrawable(R.drawable.danlei);
		// 这一步必须要做,否则不会显示.
		drawable_danlei.setBounds(0, 0, drawable_danlei.getMinimumWidth(), drawable_danlei.getMinimumHeight());
		shanshidanleizhipingTitleTv.setCompoundDrawables(null, drawable_danlei, null, null);

		Drawable drawable_nailei;
		drawable_nailei = getResources().getDrawable(R.drawable.naizhipin);
		// 这一步必须要做,否则不会显示.
		drawable_nailei.setBounds(0, 0, drawable_nailei.getMinimumWidth(), drawable_nailei.getMinimumHeight());
		shanshinaileiTitleTv.setCompoundDrawables(null, drawable_nailei, null, null);

		Drawable drawable_doulei;
		drawable_doulei = getResources().getDrawable(R.drawable.doulei);
		// 这一步必须要做,否则不会显示.
		drawable_doulei.setBounds(0, 0, drawable_doulei.getMinimumWidth(), drawable_doulei.getMinimumHeight());
		shanshidouleiTitleTv.setCompoundDrawables(null, drawable_doulei, null, null);

		Drawable drawable_jiulei;
		drawable_jiulei = getResources().getDrawable(R.drawable.jiulei);
		// 这一步必须要做,否则不会显示.
		drawable_jiulei.setBounds(0, 0, drawable_jiulei.getMinimumWidth(), drawable_jiulei.getMinimumHeight());
		shanshijiuTitleTv.setCompoundDrawables(null, drawable_jiulei, null, null);
		
	}

	/**
	 * Puts the screen in the same state zaocandataDisplay shows, with the Zaocan tab checked. It
	 * does not call checkDatazaoThread, so no data is requested here.
	 */
	private void initData() {
		shanshiDiaryRbZaocan.setChecked(true);
		shanshiDiaryRbZaocan.setBackgroundResource(R.drawable.zaocan);
		shanshiDiaryRbwucan.setBackgroundResource(R.drawable.zhongcan);
		shanshiDiaryRbwancan.setBackgroundResource(R.drawable.wancan);
		shanshiDiaryRbjiacan.setBackgroundResource(R.drawable.jiacan);
		// 数据的统计，前面几个是谷类
		guzaonumber = 0;
		guwunumber = 0;
		guwannumber = 0;
		gujianumber = 0;

		// 肉类
		rouzaonumber = 0;
		rouwunumber = 0;
		rouwannumber = 0;
		roujianumber = 0;

		// 蛋类
		danleizaonumber = 0;
		danleiwunumber = 0;
		danleiwannumber = 0;
		danleijianumber = 0;

		// 奶类
		naileizaonumber = 0;
		naileiwunumber = 0;
		naileiwannumber = 0;
		naileijianumber = 0;

		// 豆类
		douleizaonumber = 0;
		douleiwunumber = 0;
		douleijianumber = 0;
		douleiwannumber = 0;

		// 蔬菜类
		shucaileizaonumber = 0;
		shucaileiwunumber = 0;
		shucaileiwannumber = 0;
		shuileijianumber = 0;

		// 水类
		shuileizaonumber = 0;
		shuileiwannumber = 0;
		shuileiwunumber = 0;
		shucaileijianumber = 0;

		// 酒类
		jiuleinumber = 0;

		yushuizaonumber = 0;
		yushuiwunumber = 0;
		yushuiwannumber = 0;
		yushuijianumber = 0;

		// 水果类
		shuiguoleizaonumber = 0;
		shuiguoleiwunumber = 0;
		shuiguoleiwannumber = 0;
		shuiguoleijianumber = 0;

	}

}
