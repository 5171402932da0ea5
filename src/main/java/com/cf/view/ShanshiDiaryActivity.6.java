package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cf.entity.Dadoulei;
import com.cf.entity.Danlei;
import com.cf.entity.Gulei;
import com.cf.entity.Jiulei;
import com.cf.entity.Nailei;
import com.cf.entity.Roulei;
import com.cf.entity.Shucailei;
import com.cf.entity.Shuiguolei;
import com.cf.entity.Shuilei;
import com.cf.entity.Yushuilei;
import com.calvivan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Food diary screen. Each food group keeps one list per meal: breakfast, lunch, dinner and snack,
 * picked with the four radio buttons.
 */
public class ShanshiDiaryActivity extends Activity {

	private RadioButton shanshiDiaryRbZaocan;
	private RadioButton shanshiDiaryRbwucan;
	private RadioButton shanshiDiaryRbwancan;
	private RadioButton shanshiDiaryRbjiacan;
	// 早餐谷类的集合
	private ArrayList<Gulei> listGuZaoNum;
	// 午餐谷类的集合
	private ArrayList<Gulei> listGuWuNum;
	// 晚餐谷类的集合
	private ArrayList<Gulei> listGuWanNum;
	// 加餐谷类的集合
	private ArrayList<Gulei> listGuJiaNum;
	// 早餐肉类的集合
	private ArrayList<Roulei> listRouZaoNum;
	// 午餐肉类的集合
	private ArrayList<Roulei> listRouwuNum;
	// 晚餐肉类的集合
	private ArrayList<Roulei> listRouwanNum;
	// 加餐肉类的集合
	private ArrayList<Roulei> listRoujiaNum;
	// 早餐鱼水类的集合
	private ArrayList<Yushuilei> listYushuiZaoNum;
	// 午餐鱼水类的集合
	private ArrayList<Yushuilei> listYushuiwuNum;
	// 加餐鱼水类的集合
	private ArrayList<Yushuilei> listYushuijiaNum;
	// 早餐水果类的集合
	private ArrayList<Shuiguolei> listShuiguoleiZaoNum;
	// 午餐水果类的集合
	private ArrayList<Shuiguolei> listShuiguoleiwuNum;
	// 晚餐水果类的集合
	private ArrayList<Shuiguolei> listShuiguoleiwanNum;
	// 加餐水果类的集合
	private ArrayList<Shuiguolei> listShuiguoleijiaNum;
	// 早餐蛋类的集合
	private ArrayList<Danlei> listDanleiZaoNum;
	// 午餐蛋类的集合
	private ArrayList<Danlei> listDanleiwuNum;
	// 晚餐蛋类的集合
	private ArrayList<Danlei> listDanleiwanNum;
	// 加餐蛋类的集合
	private ArrayList<Danlei> listDanleijiaNum;
	// 早餐水乳类的集合
	private ArrayList<Shuilei> listShuiZaoNum;
	// 午餐水乳类的集合
	private ArrayList<Shuilei> listShuiwuNum;
	// 晚餐水乳类的集合
	private ArrayList<Shuilei> listShuiwanNum;
	// 加餐水乳类的集合
	private ArrayList<Shuilei> listShuijiaNum;
	// 早餐酒类的集合
	private ArrayList<Jiulei> listJiuZaoNum;
	// 午餐酒类的集合
	private ArrayList<Jiulei> listJiuwuNum;
	// 晚餐酒类的集合
	private ArrayList<Jiulei> listJiuwanNum;
	// 加餐酒类的集合
	private ArrayList<Jiulei> listJiujiaNum;
	// 早餐奶类的集合
	private ArrayList<Nailei> listNaileiZaoNum;
	// 午餐奶类的集合
	private ArrayList<Nailei> listNaileiwuNum;
	// 晚餐奶类的集合
	private ArrayList<Nailei> listNaileiwanNum;
	// 加餐奶类的集合
	private ArrayList<Nailei> listNaileijiaNum;
	// 早餐豆类的集合
	private ArrayList<Dadoulei> listDouleiZaoNum;
	// 午餐豆类的集合
	private ArrayList<Dadoulei> listDouleiWuNum;
	// 晚餐豆类的集合
	private ArrayList<Dadoulei> listDouleiWanNum;
	// 加餐豆类的集合
	private ArrayList<Dadoulei> listDouleiJiaNum;
	// 早餐蔬菜类的集合
	private ArrayList<Shucailei> listShucaileiZaoNum;
	// 午餐蔬菜类的集合
	private ArrayList<Shucailei> listShucaileiwuNum;
	// 晚餐蔬菜类的集合
	private ArrayList<Shucailei> listShucaileiwanNum;
	// 加餐蔬菜类的集合
	private ArrayList<Shucailei> listShucaileijiaNum;

