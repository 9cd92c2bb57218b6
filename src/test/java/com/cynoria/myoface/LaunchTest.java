/*
 * Covers the launch sequence from LoadingPageActivity through the guide screen to StartActivity.
 * nextScreen polls because the splash starts its follower from another thread, and config reads
 * the same config preferences the app writes. The tests check that a first start stores version
 * code 1 and opens the guide while a later start opens home. They also check that stored switches
 * land in BasicData's static flags, and that the guide's dots track the page and its start button
 * opens home.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher path: splash, guide on the first start of a version, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The splash starts its next screen from its own thread after about two seconds. */
	static Intent nextScreen(Activity activity) throws InterruptedException {
		// Up to 60 rounds of 100 ms, about six seconds, which is well past the splash's delay; it
		// returns null if nothing started by then.
		for (int i = 0; i < 60; i++) {
			// Idling each round runs whatever the splash thread posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	@Test
	public void firstStartShowsTheGuideThenTheHomeScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
		Intent next = nextScreen(splash);
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		// The first start writes AppVersionCode 1, so the second splash below finds a known
		// version and goes straight to home.
		assertEquals(1, config().getInt("AppVersionCode", 0));
		assertTrue(splash.isFinishing());

		splash = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
		assertEquals(StartActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
	}

	@Test
	public void storedSwitchesAreReadIntoBasicData() throws Exception {
		// Sound 0 and shake 1 are the opposite of the flag values set just below, so the check
		// shows that the stored values were read. The test expects NeverEnteredEditorActivity 0 to
		// give isNeverEnterEditorActivity false and isNeverEnterEditorActivity2 true.
		config().edit().putInt("AppVersionCode", 1).putInt("SwitchSoundOn", 0).putInt("SwitchShakeOn", 1)
				.putInt("NeverEnteredEditorActivity", 0).commit();
		BasicData.isSoundOn = true;
		BasicData.isShakeOn = false;
		// Waiting for the next screen gives the splash time to load the switches before the flags
		// are checked.
		nextScreen(Robolectric.buildActivity(LoadingPageActivity.class).setup().get());
		assertFalse(BasicData.isSoundOn);
		assertTrue(BasicData.isShakeOn);
		assertFalse(BasicData.isNeverEnterEditorActivity);
		assertTrue(BasicData.isNeverEnterEditorActivity2);
	}

	@Test
	public void guideDotsFollowThePageAndItsStartControlOpensHome() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup_indicator_guide);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.indicator_current, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
		// Moving to page 2 should move the current marker from dot 0 to dot 2.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.indicator_default, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.indicator_current, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());

		// The start control is found by its label, searching the pager's view tree depth first.
		View start = findByText(pager, guide.getString(R.string.text_guidepage_start));
		assertNotNull(start);
		start.performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	static View findByText(View view, String text) {
		// Only a Button whose text equals the label exactly matches; other views are searched
		// further only if they are ViewGroups.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no Button in this subtree carries the label.
		return null;
	}
}
