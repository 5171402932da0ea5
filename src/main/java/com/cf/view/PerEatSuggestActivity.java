/*
 * Shows the per-meal suggestion screen by inflating its layout, with no other behavior.
 */
package com.cf.view;

import android.app.Activity;
import android.os.Bundle;

import com.calvivan.R;

public class PerEatSuggestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {//每餐建议界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_eat_suggest);
	}

}
