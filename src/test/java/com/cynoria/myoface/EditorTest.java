/*
 * Drives the one-person editor, EditorActivity, under Robolectric and checks the javascript: URLs
 * it loads into its WebView, the part arrays on the application, and its settings, save and share
 * paths. open builds the activity from an intent with editType, sexualType and an optional saved
 * person. It must run before the other helpers, since they read the editor and page fields.
 * Single-person arrays are indexed [sex][part], with 0 for a man and 1 for a woman, as the tests
 * show. Grid taps go straight to the GridView kept in listGridViews rather than through the tab
 * widget.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The one-person editor, as the home screen and the history open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * Holds itemIndexsNum, itemIndexsColor and their Init copies, which the editor writes and the
	 * tests read.
	 */
	private BasicDataApplication app;
	private EditorActivity editor;
	private WebView page;

	@Before
	public void setUp() {
		app = (BasicDataApplication) RuntimeEnvironment.getApplication();
		// Static flags that outlive a test: the guide is off unless a test turns it on, and sound
		// starts on.
		BasicData.isNeverEnterEditorActivity = false;
		BasicData.isSoundOn = true;
		Host.storageCard(true);
	}

	private EditorActivity open(String sex, String person) {
		// editType is "new" when no person is given and "edit" otherwise; the person string,
		// malformed or not, is passed through as it is.
		Intent intent = new Intent().putExtra("editType", person == null ? "new" : "edit")
				.putExtra("sexualType", sex).putExtra("person", person);
		editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
		Host.idle();
		page = (WebView) editor.findViewById(R.id.webview);
		// Marks the page as loaded; from here the newest URL is expected to be initHeadEdit.
		Host.pageFinished(page);
		return editor;
	}

	private JSONObject initSent() throws Exception {
		String url = Host.lastUrl(page);
		// Only the newest URL is read. On failure the message shows what was sent instead.
		assertTrue(url, url.startsWith("javascript:initHeadEdit("));
		// The text between the opening parenthesis and the last character, the closing one, is
		// parsed as one JSON object.
		return new JSONObject(url.substring("javascript:initHeadEdit(".length(), url.length() - 1));
	}

	private String fun(int part) {
		// Builds the URL prefix from the part's function-name string resource in ALL_PART_JSFUN.
		return "javascript:" + editor.getString(app.ALL_PART_JSFUN[part]) + "(";
	}

	private GridView showTab(int part) {
		((ViewPager) editor.findViewById(R.id.viewpager)).setCurrentItem(part);
		return (GridView) editor.listGridViews.get(part);
	}

	private void tap(int part, int position) {
		// There is no idle or focus step, so the assertions run straight after the item click.
		showTab(part).performItemClick(null, position, position);
	}

	private List<String> urls() {
		return Host.loadedUrls(page);
	}

	@Test
	public void opensAsManOrWomanAndInitialisesThePage() throws Exception {
		open("male", null);
		// A man's sexual id is 1 and a woman's is 0; hair starts at the sex's initial value.
		assertEquals(1, initSent().getJSONObject("sexual").getInt("id"));
		assertEquals((int) app.itemIndexsNumInit[0][app.INDEX_HAIR], initSent().getJSONObject("hair").getInt("id"));
		View cover = editor.findViewById(R.id.relativelayout_myoface_loading);
		assertEquals(View.VISIBLE, cover.getVisibility());
		// The cover hides once mLoadingTimeSingle ms of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BasicData.mLoadingTimeSingle));
		assertEquals(View.GONE, cover.getVisibility());

		open("female", null);
		assertEquals(0, initSent().getJSONObject("sexual").getInt("id"));
		assertEquals((int) app.itemIndexsNumInit[1][app.INDEX_HAIR], initSent().getJSONObject("hair").getInt("id"));
	}

	@Test
	public void gridTapSendsThePartAndMarksTheCellAndTabsFollowThePager() {
		open("male", null);
		tap(app.INDEX_HAIR, 3);
		int hair = app.HAIR_MAN_PIC_INDEX[3];
		assertEquals(fun(app.INDEX_HAIR) + hair + ")", Host.lastUrl(page));
		// Cell 3 of the man's hair grid sends HAIR_MAN_PIC_INDEX[3] and stores it in the man's
		// hair slot.
		assertEquals(hair, app.itemIndexsNum[0][app.INDEX_HAIR]);
		GridView grid = (GridView) editor.listGridViews.get(app.INDEX_HAIR);
		int green = editor.getResources().getColor(R.color.gridview_selected_green);
		// The adapter redraws cell 3 in the selected green and cell 2 in some other colour.
		assertEquals(green, ((ColorDrawable) editor.listGridViewAdapters.get(0).getView(3, null, grid).getBackground()).getColor());
		assertFalse(green == ((ColorDrawable) editor.listGridViewAdapters.get(0).getView(2, null, grid).getBackground()).getColor());

		// A tab tap turns the pager; the pager turns the tab's picture to its "down" state.
		ViewPager pager = (ViewPager) editor.findViewById(R.id.viewpager);
		ViewGroup tabs = editor.mTabWidget;
		tabs.getChildAt(4).performClick();
		assertEquals(4, pager.getCurrentItem());
		ImageView title = (ImageView) tabs.getChildAt(4).findViewById(R.id.iv_title);
		assertEquals(app.ALL_PART_TABPIC_DOWN[4].intValue(), shadowOf(title.getBackground()).getCreatedFromResId());
		pager.setCurrentItem(6);
		// Moving the pager on to 6 puts tab 4 back to its normal picture.
		assertEquals(app.ALL_PART_TABPIC[4].intValue(),
				shadowOf(((ImageView) tabs.getChildAt(4).findViewById(R.id.iv_title)).getBackground()).getCreatedFromResId());
	}

	@Test
	public void colourCellsAndThePickerSetTheColour() {
		open("female", null);
		tap(app.INDEX_SKINCOLOR, 2);
		// A colour cell sends its value in single quotes and stores the same string for the woman.
		assertEquals(fun(app.INDEX_SKINCOLOR) + "'" + app.SKINCOLOR_PIC_SHOW_VALUE[2] + "')", Host.lastUrl(page));
		assertEquals(app.SKINCOLOR_PIC_SHOW_VALUE[2], app.itemIndexsColor[1][app.INDEX_SKINCOLOR]);

		// The last hair-colour cell opens the picker instead of sending a preset.
		tap(app.INDEX_HAIRCOLOR, app.HAIRCOLOR_PIC_SHOW_VALUE.length - 1);
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		View palette = ((ViewGroup) dialog.findViewById(R.id.dialogcolorpicker_linearlayout_myview)).getChildAt(0);
		// The palette is measured and laid out to 300 by 250 by hand, so the touch at (150, 100)
		// lands at a known place.
		palette.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
		palette.layout(0, 0, 300, 250);
		// Half way across is cyan; half way down the palette (its top four fifths) is full colour.
		long now = SystemClock.uptimeMillis();
		palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 100, 0));
		dialog.findViewById(R.id.dialogcolorpicker_btn_ok).performClick();
		assertEquals(fun(app.INDEX_HAIRCOLOR) + "'#00ffff')", Host.lastUrl(page));
		assertEquals("#00ffff", app.itemIndexsColor[1][app.INDEX_HAIRCOLOR]);
		// OK sends the colour, stores it and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eyeResetsTheExpressionAndTransformSwapsTheOutfit() {
		open("male", null);
		tap(app.INDEX_EXP, 2);
		// Expression cell 2 gives a non-zero expression, so the eye tap below has something to
		// reset.
		assertTrue(app.itemIndexsNum[0][app.INDEX_EXP] != 0);
		tap(app.INDEX_EYE, 1);
		int n = urls().size();
		// The eye tap sends expression 0 just before the eye call, so those two are the last two
		// URLs.
		assertEquals(fun(app.INDEX_EXP) + "0)", urls().get(n - 2));
		assertEquals(fun(app.INDEX_EYE) + app.EYE_PIC_INDEX[1] + ")", urls().get(n - 1));
		assertEquals(0, app.itemIndexsNum[0][app.INDEX_EXP]);

		// Clothes and background are kept from before the transform for the check after cell 0.
		int clothes = app.itemIndexsNum[0][app.INDEX_CLOTHES];
		int background = app.itemIndexsNum[0][app.INDEX_BLACKGROUD];
		tap(app.INDEX_BIANSHEN, 2);
		// The outfit's four ids go to clothes, background, hobby and hat, in that order.
		Integer[] outfit = app.BIANSHEN_PIC_INDEX_MAP[2];
		assertEquals(outfit[0].intValue(), app.itemIndexsNum[0][app.INDEX_CLOTHES]);
		assertEquals(outfit[1].intValue(), app.itemIndexsNum[0][app.INDEX_BLACKGROUD]);
		assertEquals(outfit[2].intValue(), app.itemIndexsNum[0][app.INDEX_LIKE]);
		assertEquals(outfit[3].intValue(), app.itemIndexsNum[0][app.INDEX_HAT]);
		assertTrue(urls().contains(fun(app.INDEX_CLOTHES) + outfit[0] + ")"));
		tap(app.INDEX_BIANSHEN, 0);
		assertEquals(clothes, app.itemIndexsNum[0][app.INDEX_CLOTHES]);
		assertEquals(background, app.itemIndexsNum[0][app.INDEX_BLACKGROUD]);
		// Cell 0 puts the old outfit back; the hat is sent last.
		assertEquals(fun(app.INDEX_HAT) + app.itemIndexsNum[0][app.INDEX_HAT] + ")", Host.lastUrl(page));
	}

	@Test
	public void bubbleTextIsWrappedEscapedAndLimited() {
		open("male", null);
		tap(app.INDEX_QIPAO, 1);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.relativelayout_edittext).getVisibility());
		EditText text = (EditText) editor.findViewById(R.id.et_qipao);
		text.setText("你好世界朋友们'a");
		editor.findViewById(R.id.btn_qipao).performClick();
		// Broken with &el& after the fifth character, with the quote escaped, and sent to
		// bubbleEdit.
		assertEquals("javascript:bubbleEdit('你好世界朋&el&友们\\'a')", Host.lastUrl(page));

		int sent = urls().size();
		text.setText("一二三四五六七八九十一二三四五六");
		// Sixteen characters are over the word limit, so the result is a toast.
		editor.findViewById(R.id.btn_qipao).performClick();
		assertEquals(editor.getString(R.string.msg_words_limit), Host.latestToast());
		text.setText("a你你你你你你你你a你你你你你a");
		editor.findViewById(R.id.btn_qipao).performClick();
		// This mix passes the word check but not the line check.
		assertEquals(editor.getString(R.string.msg_lines_limit), Host.latestToast());
		// Neither rejected text reached the page.
		assertEquals(sent, urls().size());
	}

	@Test
	public void saveWritesThePictureAndARecordOrTellsThereIsNoCard() throws Exception {
		open("female", null);
		editor.findViewById(R.id.btnSave).performClick();
		Host.idle();
		File folder = new File(Environment.getExternalStorageDirectory(), "FaceQ");
		// Exactly one picture is in the folder, and the toast starts with the picture_path text.
		assertEquals(1, folder.list().length);
		assertTrue(Host.latestToast().startsWith(editor.getString(R.string.picture_path)));
		List<JSONObject> records = app.getRecordHelper().getList();
		assertEquals(1, records.size());
		// A one-person record has type 2 and count 1; the woman's sexual id is 0.
		assertEquals(2, records.get(0).getInt("type"));
		assertEquals(1, records.get(0).getInt("count"));
		assertEquals(0, records.get(0).getJSONObject("personTagA").getJSONObject("sexual").getInt("id"));

		Host.storageCard(false);
		editor.findViewById(R.id.btnSave).performClick();
		// Without a card, save shows error (0, 2) and the folder still holds only the first
		// picture.
		assertEquals(ErrorMsg.getErrorMsg(0, 2), Host.latestToast());
		assertEquals(1, folder.list().length);
	}

	@Test
	public void aFailedWriteIsToldAndNotShownAsSaved() throws Exception {
		open("male", null);
		// A file where the picture folder should be: the folder can't be made, the write fails.
		new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "FaceQ")).close();
		editor.findViewById(R.id.btnSave).performClick();
		// The failed write shows error (0, 1) instead of the saved-path toast.
		assertEquals(ErrorMsg.getErrorMsg(0, 1), Host.latestToast());
		// sp_save is private and is read by reflection, to prove the success sound was not played.
		SoundPool sounds = ReflectionHelpers.getField(editor, "sp_save");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.save_succeed));
	}

	@Test
	public void aRecycledCellShowsOnlyThePictureOfItsNewPosition() {
		open("male", null);
		// AsyncTasks run inline on the calling thread, so image loads finish before the
		// assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The cache is cleared, so the load for position 0 starts from nothing.
		BitmapCacheLru.clearCache();
		BaseAdapter cells = editor.listGridViewAdapters.get(app.INDEX_HAIR);
		// A view made for position 1 is reused for position 0.
		View cell = cells.getView(1, null, showTab(app.INDEX_HAIR));
		Bitmap first = editor.readBitMap((Integer) cells.getItem(0));
		cells.getView(0, cell, showTab(app.INDEX_HAIR));
		Host.idle();
		// After the loads run, the reused cell must hold the same Bitmap object that readBitMap
		// gives for item 0.
		assertSame(first, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.itemimage)).getDrawable()).getBitmap());
	}

	@Test
	public void shareHandsThePictureToTheShareScreen() {
		open("female", null);
		editor.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareHelperActivity.class.getName(), share.getComponent().getClassName());
		// The single editor reports itself as smode1, and the picture is left in BitmapStore for
		// the share screen.
		assertEquals("smode1", share.getStringExtra("from"));
		assertNotNull(BitmapStore.getBitmap());
	}

	@Test
	public void settingsSoundGuideRestoreCloseAndBack() throws Exception {
		open("male", null);
		View settings = editor.findViewById(R.id.relativelayout_settings);
		editor.findViewById(R.id.btnSettings).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());

		View sound = editor.findViewById(R.id.button_settings_soundswitch);
		sound.performClick();
		assertFalse(BasicData.isSoundOn);
		assertEquals(R.drawable.bt_settings_soundswitch_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Sound off is saved as 0 under SwitchSoundOn; the default of 1 would show that nothing
		// was written.
		assertEquals(0, editor.getSharedPreferences("config", 0).getInt("SwitchSoundOn", 1));

		tap(app.INDEX_HAIR, 4);
		editor.findViewById(R.id.button_settings_huanyuan).performClick();
		Host.idle();
		// Restore puts the man's initial hair back and resends initHeadEdit with it.
		assertEquals(app.itemIndexsNumInit[0][app.INDEX_HAIR], app.itemIndexsNum[0][app.INDEX_HAIR]);
		assertEquals(app.itemIndexsNumInit[0][app.INDEX_HAIR], initSent().getJSONObject("hair").getInt("id"));

		editor.findViewById(R.id.button_settings_close).performClick();
		assertEquals(View.INVISIBLE, settings.getVisibility());
		editor.findViewById(R.id.btnSettings).performClick();
		editor.findViewById(R.id.button_settings_userlearn).performClick();
		// The guide button hides the settings panel and shows the guide.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.relativelayout_userlearn).getVisibility());
		assertEquals(View.INVISIBLE, settings.getVisibility());

		editor.findViewById(R.id.btnBackIndex).performClick();
		// Back finishes the editor with result code 2.
		assertEquals(2, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void guideShowsOnTheFirstVisitOnly() {
		BasicData.isNeverEnterEditorActivity = true;
		open("male", null);
		RelativeLayout guide = (RelativeLayout) editor.findViewById(R.id.relativelayout_userlearn);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The first visit saves NeverEnteredEditorActivity as 0; the default of 1 would mean
		// nothing was written.
		assertEquals(0, editor.getSharedPreferences("config", 0).getInt("NeverEnteredEditorActivity", 1));
		guide.performClick();
		// Tapping the guide hides it with GONE.
		assertEquals(View.GONE, guide.getVisibility());
		open("male", null);
		assertEquals(View.GONE, editor.findViewById(R.id.relativelayout_userlearn).getVisibility());
	}

	@Test
	public void editModeOpensWithThePersonAndAMalformedOneKeepsTheDefaults() throws Exception {
		open("male", null);
		tap(app.INDEX_HAIR, 5);
		tap(app.INDEX_GLASS, 2);
		editor.findViewById(R.id.btnSave).performClick();
		Host.idle();
		String person = app.getRecordHelper().getList().get(0).getJSONObject("personTagA").toString();

		// Reopened in edit mode with the saved person, the page gets the chosen hair and glasses,
		// not the defaults.
		open("male", person);
		assertEquals((int) app.HAIR_MAN_PIC_INDEX[5], initSent().getJSONObject("hair").getInt("id"));
		assertEquals((int) app.GLASS_PIC_INDEX[2], initSent().getJSONObject("glass").getInt("id"));

		// A string that is not valid JSON leaves the man's initial hair in place.
		open("male", "{not a person");
		assertEquals((int) app.itemIndexsNumInit[0][app.INDEX_HAIR], initSent().getJSONObject("hair").getInt("id"));
	}
}
