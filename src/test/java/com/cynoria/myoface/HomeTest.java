/*
 * Exercises the home screen, StartActivity. Setup seeds the stored version code and builds home.
 * tap clicks a view by id and returns the Intent it started. The tests check each control's target
 * and extras, and the pressed and released drawables of the ButtonSingle and ButtonFun views under
 * raw touch events. They also cover the sound switch's flag, icon and stored preference,
 * recreation after a configuration change, and the back control of two small screens home opens.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every control of the home screen, and the small screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private StartActivity home;

	@Before
	public void openHome() {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("AppVersionCode", 1).commit();
		// BasicData.isSoundOn is static and survives between tests, so each test starts with sound
		// on and the first sound click turns it off.
		BasicData.isSoundOn = true;
		// Never finished: leaving home calls System.exit.
		home = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void aConfigurationChangeRecreatesHomeAndTheProcessLivesOn() {
		// A separate controller is kept so recreate can be driven; its result replaces home, so
		// tap below clicks on the recreated instance.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		home = controller.recreate().get();
		assertEquals(EditorActivity.class.getName(), tap(R.id.btnsingleMale).getComponent().getClassName());
	}

	private Intent tap(int id) {
		home.findViewById(id).performClick();
		// Removes the start as it reads it, so each tap sees only its own Intent, or null if the
		// click started nothing.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void eachControlReachesItsScreen() {
		Intent man = tap(R.id.btnsingleMale);
		assertEquals(EditorActivity.class.getName(), man.getComponent().getClassName());
		assertEquals("new", man.getStringExtra("editType"));
		assertEquals("male", man.getStringExtra("sexualType"));
		assertEquals("female", tap(R.id.btnsingleFemale).getStringExtra("sexualType"));
		assertEquals(ChooseDoubleModeActivity.class.getName(), tap(R.id.btnfunDouble).getComponent().getClassName());
		assertEquals(HistroyActivity.class.getName(), tap(R.id.btnfunHistory).getComponent().getClassName());
		assertEquals(JoinUsActivity.class.getName(), tap(R.id.relativelayout_joinus).getComponent().getClassName());
		assertEquals(AboutUsActivity.class.getName(), tap(R.id.relativelayout_team).getComponent().getClassName());
		assertEquals(ShareAppActivity.class.getName(), tap(R.id.imageview_homepage_share).getComponent().getClassName());
		assertEquals("com.umeng.fb.ConversationActivity", tap(R.id.btnFeedBack).getComponent().getClassName());
	}

	@Test
	public void singleButtonShowsItsPressedLook() {
		ButtonSingle male = (ButtonSingle) home.findViewById(R.id.btnsingleMale);
		ImageView picture = (ImageView) male.findViewById(R.id.imageview_pic);
		LinearLayout background = (LinearLayout) male.findViewById(R.id.linearlayout_single);
		long now = SystemClock.uptimeMillis();
		// A down event at (5, 5) should swap in the _down drawables for both picture and
		// background; the up event ten milliseconds later should restore the _up ones.
		male.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.btnsingle_man_down, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.btnsingle_man_down_bg, shadowOf(background.getBackground()).getCreatedFromResId());
		male.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(R.drawable.btnsingle_man_up, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.btnsingle_man_up_bg, shadowOf(background.getBackground()).getCreatedFromResId());

		ButtonFun history = (ButtonFun) home.findViewById(R.id.btnfunHistory);
		View funBackground = history.findViewById(R.id.linearlayout_fun);
		history.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.btnfun_down_bg, shadowOf(funBackground.getBackground()).getCreatedFromResId());
	}

	@Test
	public void soundSwitchFlipsIconFlagAndPreference() {
		ImageView sound = (ImageView) home.findViewById(R.id.imageview_soundswitch);
		sound.performClick();
		assertFalse(BasicData.isSoundOn);
		// Drawables are identified by the resource id they were created from. The preference
		// stores 0 for off and 1 for on, and each read uses the opposite value as its default, so
		// a missing key would fail the check.
		assertEquals(R.drawable.bt_homepage_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertEquals(0, home.getSharedPreferences("config", 0).getInt("SwitchSoundOn", 1));
		sound.performClick();
		assertTrue(BasicData.isSoundOn);
		assertEquals(1, home.getSharedPreferences("config", 0).getInt("SwitchSoundOn", 0));

		// A screen returning 2 redraws the icon from the flag.
		Intent editor = tap(R.id.btnsingleMale);
		// The flag is changed without touching the icon, so only a redraw triggered by result 2
		// can make the icon show off.
		BasicData.isSoundOn = false;
		shadowOf(home).receiveResult(editor, 2, new Intent());
		assertEquals(R.drawable.bt_homepage_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void teamGridHoldsNineMembersAndBackClosesIt() {
		Activity team = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		GridView grid = (GridView) team.findViewById(R.id.gridview_members);
		// The adapter's count is checked, so the result does not depend on how many grid cells are
		// laid out.
		assertEquals(9, grid.getAdapter().getCount());
		team.findViewById(R.id.btnGetBack).performClick();
		assertTrue(team.isFinishing());
	}

	@Test
	public void joinUsBackClosesIt() {
		Activity joinUs = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
		joinUs.findViewById(R.id.btnGetBack).performClick();
		assertTrue(joinUs.isFinishing());
	}
}
