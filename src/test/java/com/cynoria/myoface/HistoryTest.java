/*
 * Tests the history screen against records written by the editors' own save buttons. Setup mounts
 * storage, then builds a new single-person EditorActivity (female) and a new two-person
 * EditorActivity2 (dmode 2) and clicks save on each, idling the looper around them. openHistory
 * builds HistroyActivity, fires onPageFinished and parses the JSON array the activity hands the
 * page through a javascript: URL. bridge returns the myjsobj interface the page would call to edit
 * or delete a record. The tests cover list order and fields, the Intents edit starts, a result of
 * 2 refreshing the list, deletion, and ids that open nothing.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The history screen, with records made by the editors' own save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

	private BasicDataApplication app;
	private HistroyActivity history;
	private WebView page;

	@Before
	public void saveTwoRecords() {
		app = (BasicDataApplication) RuntimeEnvironment.getApplication();
		// These flags are static and outlive each test, so they are reset here before any editor
		// is built.
		BasicData.isNeverEnterEditorActivity = false;
		BasicData.isNeverEnterEditorActivity2 = false;
		Host.storageCard(true);
		Activity single = Robolectric.buildActivity(EditorActivity.class,
				new Intent().putExtra("editType", "new").putExtra("sexualType", "female")).setup().visible().get();
		// Lets work the editor posted during setup run before save is clicked.
		Host.idle();
		single.findViewById(R.id.btnSave).performClick();
		Activity two = Robolectric.buildActivity(EditorActivity2.class,
				new Intent().putExtra("editType", "new").putExtra("dmode", "2")).setup().visible().get();
		Host.idle();
		two.findViewById(R.id.btnSave).performClick();
		Host.idle();
	}

	private JSONArray openHistory() throws Exception {
		history = Robolectric.buildActivity(HistroyActivity.class).setup().get();
		page = (WebView) history.findViewById(R.id.webview);
		// No page loads under the test runner, so onPageFinished is called by hand; that callback
		// is what makes the activity push the list to the page.
		Host.pageFinished(page);
		return listSent();
	}

	private JSONArray listSent() throws Exception {
		String url = Host.lastUrl(page);
		assertTrue(url, url.startsWith("javascript:initHistoryList("));
		// Drops the prefix and the last character, the closing parenthesis; for
		// javascript:initHistoryList([...]) this leaves the array text [...].
		return new JSONArray(url.substring("javascript:initHistoryList(".length(), url.length() - 1));
	}

	private JavaScriptObject bridge() {
		return (JavaScriptObject) shadowOf(page).getJavascriptInterface("myjsobj");
	}

	private Intent edit(int id) {
		bridge().editRecord(String.valueOf(id));
		Host.idle();
		// Null when the bridge call started nothing, which the bad-id test relies on.
		return shadowOf(history).getNextStartedActivity();
	}

	@Test
	public void savedRecordsAreListedNewestFirst() throws Exception {
		JSONArray list = openHistory();
		assertEquals(2, list.length());
		// Newest first: the two-person save ran last, so it sits at index 0 with type 5 and count
		// 2, and the single save follows with type 2 and a sexual id of 0 for its female person.
		assertEquals(5, list.getJSONObject(0).getInt("type"));
		assertEquals(2, list.getJSONObject(0).getInt("count"));
		assertEquals(2, list.getJSONObject(1).getInt("type"));
		assertEquals(0, list.getJSONObject(1).getJSONObject("personTagA").getJSONObject("sexual").getInt("id"));
	}

	@Test
	public void editOpensTheRightEditorWithThePeople() throws Exception {
		JSONArray list = openHistory();
		JSONObject double2 = list.getJSONObject(0);
		JSONObject single = list.getJSONObject(1);

		Intent one = edit(single.getInt("id"));
		assertEquals(EditorActivity.class.getName(), one.getComponent().getClassName());
		assertEquals("edit", one.getStringExtra("editType"));
		assertEquals("female", one.getStringExtra("sexualType"));
		// The person extra carries personTagA as JSON text; reparsing it makes both sides go
		// through the same JSONObject.toString.
		assertEquals(single.getJSONObject("personTagA").toString(), new JSONObject(one.getStringExtra("person")).toString());

		Intent two = edit(double2.getInt("id"));
		assertEquals(EditorActivity2.class.getName(), two.getComponent().getClassName());
		assertEquals("edit", two.getStringExtra("editType"));
		assertEquals("2", two.getStringExtra("dmode"));
		assertEquals(double2.getJSONObject("personTagB").toString(), new JSONObject(two.getStringExtra("person2")).toString());

		// An editor coming back with 2 refreshes the list; back returns 2.
		app.getRecordHelper().delRecord(single.getInt("id"));
		// Delivers result code 2 for the editor Intent as if that editor had just finished;
		// listSent then reads the newest javascript: URL pushed by the refresh.
		shadowOf(history).receiveResult(two, 2, new Intent());
		assertEquals(1, listSent().length());
		history.findViewById(R.id.btnGetBack).performClick();
		assertEquals(2, shadowOf(history).getResultCode());
		assertTrue(history.isFinishing());
	}

	@Test
	public void deleteRemovesTheRecordForGood() throws Exception {
		int id = openHistory().getJSONObject(1).getInt("id");
		bridge().delRecord(String.valueOf(id));
		Host.idle();
		JSONArray list = openHistory();
		assertEquals(1, list.length());
		assertFalse(list.getJSONObject(0).getInt("id") == id);
	}

	@Test
	public void aBadIdOrAnUnknownTypeOpensNothing() throws Exception {
		// Adds a record with 9 as both leading arguments, which this test treats as a type no
		// editor handles; the returned long is its id.
		long unknown = app.getRecordHelper().addRecord1(9, 9, new JSONObject("{\"sexual\":{\"id\":1}}"));
		openHistory();
		// Neither -1 nor 999 names a saved record, so both edits start nothing.
		assertNull(edit(-1));
		assertNull(edit(999));
		assertNull(edit((int) unknown));
		// None of the failed edits closes the history screen.
		assertFalse(history.isFinishing());
	}
}