	/*
	 * 定义获取日期和时间的方法
	 */
	public static String nowTime() {
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(c.getTime());
	}

	/*
	 * 得到现在的年月日
	 */
	public static String nowDate() {
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return dateFormat.format(c.getTime());
	}

	/**
	 * Opens the confirm dialog for one meal. rb must be one of the four meal radio buttons,
	 * compared by reference, or neither button redraws anything. changeTag is passed unchanged to
	 * submitDataThread.
	 */
	public void showtheDialog(final int changeTag, final RadioButton rb) 
	{
		LinearLayout shanshi = (LinearLayout) LayoutInflater.from(
				ShanshiDiaryActivity.this).inflate(R.layout.dialog_ssdefine,
				null);
		final Dialog dialog = new Dialog(ShanshiDiaryActivity.this,
				R.style.Dialog);
		dialog.getWindow().setContentView(shanshi);
		dialog.show();
		Button ssdefineButton = (Button) shanshi
				.findViewById(R.id.ssdefineButton);
		Button sscancelButton = (Button) shanshi
				.findViewById(R.id.sscancelButton);

		sscancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The lists are cleared before the chosen meal is redrawn, so the redraw does not
				// show the entries being discarded. Cancel never submits.
				removeallListMethod();
				if (rb == shanshiDiaryRbZaocan) {
					zaocandataDisplay();
				} else if (rb == shanshiDiaryRbwucan) {
					wucandataDisplay();
				} else if (rb == shanshiDiaryRbwancan) {
					wancandataDisplay();
				} else if (rb == shanshiDiaryRbjiacan) {
					jiacandataDisplay();
				}

			}
		});
		ssdefineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Confirm redraws the meal without clearing the lists, then submits, and only then
				// closes the dialog.
				if (rb == shanshiDiaryRbZaocan) {
					zaocandataDisplay();
				} else if (rb == shanshiDiaryRbwucan) {
					wucandataDisplay();
				} else if (rb == shanshiDiaryRbwancan) {
					wancandataDisplay();
				} else if (rb == shanshiDiaryRbjiacan) {
					jiacandataDisplay();
				}
				submitDataThread(changeTag);
				dialog.dismiss();
			}
		});
	}

	/*
	 * 删除集合内的方法
	 */
	protected void removeallListMethod() {
		// 删除早餐谷类集合数
		listGuZaoNum.removeAll(listGuZaoNum);
		// 删除午餐谷类集合数
		listGuWuNum.removeAll(listGuWuNum);
		// 删除晚餐谷类集合数
		listGuWanNum.removeAll(listGuWanNum);
		// 删除加餐谷类集合数
		listGuJiaNum.removeAll(listGuJiaNum);
		// 删除早餐肉类集合数
		listRouZaoNum.removeAll(listRouZaoNum);
		// 删除午餐肉类集合数
		listRouwuNum.removeAll(listRouwuNum);
		// 删除晚餐肉类集合数
		listRouwanNum.removeAll(listRouwanNum);
		// 删除加餐肉类集合数
		listRoujiaNum.removeAll(listRoujiaNum);
		// 删除早餐鱼水类集合数
		listYushuiZaoNum.removeAll(listYushuiZaoNum);
		// 删除午餐鱼水类集合数
		listYushuiwuNum.removeAll(listYushuiwuNum);
		// 删除加餐鱼水类集合数
		listYushuijiaNum.removeAll(listYushuijiaNum);
		// 删除早餐水果类集合数
		listShuiguoleiZaoNum.removeAll(listShuiguoleiZaoNum);
		// 删除午餐水果类集合数
		listShuiguoleiwuNum.removeAll(listShuiguoleiwuNum);
		// 删除晚餐水果类集合数
		listShuiguoleiwanNum.removeAll(listShuiguoleiwanNum);
		// 删除加餐水果类集合数
		listShuiguoleijiaNum.removeAll(listShuiguoleijiaNum);
		// 删除早餐蛋类集合数
		listDanleiZaoNum.removeAll(listDanleiZaoNum);
		// 删除午餐蛋类集合数
		listDanleiwuNum.removeAll(listDanleiwuNum);
		// 删除晚餐蛋类集合数
		listDanleiwanNum.removeAll(listDanleiwanNum);
		// 删除加餐蛋类集合数
		listDanleijiaNum.removeAll(listDanleijiaNum);
		// 删除早餐水乳类集合数
		listShuiZaoNum.removeAll(listShuiZaoNum);
		// 删除午餐水乳类集合数
		listShuiwuNum.removeAll(listShuiwuNum);
		// 删除晚餐水乳类集合数
		listShuiwanNum.removeAll(listShuiwanNum);
		// 删除加餐水乳类集合数
		listShuijiaNum.removeAll(listShuijiaNum);
		// 删除早餐酒类集合数
		listJiuZaoNum.removeAll(listJiuZaoNum);
		// 删除午餐酒类集合数
		listJiuwuNum.removeAll(listJiuwuNum);
		// 删除晚餐酒类集合数
		listJiuwanNum.removeAll(listJiuwanNum);
		// 删除加餐酒类集合数
		listJiujiaNum.removeAll(listJiujiaNum);
		// 删除早餐奶类集合数
		listNaileiZaoNum.removeAll(listNaileiZaoNum);
		// 删除午餐奶类集合数
		listNaileiwuNum.removeAll(listNaileiwuNum);
		// 删除晚餐奶类集合数
		listNaileiwanNum.removeAll(listNaileiwanNum);
		// 删除加餐奶类集合数
		listNaileijiaNum.removeAll(listNaileijiaNum);
		// 删除早餐豆类集合数
		listDouleiZaoNum.removeAll(listDouleiZaoNum);
		// 删除午餐豆类集合数
		listDouleiWuNum.removeAll(listDouleiWuNum);
		// 删除晚餐豆类集合数
		listDouleiWanNum.removeAll(listDouleiWanNum);
		// 删除加餐豆类集合数
		listDouleiJiaNum.removeAll(listDouleiJiaNum);
		// 删除早餐蔬菜类集合数
		listShucaileiZaoNum.removeAll(listShucaileiZaoNum);
		// 删除午餐蔬菜类集合数
		listShucaileiwuNum.removeAll(listShucaileiwuNum);
		// 删除晚餐蔬菜类集合数
		listShucaileiwanNum.removeAll(listShucaileiwanNum);
		// 删除加餐蔬菜类集合数
		listShucaileijiaNum.removeAll(listShucaileijiaNum);

	}

	/**
	 * 
	 * @param nowDate
	 * @param selectDate
	 * @return 当前日期早于所查询日期时返回false，否则返回true
	 */
	public Boolean detectDateTime(String nowDate, String selectDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// If either string fails to parse, its calendar keeps the instant of getInstance(), not
		// midnight. The comparison still runs without rethrowing.
		try {
			c1.setTime(df.parse(nowDate));
			c2.setTime(df.parse(selectDate));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		// Equal dates give 0 and so return true. Only a current date strictly earlier than the
		// selected one returns false. Both values come from yyyy-MM-dd text, so each holds
		// midnight of its day.
		int result = c1.compareTo(c2);
		if (result < 0)
			return false;
		else
			return true;

	}

}
