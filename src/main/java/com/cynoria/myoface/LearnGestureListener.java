/*
 * Gesture callbacks that log each event they receive. onDown, onScroll and onSingleTapUp always
 * report the event as consumed. onFling reports it consumed only for a sufficiently long and fast
 * horizontal swipe.
 */
package com.cynoria.myoface;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

class LearnGestureListener extends SimpleOnGestureListener {
	private String LOG_TAG = "myoface";
	private String appname = "myotee";
	private Context mContext;

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(LOG_TAG, "onDownd|" + e.toString());

		return true;
	}

	// 滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(LOG_TAG, "onFling|" + e1.toString() + "|" + e2.toString() + "|"
				+ velocityX + "|" + velocityY);

		// 左右滑动
		if((e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50)
				|| (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50)) {
			return true;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(LOG_TAG, "onLongPress|" + e.toString());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(LOG_TAG, "onScroll|" + e1.toString());

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(LOG_TAG, "onShowPress|" + e.toString());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(LOG_TAG, "onSingleTapUp|" + e.toString());
		
		return true;
	}
}
