/*
 * Drives the feedback path end to end. Setup seeds the stored version code, builds the home
 * screen, clicks its feedback control and keeps the Intent that click started. Each test reuses
 * that Intent to open fresh ConversationActivity instances. send and listed touch the screen only
 * through its ID_INPUT, ID_SEND and ID_LIST views. So a second open() shows only what the first
 * instance kept, which is how the tests check that a sent message is listed, clears the input and
 * survives reopening, and that empty or blank input adds no row.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.ConversationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback from home: the stand-in screen keeps what the user sends. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private Intent feedback;

	@Before
	public void tapFeedbackAtHome() {
		// Seeds AppVersionCode in the config preferences before home is built; LaunchTest shows
		// the splash writing 1 under this key on a first start.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("AppVersionCode", 1).commit();
		// Never driven to onDestroy: it calls System.exit.
		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		home.findViewById(R.id.btnFeedBack).performClick();
		// getNextStartedActivity removes the recorded start as it returns it, so feedback holds
		// exactly the Intent this click fired.
		feedback = shadowOf(home).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), feedback.getComponent().getClassName());
	}

	private ConversationActivity open() {
		// Each call builds a new activity from the same Intent, so a second call sees what the
		// first one stored rather than its views in memory.
		return Robolectric.buildActivity(ConversationActivity.class, feedback).setup().get();
	}

	private static void send(ConversationActivity screen, String text) {
		((EditText) screen.findViewById(ConversationActivity.ID_INPUT)).setText(text);
		screen.findViewById(ConversationActivity.ID_SEND).performClick();
	}

	private static List<String> listed(ConversationActivity screen) {
		LinearLayout list = (LinearLayout) screen.findViewById(ConversationActivity.ID_LIST);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every child is cast to TextView, so a row of another view type would throw
			// ClassCastException here.
			rows.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	@Test
	public void typedMessageIsKeptAndListedAgain() {
		ConversationActivity screen = open();
		send(screen, "希望能多一些发型");
		assertEquals(Arrays.asList("希望能多一些发型"), listed(screen));
		// A successful send also empties the input field.
		assertEquals("", ((EditText) screen.findViewById(ConversationActivity.ID_INPUT)).getText().toString());
		assertEquals(Arrays.asList("希望能多一些发型"), listed(open()));
	}

	@Test
	public void emptyMessageIsNotSent() {
		ConversationActivity screen = open();
		send(screen, "");
		// Three spaces count as empty too: neither send adds a row, either on this screen or on a
		// freshly opened one.
		send(screen, "   ");
		assertEquals(0, listed(screen).size());
		assertEquals(0, listed(open()).size());
	}
}
