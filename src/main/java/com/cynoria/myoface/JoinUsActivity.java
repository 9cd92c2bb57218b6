/*
 * Shows the join-us layout and records an EnterJoinUsPage analytics event each time it is created.
 * It closes when the back button is pressed, and pause and resume keep the MobclickAgent session
 * paired.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

/**
 * Information screen on joining the team, with one back button that closes it.
 */
public class JoinUsActivity extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_joinus);
		findViewById(R.id.btnGetBack).setOnClickListener(this);
		MobclickAgent.onEvent(this, "EnterJoinUsPage");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnGetBack) {
			finish();
			// Placed after finish so the closing screen slides in from the left and out to the
			// right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
