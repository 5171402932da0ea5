/*
 * Screen that only shows the activity_person_more layout and has no logic of its own.
 */
package com.cf.view;

import android.app.Activity;
import android.os.Bundle;

import com.calvivan.R;

public class PersonMoreActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_more);
	}
}
