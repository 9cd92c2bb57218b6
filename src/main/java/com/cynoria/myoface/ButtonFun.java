/*
 * A compound button that inflates btn_fun and shows a background, an icon and a label. setResource
 * sets the normal background, icon and text; setResoucePressed stores the pressed background.
 * onTouchEvent switches to the pressed background on down and restores the normal one on up or
 * cancel. Until setResoucePressed is called bg_down is 0, which setBackgroundResource treats as no
 * background.
 */
package com.cynoria.myoface;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonFun extends LinearLayout{

	private String LOG_TAG = "myoface";

	private LinearLayout ll_fun;
	private ImageView iv_tag;
	private TextView tv_tag;

	int bg_up;
	int iv_tag_id;
	int tv_tag_id;
	int bg_down;

	boolean pressed = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		Log.d(LOG_TAG, "dispatchTouchEvent|"+ev.getAction());
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling still runs, and returning true on ACTION_DOWN claims the gesture, so
		// the later up or cancel events reach this method.
		super.onTouchEvent(event);
		Log.d(LOG_TAG, "onTouchEvent|"+event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed flag makes a repeated down a no-op, and up only restores the background
			// after a matching down.
			if (!pressed) {
				Log.d(LOG_TAG, "onTouchEvent|down");
				ll_fun.setBackgroundResource(bg_down);
				pressed = true;
			}
			break;
		// A cancelled gesture releases the button as a lifted finger does.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (pressed) {
				Log.d(LOG_TAG, "onTouchEvent|up");
				ll_fun.setBackgroundResource(bg_up);
				pressed = false;
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public ButtonFun(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.btn_fun, this);
		ll_fun = (LinearLayout)findViewById(R.id.linearlayout_fun);
		iv_tag = (ImageView)findViewById(R.id.imageview_tag);
		tv_tag = (TextView)findViewById(R.id.textview_tag);
		pressed = false;
	}

	/**
	 * Takes drawable, drawable and string resource ids and applies them at once; they also become
	 * the released state.
	 */
	public void setResource(int id_bg, int id_tag, int string_tag) {
		bg_up = id_bg;
		iv_tag_id = id_tag;
		tv_tag_id = string_tag;
		ll_fun.setBackgroundResource(bg_up);
		iv_tag.setImageResource(iv_tag_id);
		tv_tag.setText(tv_tag_id);
	}

	public void setResoucePressed(int id_bg) {
		bg_down = id_bg;
	}
}
