/*
 * Sets the all-topics layout as the screen's content and adds no other behaviour.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;

public class AllTopicActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_topic);
	}
}
