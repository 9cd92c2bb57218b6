/*
 * Builds a three-page swipe guide. onCreate inflates every layout in mPageLayouts once into mPages
 * and adds a matching dot ImageView to the indicator group. GuidePageAdapter then hands those same
 * views to the ViewPager, and the page-change listener calls showIndicator so the selected page's
 * dot is highlighted. startHome leaves the guide for StartActivity, and the pause and resume hooks
 * keep the MobclickAgent session paired.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide pages shown on the first start of a version, with one dot per page; the last page's
 * start control (android:onClick="startHome" in v1_guidepage_3) opens the home screen.
 */
public class GuidePageActivity extends Activity {

	/**
	 * The order here is the page order, and both the page count and the number of dots follow this
	 * array's length.
	 */
	private int[] mPageLayouts = { R.layout.v1_guidepage_1, R.layout.v1_guidepage_2,
			R.layout.v1_guidepage_3 };
	private List<View> mPages = new ArrayList<View>();
	private ImageView[] mIndicators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android only accepts window features requested
		// before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidepage);

		LayoutInflater inflater = getLayoutInflater();
		ViewGroup indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup_indicator_guide);
		mIndicators = new ImageView[mPageLayouts.length];
		for (int i = 0; i < mPageLayouts.length; i++) {
			// Each page is inflated without a parent because instantiateItem attaches it to the
			// ViewPager later.
			mPages.add(inflater.inflate(mPageLayouts[i], null));
			mIndicators[i] = new ImageView(this);
			mIndicators[i].setPadding(8, 0, 8, 0);
			indicatorGroup.addView(mIndicators[i]);
		}
		// onPageSelected fires only when the page changes, so the first page's dot has to be set
		// here.
		showIndicator(0);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/**
	 * For current 1 with three dots, dot 1 gets indicator_current and dots 0 and 2 get
	 * indicator_default.
	 */
	private void showIndicator(int current) {
		for (int i = 0; i < mIndicators.length; i++) {
			mIndicators[i].setImageResource(i == current ? R.drawable.indicator_current
					: R.drawable.indicator_default);
		}
	}

	/** The last page's start control. */
	public void startHome(View view) {
		startActivity(new Intent(this, StartActivity.class));
		// Finishing removes the guide from the back stack, so Back from the start screen does not
		// come back here.
		finish();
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

	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
