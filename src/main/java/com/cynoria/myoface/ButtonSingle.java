/*
 * A compound button that inflates btn_single and shows a background, a picture, an icon and a
 * label. setResource sets the released background and picture, and setResoucePressed stores their
 * pressed pair. onTouchEvent swaps both on down and swaps them back on up or cancel, guarded by a
 * pressed flag. Until setResoucePressed is called, the pressed ids are 0, and 0 clears the
 * background and the image.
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

public class ButtonSingle extends LinearLayout{

	private String LOG_TAG = "myoface";

	private LinearLayout ll_single;
	private ImageView iv_pic;
	private ImageView iv_tag;
	private TextView tv_tag;

	int bg_up;
	int iv_pic_up;
	int iv_tag_id;
	int tv_tag_id;
	int bg_down;
	int iv_pic_down;

	boolean pressed = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		Log.d(LOG_TAG, "dispatchTouchEvent|"+ev.getAction());
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling still runs, and returning true claims the gesture, so up or cancel
		// events reach this method after the down.
		super.onTouchEvent(event);
		Log.d(LOG_TAG, "onTouchEvent|"+event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Background and picture change together, and the flag stops a repeated down from
			// reapplying them.
			if (!pressed) {
				Log.d(LOG_TAG, "onTouchEvent|down");
				ll_single.setBackgroundResource(bg_down);
				iv_pic.setImageResource(iv_pic_down);
				pressed = true;
			}
			break;
		// A cancelled gesture releases the button as a lifted finger does.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (pressed) {
				Log.d(LOG_TAG, "onTouchEvent|up");
				ll_single.setBackgroundResource(bg_up);
				iv_pic.setImageResource(iv_pic_up);
				pressed = false;
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public ButtonSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.btn_single, this);
		ll_single = (LinearLayout)findViewById(R.id.linearlayout_single);
		iv_pic = (ImageView)findViewById(R.id.imageview_pic);
		iv_tag = (ImageView)findViewById(R.id.imageview_tag);
		tv_tag = (TextView)findViewById(R.id.textview_tag);
		pressed = false;
	}

	/**
	 * Takes four resource ids: a background, a picture, an icon and a string. These are applied
	 * now and restored on every release.
	 */
	public void setResource(int id_bg, int id_pic, int id_tag, int string_tag) {
		bg_up = id_bg;
		iv_pic_up = id_pic;
		iv_tag_id = id_tag;
		tv_tag_id = string_tag;
		ll_single.setBackgroundResource(bg_up);
		iv_pic.setImageResource(iv_pic_up);
		iv_tag.setImageResource(iv_tag_id);
		tv_tag.setText(tv_tag_id);
	}

	/**
	 * Only stores the ids; they are first shown on the next touch down.
	 */
	public void setResoucePressed(int id_bg, int id_pic) {
		bg_down = id_bg;
		iv_pic_down = id_pic;
	}
}
