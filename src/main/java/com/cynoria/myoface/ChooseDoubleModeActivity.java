/*
 * A screen with three mode buttons and a back button. Each mode button records an analytics event,
 * plays a sound when the global sound toggle is on, and starts EditorActivity2 for a result with
 * "dmode" set to "0", "1" or "2" and "editType" set to "new". The back button returns REQBACK_CODE
 * and closes the screen. onCreate sizes the button area from the screen height and loads two
 * sounds into separate SoundPools. onDestroy releases both pools.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class ChooseDoubleModeActivity extends Activity implements
		OnClickListener {

	private String appname = "myotee";
	private String LOG_TAG = "myoface";
	private Context mContext;

	private Button btnDMode0;
	private Button btnDMode1;
	private Button btnDMode2;
	private Button btnBackIndex;

	private LinearLayout linearlayout_show_btns;

	private SoundPool sp_boy;
	private int music_boy;
	private SoundPool sp_girl;
	private int music_girl;

	private int widthPixels = 0;
	private int heightPixels = 0;
	private int widthdp = 0;
	private int heightdp = 0;
	private int heightdp_show_all = 0;
	private int heightdp_show_btns = 0;

	private int heightdp_title = 48;

	/**
	 * Converts dp to px, with +0.5 rounding positive values to the nearest integer: 48 dp at
	 * density 2.0 gives 96.5, which becomes 96.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Converts px back to dp: 1920 px at density 3.0 gives 640.5, which becomes 640.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btnDMode0:
			MobclickAgent.onEvent(this, "BtnChooseDMode0");
			// The sound plays only while BasicData.isSoundOn is set; modes 0 and 2 use the boy
			// sound and mode 1 the girl sound.
			if (BasicData.isSoundOn)
				sp_boy.play(music_boy, 1, 1, 0, 0, 1);
			intent.setClass(ChooseDoubleModeActivity.this,
					EditorActivity2.class);
			// The mode and edit type travel as strings, not ints, so the editor has to read them
			// as strings.
			bundle.putString("dmode", "0");
			bundle.putString("editType", "new");
			intent.putExtras(bundle);
			// REQUEST_CODE identifies this launch when the result comes back to onActivityResult.
			startActivityForResult(intent, BasicData.REQUEST_CODE);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.btnDMode1:
			MobclickAgent.onEvent(this, "BtnChooseDMode1");
			if (BasicData.isSoundOn)
				sp_girl.play(music_girl, 1, 1, 0, 0, 1);
			intent.setClass(ChooseDoubleModeActivity.this,
					EditorActivity2.class);
			bundle.putString("dmode", "1");
			bundle.putString("editType", "new");
			intent.putExtras(bundle);
			startActivityForResult(intent, BasicData.REQUEST_CODE);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.btnDMode2:
			MobclickAgent.onEvent(this, "BtnChooseDMode2");
			if (BasicData.isSoundOn)
				sp_boy.play(music_boy, 1, 1, 0, 0, 1);
			intent.setClass(ChooseDoubleModeActivity.this,
					EditorActivity2.class);
			bundle.putString("dmode", "2");
			bundle.putString("editType", "new");
			intent.putExtras(bundle);
			startActivityForResult(intent, BasicData.REQUEST_CODE);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.btnBackIndex:
			MobclickAgent.onEvent(this, "BtnBackMainPageFromDoubleModePage");
			Intent intentback = new Intent();
			// REQBACK_CODE is 2, which differs from the platform's OK, cancelled and first-user
			// result codes.
			setResult(BasicData.REQBACK_CODE, intentback);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_doublemode);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		widthdp = px2dip(this, widthPixels);
		heightdp = px2dip(this, heightPixels);
		heightdp_show_all = heightdp - heightdp_title;
		// The button area gets 360 dp plus a third of the space left below the 48 dp title.
		// Example: 640 dp tall gives 592, then (592 - 360) / 6 = 38, doubled to 76, for 436 dp;
		// the integer division rounds down before doubling.
		heightdp_show_btns = 360 + (heightdp_show_all - 360) / 6 * 2;

		linearlayout_show_btns = (LinearLayout) findViewById(R.id.linearlayout_show_btns);
		// Set in onCreate, before the first layout pass, so the new height is used without a
		// separate layout request.
		linearlayout_show_btns.getLayoutParams().height = dip2px(this,
				heightdp_show_btns);
		
		btnDMode0 = (Button) findViewById(R.id.btnDMode0);
		btnDMode1 = (Button) findViewById(R.id.btnDMode1);
		btnDMode2 = (Button) findViewById(R.id.btnDMode2);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);

		btnDMode0.setOnClickListener(this);
		btnDMode1.setOnClickListener(this);
		btnDMode2.setOnClickListener(this);
		btnBackIndex.setOnClickListener(this);

		// Each pool plays up to 10 streams on the system stream. load works in the background and
		// returns the sound id that play needs later.
		sp_boy = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_boy = sp_boy.load(this, R.raw.boy, 1);
		sp_girl = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_girl = sp_girl.load(this, R.raw.girl, 1);
		MobclickAgent.onEvent(this, "EnterChooseDoubleModePage");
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

	@Override
	protected void onDestroy() {
		// Both pools are released only when the activity is destroyed, so the sounds stay loaded
		// while the user returns from the editor.
		super.onDestroy();
		sp_boy.release();
		sp_girl.release();
	}

}
