/*
 * Drives the two-person editor under Robolectric through its real controls and checks what reaches
 * the WebView page and the application's per-mode state. Each test opens EditorActivity2, either
 * through a mode button on the choose screen or with a hand-built intent. It then taps tabs, grid
 * cells, dialog buttons and settings buttons. It reads back the javascript: URLs the page received
 * and the [mode][person][part] arrays held on the application. The helpers keep the editor, its
 * WebView and the application in fields, so open must run before any tap, click, pageChooses or
 * URL helper.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The double modes: the choose screen and the two-person editor, each job through its controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleEditorTest {

	/**
	 * Holds the arrays the editor writes and the tests read: itemIndexsNum2, itemIndexsColor2 and
	 * their Init copies, indexed as [mode][person][part].
	 */
	private BasicDataApplication app;
	/**
	 * Replaced by every open call, so all helpers act on the editor opened last.
	 */
	private EditorActivity2 editor;
	private WebView web;

	@Before
	public void setUp() {
		app = (BasicDataApplication) RuntimeEnvironment.getApplication();
		// These flags are static and outlive a single test. Sound is switched on, and the
		// first-visit flag is cleared so the guide overlay appears only where a test asks for it.
		BasicData.isSoundOn = true;
		BasicData.isNeverEnterEditorActivity2 = false;
		// The storage card is reported present so save can write; errorPathsChangeNothing turns it
		// off to check the failure path.
		Host.storageCard(true);
	}

	/** Taps a mode on the choose screen and returns what it started. */
	private IntentForResult choose(int button) {
		// A fresh choose screen is built for every call, so the returned entry is the one started
		// by this tap alone.
		ChooseDoubleModeActivity choose = Robolectric.buildActivity(ChooseDoubleModeActivity.class).setup().get();
		choose.findViewById(button).performClick();
		return shadowOf(choose).getNextStartedActivityForResult();
	}

	/**
	 * Indexed by mode number. Mode 0, 1 and 2 map to these buttons in this order, and the editor
	 * receives the index as the string extra dmode, as the first test checks.
	 */
	private static final int[] MODE_BUTTONS = { R.id.btnDMode0, R.id.btnDMode1, R.id.btnDMode2 };

	private void open(Intent intent) {
		// setup runs create, start and resume; visible attaches the window, so views get laid out
		// and the picker palette has a real height to read.
		editor = Robolectric.buildActivity(EditorActivity2.class, intent).setup().visible().get();
		Host.idle();
		web = (WebView) editor.findViewById(R.id.webview);
		// Marks the page as loaded; from here the tests expect the editor's initTwoPerson call
		// among the loaded URLs.
		Host.pageFinished(web);
	}

	private void open(int mode) {
		// Uses the intent the choose screen itself started, with its dmode and editType extras.
		open(choose(MODE_BUTTONS[mode]).intent);
	}

	/** Robolectric's Activity.getCurrentFocus gives only what a test sets: give the window's focus, as a device does. */
	private void focus() {
		shadowOf(editor).setCurrentFocus(editor.getWindow().getCurrentFocus());
	}

	private void click(int id) {
		focus();
		editor.findViewById(id).performClick();
		// Lets queued main-looper work run, so the click's effects are in place before the next
		// assertion.
		Host.idle();
	}

	private void later(int ms) {
		// Advances the paused main looper's clock by ms, running delayed posts due in that span;
		// the cover, save and share checks wait this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The page chose a person (the page's tap on a figure). */
	private void pageChooses(int type) {
		((JavaScriptObject) shadowOf(web).getJavascriptInterface("myjsobj")).setPosition(type);
		// Calls the bridge object registered under myjsobj directly, as the page script would.
		// Type 0 selects person A and 1 selects person B; errorPathsChangeNothing shows that 5
		// leaves the grid on person A.
		Host.idle();
	}

	/** The grid the pager shows for the current tab. */
	private GridView grid() {
		// The child index is not taken as the tab index. Each child's adapter carries its
		// typeindex, and the child whose typeindex equals the pager's current item is the page
		// shown.
		ViewPager pager = (ViewPager) editor.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (((EditorActivity2.GridViewSimpleAdapter) grid.getAdapter()).typeindex == pager.getCurrentItem()) {
				return grid;
			}
		}
		// Reached when no child page matches the current tab, for example when the pager has not
		// built that page.
		throw new AssertionError("no page for tab " + pager.getCurrentItem());
	}

	private boolean marked(int cell) {
		// A cell counts as marked only when its background colour equals the selected-green
		// resource; cell is a child index of the grid that is shown.
		return ((ColorDrawable) grid().getChildAt(cell).getBackground()).getColor()
				== editor.getResources().getColor(R.color.gridview_selected_green);
	}

	private int gridPerson() {
		// The adapter's pos says which person the shown grid edits: 0 for A and 1 for B.
		return ((EditorActivity2.GridViewSimpleAdapter) grid().getAdapter()).pos;
	}

	/** Opens the part's tab and taps a cell of its grid. */
	private void tap(int type, int position) {
		focus();
		((TabHost) editor.findViewById(R.id.tabhost)).getTabWidget().getChildAt(type).performClick();
		Host.idle();
		focus();
		// No view is passed and the position doubles as the id, so the item listener works from
		// the position alone.
		grid().performItemClick(null, position, position);
		Host.idle();
	}

	private List<String> urls() {
		return Host.loadedUrls(web);
	}

	private String last() {
		return Host.lastUrl(web);
	}

	/** Both people of the latest initTwoPerson call. */
	private JSONObject[] sentPeople() throws Exception {
		// Scans from the newest URL backwards, so a later initTwoPerson, such as the one sent by
		// restore in settings, wins over the one sent on opening.
		for (int i = urls().size() - 1; i >= 0; i--) {
			String url = urls().get(i);
			if (url.startsWith("javascript:initTwoPerson(")) {
				// The arguments are two JSON objects separated by a comma. The tokener reads the
				// first object, the comma is checked, and then the second object is read; the
				// closing parenthesis is never read.
				JSONTokener t = new JSONTokener(url.substring("javascript:initTwoPerson(".length()));
				JSONObject a = (JSONObject) t.nextValue();
				assertEquals(',', t.nextClean());
				return new JSONObject[] { a, (JSONObject) t.nextValue() };
			}
		}
		throw new AssertionError("initTwoPerson not sent");
	}

	private int[] person(int mode, int who) {
		// Returns the live array rather than a copy, so callers clone it when they need the value
		// from before a change.
		return app.itemIndexsNum2[mode][who];
	}

	@Test
	public void chooseScreenOpensEachModeAndGoesBack() {
		// For every mode, the started intent names EditorActivity2, carries the mode as a string
		// and editType "new", and uses the shared request code.
		for (int mode = 0; mode < 3; mode++) {
			IntentForResult started = choose(MODE_BUTTONS[mode]);
			assertEquals(EditorActivity2.class.getName(), started.intent.getComponent().getClassName());
			assertEquals("" + mode, started.intent.getStringExtra("dmode"));
			assertEquals("new", started.intent.getStringExtra("editType"));
			assertEquals(BasicData.REQUEST_CODE, started.requestCode);
		}
		// A new screen is built for the back button, because the screens made by choose() are not
		// kept.
		ChooseDoubleModeActivity choose = Robolectric.buildActivity(ChooseDoubleModeActivity.class).setup().get();
		choose.findViewById(R.id.btnBackIndex).performClick();
		assertTrue(choose.isFinishing());
		assertEquals(BasicData.REQBACK_CODE, shadowOf(choose).getResultCode());
	}

	@Test
	public void eachModeSendsBothPeopleThenHidesTheCover() throws Exception {
		int[][] sexual = { { 1, 0 }, { 0, 0 }, { 1, 1 } }; // 1 man, 0 woman
		for (int mode = 0; mode < 3; mode++) {
			open(mode);
			JSONObject[] people = sentPeople();
			for (int who = 0; who < 2; who++) {
				// Person A and person B are checked against the sex table above and against the
				// mode's initial hair.
				assertEquals(sexual[mode][who], people[who].getJSONObject("sexual").getInt("id"));
				assertEquals(app.itemIndexsNumInit2[mode][who][app.INDEX_HAIR], people[who].getJSONObject("hair").getInt("id"));
			}
			View cover = editor.findViewById(R.id.relativelayout_myoface_loading);
			// The loading cover stays up until mLoadingTimeDouble ms of looper time have passed,
			// and is then gone.
			assertEquals(View.VISIBLE, cover.getVisibility());
			later(BasicData.mLoadingTimeDouble);
			assertEquals(View.GONE, cover.getVisibility());
		}
	}

	@Test
	public void pageChoosesPersonBThenGridsChangeOnlyB() {
		open(0);
		// A is copied before B is edited, so the final check shows that the B edits left A
		// unchanged.
		int[] a = person(0, 0).clone();
		assertEquals(0, gridPerson());
		pageChooses(1);
		assertEquals(1, gridPerson());
		tap(app.INDEX_HAIR, 2);
		// With B chosen, hair goes to the B variant of the page function. B in mode 0 is a woman,
		// so the id comes from the female hair table.
		assertEquals("javascript:changeHairB(" + app.HAIR_FEMALE_PIC_INDEX[2] + ")", last());
		assertEquals((int) app.HAIR_FEMALE_PIC_INDEX[2], person(0, 1)[app.INDEX_HAIR]);
		assertArrayEquals(a, person(0, 0));

		// Background is shared: one tap writes it into both people, and its function has no A or B
		// suffix.
		tap(app.INDEX_BLACKGROUD, 2);
		assertEquals("javascript:changeBackground(" + app.BG_PIC_INDEX[2] + ")", last());
		assertEquals((int) app.BG_PIC_INDEX[2], person(0, 0)[app.INDEX_BLACKGROUD]);
		assertEquals((int) app.BG_PIC_INDEX[2], person(0, 1)[app.INDEX_BLACKGROUD]);

		pageChooses(0);
		assertEquals(0, gridPerson());
	}

	@Test
	public void colourCellsAndPickerGoToTheChosenPerson() {
		open(0);
		tap(app.INDEX_HAIRCOLOR, 2);
		String preset = app.HAIRCOLOR_PIC_SHOW_VALUE[2];
		// A preset colour cell sends its value quoted in single quotes and stores the same string
		// for person A.
		assertEquals("javascript:changeHairColor('" + preset + "')", last());
		assertEquals(preset, app.itemIndexsColor2[0][0][app.INDEX_HAIRCOLOR]);

		pageChooses(1);
		tap(app.INDEX_SKINCOLOR, app.SKINCOLOR_PIC_SHOW_VALUE.length - 1); // "select"
		Dialog picker = ShadowDialog.getLatestDialog();
		// The last skin-colour cell opens the picker dialog instead of sending a preset.
		assertTrue(picker instanceof ColorPickerDialog);
		View palette = ((ViewGroup) picker.findViewById(R.id.dialogcolorpicker_linearlayout_myview)).getChildAt(0);
		// Left edge, half way down the palette: hue 0 at full strength.
		float y = palette.getHeight() * 0.4f;
		// A single ACTION_DOWN at x 0 picks the colour; no move or up event is needed before OK.
		long now = SystemClock.uptimeMillis();
		palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
		picker.findViewById(R.id.dialogcolorpicker_btn_ok).performClick();
		Host.idle();
		// B is chosen, so the picked colour goes to changeSkinColorB and into B's colour slot,
		// while A keeps its initial skin colour.
		assertEquals("javascript:changeSkinColorB('#ff0000')", last());
		assertEquals("#ff0000", app.itemIndexsColor2[0][1][app.INDEX_SKINCOLOR]);
		assertEquals(app.itemIndexsColorInit2[0][0][app.INDEX_SKINCOLOR], app.itemIndexsColor2[0][0][app.INDEX_SKINCOLOR]);
		assertFalse(picker.isShowing());
	}

	@Test
	public void transformSetsFourPartsAndNoneRestoresThem() {
		open(0);
		int[] before = person(0, 0).clone();
		int[] four = { app.INDEX_CLOTHES, app.INDEX_BLACKGROUD, app.INDEX_LIKE, app.INDEX_HAT };
		String[] funs = { "changeCloth", "changeBackground", "changeHobby", "changeHat" };
		// Transform cell 1 writes the four ids of BIANSHEN_PIC_INDEX_MAP[1] into clothes,
		// background, hobby and hat in that order, and sends each one through its own function.
		tap(app.INDEX_BIANSHEN, 1);
		for (int k = 0; k < 4; k++) {
			int id = app.BIANSHEN_PIC_INDEX_MAP[1][k];
			assertEquals(id, person(0, 0)[four[k]]);
			assertTrue(urls().contains("javascript:" + funs[k] + "(" + id + ")"));
		}
		// Cell 0 puts back the four values held before the first transform; the hat is sent last,
		// so it is the final URL.
		tap(app.INDEX_BIANSHEN, 0);
		for (int k = 0; k < 4; k++) {
			assertEquals(before[four[k]], person(0, 0)[four[k]]);
		}
		assertEquals("javascript:changeHat(" + before[app.INDEX_HAT] + ")", last());
	}

	@Test
	public void faceFeaturesResetTheExpressionFirst() {
		open(2);
		pageChooses(1);
		int[] features = { app.INDEX_EYE, app.INDEX_EYEBROWS, app.INDEX_MOUSE, app.INDEX_NOSE };
		Integer[][] ids = { app.EYE_PIC_INDEX, app.EYEBROWS_PIC_INDEX, app.MOUSE_PIC_INDEX, app.NOSE_PIC_INDEX };
		String[] funs = { "changeEyeB", "changeEyebrowB", "changeMouthB", "changeNoseB" };
		// Each round first sets expression 1 and then taps a feature. The feature tap sets B's
		// expression back to 0 and sends changeExpressB(0) just before the feature's own call, so
		// the last two URLs come in that order.
		for (int k = 0; k < 4; k++) {
			tap(app.INDEX_EXP, 1);
			assertEquals((int) app.EXP_PIC_INDEX[1], person(2, 1)[app.INDEX_EXP]);
			tap(features[k], 2);
			assertEquals(0, person(2, 1)[app.INDEX_EXP]);
			assertEquals((int) ids[k][2], person(2, 1)[features[k]]);
			int n = urls().size();
			assertEquals("javascript:changeExpressB(0)", urls().get(n - 2));
			assertEquals("javascript:" + funs[k] + "(" + ids[k][2] + ")", urls().get(n - 1));
		}
	}

	private int textBubble() {
		// This is the grid position whose bubble id is -1; the tests show that tapping it makes
		// the text input visible.
		return app.get_QIPAO_PIC_INDEX2_POS().get(-1);
	}

	@Test
	public void textBubbleForEachPerson() {
		open(1);
		View input = editor.findViewById(R.id.relativelayout_edittext);
		tap(app.INDEX_QIPAO, textBubble());
		assertEquals(View.VISIBLE, input.getVisibility());
		((EditText) editor.findViewById(R.id.et_qipao)).setText("你好世界你'好");
		click(R.id.btn_qipao);
		// The text is broken with &el& after the fifth character and the single quote is escaped
		// with a backslash. Person A is chosen, so the call is bubble2EditA.
		assertEquals("javascript:bubble2EditA('你好世界你&el&\\'好')", last());

		pageChooses(1);
		tap(app.INDEX_QIPAO, textBubble());
		assertEquals(View.VISIBLE, input.getVisibility());
		((EditText) editor.findViewById(R.id.et_qipao)).setText("hi");
		click(R.id.btn_qipao);
		assertEquals("javascript:bubble2EditB('hi')", last());
	}

	@Test
	public void saveWritesPictureAndRecordOfTheMode() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "FaceQ");
		for (int mode = 0; mode < 3; mode++) {
			open(mode);
			pageChooses(1);
			tap(app.INDEX_HAIR, 1);
			// Counted before saving, because the folder keeps the files written for earlier modes
			// in this loop.
			int files = folder.exists() ? folder.listFiles().length : 0;
			click(R.id.btnSave);
			// The save first sends cleanHalo to the page; the new file is checked after 100 ms of
			// looper time.
			assertTrue(urls().contains("javascript:cleanHalo()"));
			later(100);
			File[] saved = folder.listFiles();
			assertEquals(files + 1, saved.length);
			for (File file : saved) {
				assertTrue(file.getName().startsWith("FaceQ"));
				// Bytes 1 to 3 of every PNG file are the ASCII letters PNG of its signature.
				assertEquals("PNG", new String(Files.readAllBytes(file.toPath()), 1, 3, "US-ASCII"));
			}
			// The newest record sits at index 0. Its type is 3 plus the mode, giving 3, 4 and 5
			// for modes 0, 1 and 2, and its count is 2 for two people.
			JSONObject record = app.getRecordHelper().getList().get(0);
			assertEquals(3 + mode, record.getInt("type"));
			assertEquals(2, record.getInt("count"));
			assertEquals(person(mode, 0)[app.INDEX_HAIR], record.getJSONObject("personTagA").getJSONObject("hair").getInt("id"));
			assertEquals(person(mode, 1)[app.INDEX_HAIR], record.getJSONObject("personTagB").getJSONObject("hair").getInt("id"));
		}
		// One record is kept per save, three in all.
		assertEquals(3, app.getRecordHelper().getList().size());
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void aPreviewTallerThanTheScreenIsWideSavesACentredSquare() {
		open(0);
		click(R.id.btnSave);
		later(100);
		Bitmap saved = BitmapFactory.decodeFile(editor.gCurFilePath);
		assertEquals(320, saved.getWidth());
		assertEquals(320, saved.getHeight());
	}

	@Test
	public void shareOpensTheHelperWithTheModeAndPicture() {
		for (int mode = 0; mode < 3; mode++) {
			open(mode);
			// Cleared first, so a bitmap found afterwards can only come from this share.
			BitmapStore.setBitmap(null);
			click(R.id.btnShare);
			assertEquals("javascript:cleanHalo()", last());
			later(100);
			Intent share = shadowOf(editor).getNextStartedActivity();
			assertEquals(ShareHelperActivity.class.getName(), share.getComponent().getClassName());
			// The from extra is "dmode" followed by the mode number, for example dmode2.
			assertEquals("dmode" + mode, share.getStringExtra("from"));
			Bitmap picture = BitmapStore.getBitmap();
			assertNotNull(picture);
			assertEquals(picture.getWidth(), picture.getHeight());
		}
	}

	@Test
	public void settingsSwitchSoundRestoreBothPeopleAndClose() throws Exception {
		open(0);
		View settings = editor.findViewById(R.id.relativelayout_settings);
		click(R.id.btnSettings);
		assertEquals(View.VISIBLE, settings.getVisibility());

		View sound = editor.findViewById(R.id.button_settings_soundswitch);
		// The switch is clicked twice, first turning sound off and then on. Each time the static
		// flag, the button drawable and SwitchSoundOn (1 for on, 0 for off) must agree.
		for (boolean on : new boolean[] { false, true }) {
			click(R.id.button_settings_soundswitch);
			assertEquals(on, BasicData.isSoundOn);
			assertEquals(on ? R.drawable.bt_settings_soundswitch_on : R.drawable.bt_settings_soundswitch_off,
					shadowOf(sound.getBackground()).getCreatedFromResId());
			assertEquals(on ? 1 : 0, app.getSharedPreferences("config", 0).getInt("SwitchSoundOn", -1));
		}

		// Both people get face cell 3, so restore has a change to undo for each of them.
		pageChooses(1);
		tap(app.INDEX_FACE, 3);
		pageChooses(0);
		tap(app.INDEX_FACE, 3);
		int sent = urls().size();
		click(R.id.button_settings_huanyuan);
		for (int who = 0; who < 2; who++) {
			assertArrayEquals(app.itemIndexsNumInit2[0][who], person(0, who));
			// Restore resends both people, so the newest initTwoPerson carries the initial faces.
			assertEquals(app.itemIndexsNumInit2[0][who][app.INDEX_FACE], sentPeople()[who].getJSONObject("face").getInt("id"));
		}
		assertTrue(urls().size() > sent);
		// The grid shown is redrawn: the default face is the marked cell again.
		later(50);
		// get_FACE_PIC_INDEX_POS maps the initial face id back to its cell. Person A's grid is
		// shown because pageChooses(0) came last.
		assertTrue(marked(app.get_FACE_PIC_INDEX_POS().get(app.itemIndexsNumInit2[0][0][app.INDEX_FACE])));
		assertFalse(marked(3));

		click(R.id.button_settings_close);
		// Close leaves the panel INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, settings.getVisibility());
	}

	@Test
	public void backReturnsTwo() {
		open(1);
		click(R.id.btnBackIndex);
		assertTrue(editor.isFinishing());
		// Back finishes the editor with result code 2.
		assertEquals(2, shadowOf(editor).getResultCode());
	}

	@Test
	public void guideShowsOnTheFirstVisitOnly() {
		// Set as on a first visit: the guide shows, the flag clears and
		// NeverEnteredEditorActivity2 is saved as 0, so the next open skips the guide.
		BasicData.isNeverEnterEditorActivity2 = true;
		open(0);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.relativelayout_double_userlearn).getVisibility());
		assertFalse(BasicData.isNeverEnterEditorActivity2);
		assertEquals(0, app.getSharedPreferences("config", 0).getInt("NeverEnteredEditorActivity2", -1));
		open(0);
		assertEquals(View.GONE, editor.findViewById(R.id.relativelayout_double_userlearn).getVisibility());
	}

	@Test
	public void editModeOpensWithTheSavedPeople() throws Exception {
		open(2);
		// A mode-2 picture is saved with A's hair colour and B's hair changed; its record's two
		// people are then passed back as JSON strings in person1 and person2.
		tap(app.INDEX_HAIRCOLOR, 5);
		pageChooses(1);
		tap(app.INDEX_HAIR, 4);
		click(R.id.btnSave);
		JSONObject record = app.getRecordHelper().getList().get(0);

		Intent edit = new Intent(app, EditorActivity2.class).putExtra("dmode", "2")
				.putExtra("editType", "edit").putExtra("person1", record.getJSONObject("personTagA").toString())
				.putExtra("person2", record.getJSONObject("personTagB").toString());
		open(edit);
		JSONObject[] people = sentPeople(); // the saved parts, not the defaults
		// Compared as strings, so the page must get the same fields in the same order as the
		// record holds them.
		assertEquals(record.getJSONObject("personTagA").toString(), people[0].toString());
		assertEquals(record.getJSONObject("personTagB").toString(), people[1].toString());
	}

	@Test
	public void errorPathsChangeNothing() {
		open(0);
		tap(app.INDEX_QIPAO, textBubble());
		EditText text = (EditText) editor.findViewById(R.id.et_qipao);
		int sent = urls().size();
		text.setText("abcdefghijklmnopqrstuvwxyzabc你"); // 29 + 2 width units
		click(R.id.btn_qipao);
		// Text over the word limit only shows a toast.
		assertEquals(editor.getString(R.string.msg_words_limit), Host.latestToast());
		text.setText("aaaaaaaaa你aaaaaaa你aaaaaaa你"); // 29 units on 4 lines
		click(R.id.btn_qipao);
		assertEquals(editor.getString(R.string.msg_lines_limit), Host.latestToast());
		// Neither rejected text sent anything to the page.
		assertEquals(sent, urls().size());

		// Type 5 picks neither person, so the grid stays on A. Hair then goes to the plain
		// changeHair with the man table, because A is a man in mode 0.
		pageChooses(5);
		assertEquals(0, gridPerson());
		tap(app.INDEX_HAIR, 2);
		assertEquals("javascript:changeHair(" + app.HAIR_MAN_PIC_INDEX[2] + ")", last());

		Host.storageCard(false);
		click(R.id.btnSave);
		later(100);
		// With no card, save shows error (0, 2) and no FaceQ folder is created.
		assertEquals(ErrorMsg.getErrorMsg(0, 2), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "FaceQ").exists());
	}
}
