/*
 * Runs the two-person face editor: a WebView page draws both characters, while a tab strip and a
 * ViewPager of part grids let the user pick parts for one person at a time. Parts include hair,
 * face, colours, clothes and speech bubbles. onCreate calls InitDevice (screen sizes, sounds,
 * intent extras), InitUI (views and WebView), InitData (per-mode part lists and starting
 * selections) and InitOp (grids, tabs, pager) in that order, and each step relies on fields filled
 * by the ones before it. Every selection is written into the itemIndexsNum2 and itemIndexsColor2
 * arrays held by BasicDataApplication, indexed by mode, person and part type, and is pushed to the
 * page as a javascript: URL built by getJSFunParam or getJsFun. mHandler runs page start-up,
 * loading, person switching, saving, sharing and history recording on the main thread. getParamV2
 * turns the shared arrays back into JSON for the page's initTwoPerson call and for the saved
 * record.
 */
package com.cynoria.myoface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own OnClickListener: onClick handles, by view id, the buttons and panels
 * that InitUI registers with this.
 */
@SuppressLint("JavascriptInterface")
public class EditorActivity2 extends Activity implements OnClickListener {
	private Context mContext;
	private String LOG_TAG = "myoface";
	/**
	 * Used twice: as the folder name under external storage in getSDPath and as the prefix of
	 * saved picture names in savePicture, so changing it moves where pictures are written.
	 */
	private String appname = "FaceQ";
	private BasicDataApplication mBasicDataApplication = null;

	/**
	 * Screen size in pixels from InitDevice; widthPixels also sets the tab cursor width and the
	 * square used by convertViewToBitmap.
	 */
	private int widthPixels, heightPixels, widthdp;
	/**
	 * Layout heights in dp, derived once in InitDevice. The screen is split into a title bar, a
	 * preview area of half the height, and the remaining operation area holding the tabs and
	 * grids; heightdp_griditem sizes each grid cell.
	 */
	private int heightdp, heightdp_show, heightdp_op, heightdp_griditem;
	/**
	 * Fixed title bar height in dp, subtracted from the screen height when heightdp_op is
	 * computed.
	 */
	private int heightdp_title = 48;

	private RelativeLayout relativelayoutBg;
	private RelativeLayout relativelayoutOp;
	private RelativeLayout relativelayoutWebview;
	/**
	 * Loading cover over the preview; MSG_STOP_SHOW_LOADING hides it a fixed delay after
	 * initTwoPerson is sent.
	 */
	private RelativeLayout relativelayoutLoading;
	/**
	 * First-run guide overlay, looked up in onCreate or from the settings panel and hidden when
	 * tapped.
	 */
	private RelativeLayout relativelayoutDoubleUserLearn;

	private Button btnSave;
	private Button btnBackIndex;
	private Button btnShare;
	private Button btnSettings;

	private View mViewSaving;
	private View mViewSettings;
	/**
	 * Panel holding the bubble text field and its send button. It is shown when the custom-text
	 * bubble entry is picked and hidden when another bubble, another tab or the panel itself is
	 * tapped.
	 */
	private RelativeLayout relativelayoutET;
	private Button mButtonSettingsHY;
	private Button mButtonSettingsSoundS;
	private Button mButtonSettingsUserlearn;
	private Button mButtonSettingsCancle;
	private ImageView imageviewLoading;

	private Button btnSendQipao;
	private EditText mEditTextQipao;

	private WebView mWebview;
	private LinearLayout ll;
	/**
	 * Set by onPause only when a WebView exists, so onResume resumes the WebView only after a
	 * matching pause.
	 */
	private boolean isOnPause = false;
	/**
	 * isSaving and isSharing guard the save and share buttons against repeated taps; isSharing
	 * stays true until the delayed MSG_SHARE handler has run.
	 */
	private boolean isSaving = false;
	private boolean isSharing = false;

	/**
	 * Full path of the last picture written by saveImage.
	 */
	String gCurFilePath;
	/**
	 * Message codes handled by mHandler; several are posted from WebView callbacks or with delays
	 * so the work runs later on the main thread.
	 */
	public final static int MSG_NET_CONNECTED_FALSE = 1;
	public final static int MSG_SDCARD_FALSE = 2;
	public final static int MSG_WX_INSTALLED_FLASE = 3;
	public final static int MSG_RECORDING_TOO_SHORT = 4;
	public final static int MSG_START_SHOW_SENDING = 5;
	public final static int MSG_STOP_SHOW_SENDING = 6;
	public final static int MSG_START_SHOW_SAVING = 7;
	public final static int MSG_STOP_SHOW_SAVING = 8;
	public final static int MSG_STOP_SHOW_LOADING = 9;
	public final static int MSG_START_INIT_HEADEDIT = 10;
	public final static int MSG_START_INIT_WEBVIEW_ERR = 11;
	public final static int MSG_CHANGE_POSITION_0 = 12;
	public final static int MSG_CHANGE_POSITION_1 = 13;
	public final static int MSG_SAVE_IMAGE = 14;
	public final static int MSG_SHARE = 15;
	public final static int MSG_EDIT_RECORD2 = 16;
	/**
	 * Escaped custom bubble text for person 0 and person 1, with &el& line markers inserted by the
	 * bubble send button. The empty string means that person has no custom text, which the grid
	 * listeners check before reselecting the other person's custom bubble.
	 */
	private String strEditQipao = "";
	private String strEditQipao2 = "";
	/**
	 * Raw JSON of the two saved persons, taken from the person1 and person2 extras in edit mode
	 * and parsed in InitData.
	 */
	private String sEditModePersonStr1 = null;
	private String sEditModePersonStr2 = null;

	/**
	 * Static fields keep their value across instances of this activity; mEditMode in particular
	 * keeps its previous value when editType is neither new nor edit.
	 */
	private static boolean isNetConnected = false;
	private static boolean isSDCardAvailable = false;
	private static boolean isWXInstalled = false;
	private static int mEditMode = 0; // 编辑模式：0新建，1编辑记录

	/**
	 * Pairing mode read from the dmode extra. Mode 0 pairs a man-table person 0 with a
	 * female-table person 1, mode 1 uses the female tables for both, and mode 2 uses the man
	 * tables for both (see InitData and getSexual). It is the first index of every itemIndexsNum2
	 * and itemIndexsColor2 access.
	 */
	private int gMode = 0;
	/**
	 * Person being edited, 0 or 1. It chooses the pager adapter, the grid highlight and the target
	 * of the colour picker and bubble text, and is changed by setPosition.
	 */
	private int gPosition = 0;
	/**
	 * Part type of the tab and page on screen. Both grid listeners read it to know which part type
	 * a tap belongs to, and onPageSelected keeps it in step with the pager.
	 */
	private int gCurTypeIndex = 0;

	/**
	 * The outer index is the part type: the lists are read with the INDEX_ constants, so the add
	 * order in InitData has to follow those constants' values. Show lists hold the resource ids
	 * drawn in each grid cell; Index lists hold, at the same grid position, the value stored in
	 * itemIndexsNum2 and sent to the page.
	 */
	private List<List<Integer>> listAllTypeElemShow = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemIndex = new ArrayList<List<Integer>>();
	/**
	 * Grid adapters and grid views for person 0, one per part type in the same order;
	 * listGridViews is the page list of myPageAdapter.
	 */
	List<GridViewSimpleAdapter> listGridViewAdapters = new ArrayList<GridViewSimpleAdapter>();
	List<View> listGridViews = new ArrayList<View>();
	MyPageAdapter myPageAdapter = new MyPageAdapter();
	/**
	 * Person 1 counterparts. In modes 1 and 2 InitData points the two list fields at the person 0
	 * lists, so both persons share one set of list objects.
	 */
	private List<List<Integer>> listAllTypeElemShow2 = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemIndex2 = new ArrayList<List<Integer>>();
	List<GridViewSimpleAdapter> listGridViewAdapters2 = new ArrayList<GridViewSimpleAdapter>();
	List<View> listGridViews2 = new ArrayList<View>();
	MyPageAdapter myPageAdapter2 = new MyPageAdapter();

	/**
	 * Drives the activities behind the tabs; TabHost.setup(manager) needs it because each tab's
	 * content is an intent.
	 */
	LocalActivityManager manager = null;
	TabHost mTabHost = null;
	TabWidget mTabWidget;
	private ViewPager mViewPager = null;
	/**
	 * Holds the tab strip so animateToTab can scroll the chosen tab to the centre. mTabSelector is
	 * the scroll still waiting to run; it is cancelled when a newer one is posted.
	 */
	private HorizontalScrollView mHorizontalScrollView;
	private Runnable mTabSelector;
	/**
	 * Bar under the tab strip. gCursorWidth is both its width and each tab's width, so moving it
	 * by page index times this width keeps it under the current tab.
	 */
	ImageView gCursorImage;
	int gCursorWidth;

	int cnt0 = 0;
	int cnt1 = 0;
	/**
	 * One SoundPool per sound, each created in InitDevice; the music_ values are the sound ids
	 * returned by load and passed to play. All five pools are released in onDestroy.
	 */
	private int music_save, music_share, music_shake, music_boy, music_girl;
	private SoundPool sp_save, sp_share, sp_shake, sp_boy, sp_girl;
	/**
	 * API level parsed in InitDevice; it holds 10 until then.
	 */
	private int sysVersion = 10; // 操作系统版本
	/**
	 * Preferences file named config; the editor is committed after the guide flag and after the
	 * sound switch changes.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Refreshes the static network flag and posts a toast message when offline; any exception is
	 * only printed.
	 */
	private void DoCheckNetwork() {
		try {
			isNetConnected = CheckisNetworkConnected(this);
			if (isNetConnected == false) {
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(msg1);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Runs two checks in order, network first and then a fixed package name, and stops at the
	 * first failing check after posting its toast message. If the network check throws, the
	 * exception is printed and the package check still runs.
	 */
	private void DoCheckSharePrepare() {
		try {
			isNetConnected = CheckisNetworkConnected(this);
			if (isNetConnected == false) {
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(msg1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			isWXInstalled = CheckisWXInstalled(this);
			if (isWXInstalled == true) {

			} else {
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_WX_INSTALLED_FLASE;
				mHandler.sendMessage(msg1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false for a null context or when no active network is reported; otherwise returns
	 * the active network's availability.
	 */
	public boolean CheckisNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Linear scan of every installed package for one fixed package name; returns false when none
	 * matches or when the list is null.
	 */
	public boolean CheckisWXInstalled(Context context) {
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);

		if (paklist != null) {
			for (int i = 0; i < paklist.size(); i++) {
				PackageInfo pak = paklist.get(i);
				if (pak.packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 初始化数据
	 */
	public void InitData() {
		// Builds the part lists for the current gMode, then resets the current selections and, in
		// edit mode, overrides them. gMode must already be set by InitDevice, and the lists must
		// be ready before InitOp builds one grid per list entry.
		mBasicDataApplication = (BasicDataApplication) getApplication();
		listAllTypeElemIndex.clear();
		listAllTypeElemShow.clear();
		// Mode 0: person 0 gets the man hair and clothes tables and person 1 the female ones;
		// every other part type uses the same tables for both persons.
		if (gMode == 0) {
			gPosition = 0;
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
			// Colour types reuse their Show array as the Index list. For these types the listeners
			// store a colour string instead of a number, and getJSFunParam overwrites the Index
			// value with the quoted colour read from the Show list.
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

			// Person 1 lists for mode 0, built like person 0's but from the female hair and
			// clothes tables.
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow2.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex2.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
		} else if (gMode == 1) {
			// Mode 1 builds a single set of lists from the female tables.
			gPosition = 0;

			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_FEMALE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_FEMALE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

			// Aliases, not copies: the person 1 grids then read the very same list objects as
			// person 0.
			listAllTypeElemShow2 = listAllTypeElemShow;
			listAllTypeElemIndex2 = listAllTypeElemIndex;
		} else if (gMode == 2) {
			// Mode 2 follows mode 1 but uses the man tables.
			gPosition = 0;

			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW2));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));

			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX2));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));

			listAllTypeElemShow2 = listAllTypeElemShow;
			listAllTypeElemIndex2 = listAllTypeElemIndex;
		}
		// Restores the starting selections for both persons of this mode before any saved record
		// is applied.
		InitElement();

		// Edit mode overwrites the defaults with the two saved persons; a JSON parse error is
		// printed and leaves the defaults in place.
		if (mEditMode == 1) {
			try {
				setIndexNumAndColorByPerson2(new JSONObject(sEditModePersonStr1), new JSONObject(sEditModePersonStr2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The pager starts on its first page, so the current type starts at 0.
		gCurTypeIndex = 0;

	}

	/**
	 * Runs first in onCreate, because InitUI reads the dp heights and gMode set here. It loads
	 * preferences and sounds, measures the screen and reads the required dmode and editType
	 * extras.
	 */
	public void InitDevice() {
		// 读取设置
		preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
		editor = preferences.edit();

		// 获得操作系统版本
		sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

		// Each pool allows 10 streams on the system stream; load returns the id later passed to
		// play.
		sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_save = sp_save.load(this, R.raw.save_succeed, 1); // 声音文件
		sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_share = sp_share.load(this, R.raw.share_succeed, 1); // 声音文件
		sp_shake = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_shake = sp_shake.load(this, R.raw.shake, 1); // 声音文件
		sp_boy = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_boy = sp_boy.load(this, R.raw.boy, 1); // 声音文件
		sp_girl = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_girl = sp_girl.load(this, R.raw.girl, 1); // 声音文件

		// Pixel size of the default display, converted to dp so the layout split below is density
		// independent; dip2px converts back when sizes are applied.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		widthdp = px2dip(this, widthPixels);
		heightdp = px2dip(this, heightPixels);
		// Example at 360 x 640 dp: the preview gets 320, the operation area 640 - 48 - 320 = 272,
		// and a grid cell 2 * (272 - 44) / 5 = 91 dp with integer division.
		heightdp_show = heightdp / 2;
		heightdp_op = heightdp - heightdp_title - heightdp_show;
		// griditem的高度
		heightdp_griditem = 2 * (heightdp_op - 44) / 5;

		// Both extras are required: a missing extras bundle, dmode or editType string throws
		// NullPointerException here. An unrecognised dmode leaves gMode at 0.
		Bundle bundle = this.getIntent().getExtras();
		String dmode = bundle.getString("dmode");
		String editType = bundle.getString("editType");
		if (dmode.equals("0")) {
			gMode = 0;
		} else if (dmode.equals("1")) {
			gMode = 1;
		} else if (dmode.equals("2")) {
			gMode = 2;
		}

		// Only edit mode reads the person1 and person2 extras that InitData parses.
		if (editType.equals("new")) {
			mEditMode = 0;
		} else if (editType.equals("edit")) {
			mEditMode = 1;
			sEditModePersonStr1 = bundle.getString("person1");
			sEditModePersonStr2 = bundle.getString("person2");
		}
	}

	/**
	 * Copies this mode's initial values into the live selection arrays for both persons: part
	 * numbers for every type from 0 to LAST_INDEX inclusive, and colours only for hair colour and
	 * skin colour. Called from InitData and by the restore button in settings, which afterwards
	 * redraws the grids and re-sends initTwoPerson.
	 */
	public void InitElement() {
		for (int i = 0; i <= mBasicDataApplication.LAST_INDEX; i++) {
			mBasicDataApplication.itemIndexsNum2[gMode][0][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][0][i];
			mBasicDataApplication.itemIndexsNum2[gMode][1][i] = mBasicDataApplication.itemIndexsNumInit2[gMode][1][i];
			if (i == mBasicDataApplication.INDEX_HAIRCOLOR || i == mBasicDataApplication.INDEX_SKINCOLOR) {
				mBasicDataApplication.itemIndexsColor2[gMode][0][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][0][i];
				mBasicDataApplication.itemIndexsColor2[gMode][1][i] = mBasicDataApplication.itemIndexsColorInit2[gMode][1][i];
			}
		}
	}

	/**
	 * Builds two grids per part type, the tab strip with its cursor, and the pager, and wires them
	 * together. It needs InitData's lists and InitUI's mWebview and text panel, which the
	 * listeners use.
	 */
	public void InitOp(Bundle savedInstanceState) {
		for (int i = 0; i < listAllTypeElemShow.size(); i++) {
			// Three columns of equal width: a column width of 0 with STRETCH_COLUMN_WIDTH lets the
			// grid split each row evenly.
			GridView gridView = new GridView(this);
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setColumnWidth(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			// Each adapter draws the Show list of its type; setTypeIndex picks the colour, bubble
			// or plain highlight branch in getView.
			GridViewSimpleAdapter adapter = new GridViewSimpleAdapter(this, listAllTypeElemShow.get(i));
			adapter.setPosition(0);
			adapter.setTypeIndex(i);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.grid_view_item_selector_xml);
			// Person 0 selection path: update itemIndexsNum2 or itemIndexsColor2 for person 0,
			// redraw this grid's highlight, then send the matching JavaScript call to the page.
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Drops taps outside the current type's list, since the position indexes both
					// the Show list and the value arrays.
					if (position < 0 || position >= listAllTypeElemShow.get(gCurTypeIndex).size())
						return;

					// Transformation type: each entry stands for a whole outfit that overrides
					// clothes, background, hobby and hat. Picking a non-zero entry while on entry
					// 0 first saves the four current values in BIANSHEN_INDEX_TMP2[0], then
					// applies row position of BIANSHEN_PIC_INDEX_MAP. Moving between non-zero
					// entries keeps that saved copy, and going back to entry 0 restores it.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
						int last = mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex];
						int curIndex = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
						mBasicDataApplication.itemIndexsNum2[gMode][gPosition][gCurTypeIndex] = curIndex;
						if (curIndex != 0) {// 变身的当前选项！=原型
							if (last == 0) {
								// 上一个选项=原型，则记录原型时的实际选项
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3] = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
							}
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
						} else if (curIndex == 0 && last != 0) {// 上一个选项！=原型，则取回原型
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][0];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][1];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][2];
							mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[0][3];
						}
						// 应用到所有与服装有关的元素上
						int clothesIndex = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES];
						// The clothes id is turned into a grid position through the man or female
						// table matching this person's sex; an id missing from that table sends
						// nothing.
						int sexual = getSexual(gMode, 0);
						if (sexual == 0) {
							if (mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().containsKey(clothesIndex)) {
								int clothesIndex2 = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(clothesIndex);
								// getJSFunParam takes a grid position, which is why each stored id
								// first goes through its _INDEX_POS map.
								String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_CLOTHES, clothesIndex2);
								String url = "javascript:" + jsfun;
								mWebview.loadUrl(url);
							}
						} else if (sexual == 1) {
							if (mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().containsKey(clothesIndex)) {
								int clothesIndex2 = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(clothesIndex);
								String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_CLOTHES, clothesIndex2);
								String url = "javascript:" + jsfun;
								mWebview.loadUrl(url);
							}
						}
						// Background, hobby and hat are re-sent the same way, each only when its
						// id has a grid position.
						int backgroundIndex = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD];
						if (mBasicDataApplication.get_BG_PIC_INDEX_POS().containsKey(backgroundIndex)) {
							int backgroundIndex2 = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(backgroundIndex);
							String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_BLACKGROUD, backgroundIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						int likeIndex = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE];
						if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS().containsKey(likeIndex)) {
							int likeIndex2 = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(likeIndex);
							String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_LIKE, likeIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						int hatIndex = mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT];
						if (mBasicDataApplication.get_HAT_PIC_INDEX_POS().containsKey(hatIndex)) {
							int hatIndex2 = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(hatIndex);
							String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_HAT, hatIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						// Only this grid is redrawn, and the generic path below is skipped.
						listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();
						return;
					}

					// For colour types, the cell whose value is select opens the colour picker and
					// returns without storing anything; the picker callback stores and sends the
					// colour itself. Any other colour cell stores its colour string.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
						if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							ShowColorPickerDialog2();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
						}
					} else if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
						if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							ShowColorPickerDialog2();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor2[gMode][0][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
						}
					} else {
						// Every other type stores the Index list value at the tapped position.
						mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
					}
					// The background is shared: picking it for one person writes it for both.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_BLACKGROUD) { // 使背景与另一人物共用
						mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
						mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
					}
					// Bubble type, where the -1 entry is the custom text bubble. Picking it sets
					// person 1's bubble to -1 if person 1 has custom text and to 0 otherwise;
					// picking any other bubble gives both persons the same one.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						int temp = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
						if (temp == -1) {
							if (strEditQipao2 == "") {
								mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = 0;
							} else {
								mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = -1;
							}
						}
						if (temp != -1) {
							mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = temp;
							mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = temp;
						}
					}
					// Redraws the highlight now that the stored selection has changed.
					listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();

					// 选择眉毛、眼睛、鼻子、嘴巴后，表情恢复为默认表情
					if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS || gCurTypeIndex == mBasicDataApplication.INDEX_MOUSE
							|| gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
						// Eye, eyebrow, mouth and nose changes reset person 0's expression to
						// entry 0; the page is told only if entry 0 has a grid position.
						mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] = 0;
						if (mBasicDataApplication.get_EXP_PIC_INDEX_POS().containsKey(0)) {
							int expIndex2 = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(0);
							String jsfun = getJSFunParam(0, mBasicDataApplication.INDEX_EXP, expIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}

					}

					// The custom bubble opens the emptied text panel with focus and the soft
					// keyboard; any other bubble hides the panel and hides the keyboard using the
					// focused view's window token.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						int temp = listAllTypeElemIndex.get(gCurTypeIndex).get(position);
						if (temp == -1) {
							relativelayoutET.setVisibility(View.VISIBLE);
							mEditTextQipao.setFocusable(true);
							mEditTextQipao.setFocusableInTouchMode(true);
							mEditTextQipao.requestFocus();// 初始化焦点
							mEditTextQipao.setText("");
							InputMethodManager im = (InputMethodManager) mEditTextQipao.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							im.showSoftInput(mEditTextQipao, 0);
						} else {
							relativelayoutET.setVisibility(View.INVISIBLE);
							InputMethodManager imm = (InputMethodManager) EditorActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(EditorActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					// Sends the selection itself for the tapped position; colour types get a
					// quoted '#rrggbb' argument.
					String jsfun = getJSFunParam(0, gCurTypeIndex, position);
					String url = "javascript:" + jsfun;
					mWebview.loadUrl(url);
					Log.e(LOG_TAG, "url:" + url);

					// After the custom bubble is chosen, person 0's saved text is sent again; when
					// person 1 also has text, person 1's custom bubble and text are re-sent too.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && listAllTypeElemIndex.get(gCurTypeIndex).get(position) == -1) {
						String url1 = "javascript:bubble2EditA('" + strEditQipao + "')";
						mWebview.loadUrl(url1);
						Log.e(LOG_TAG, "url:" + url1);
						if (strEditQipao2 != "") {
							String jsfun1 = getJSFunParam(1, gCurTypeIndex, position);
							String url2 = "javascript:" + jsfun1;
							mWebview.loadUrl(url2);
							Log.e(LOG_TAG, "url:" + url2);
							String url3 = "javascript:bubble2EditB('" + strEditQipao2 + "')";
							mWebview.loadUrl(url3);
							Log.e(LOG_TAG, "url:" + url3);
						}
					}
				}

			});
			// Appending in loop order keeps page i, adapter i and part type i aligned.
			gridView.setVerticalScrollBarEnabled(true);
			gridView.setBackgroundResource(R.color.gridview_background_blue);
			listGridViews.add(gridView);
			listGridViewAdapters.add(adapter);

			GridView gridView2 = new GridView(this);
			gridView2.setNumColumns(3);
			gridView2.setHorizontalSpacing(1);
			gridView2.setVerticalSpacing(1);
			gridView2.setColumnWidth(0);
			gridView2.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			GridViewSimpleAdapter adapter2 = new GridViewSimpleAdapter(this, listAllTypeElemShow2.get(i));
			adapter2.setPosition(1);
			adapter2.setTypeIndex(i);
			gridView2.setAdapter(adapter2);
			gridView2.setSelector(R.drawable.grid_view_item_selector_xml);

			// Person 1 version of the listener above: the same steps, but on index 1 of the
			// selection arrays, the second set of lists and adapters, and the B variants of the
			// page functions.
			gridView2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position < 0 || position >= listAllTypeElemShow2.get(gCurTypeIndex).size())
						return;

					if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
						// Outfit bookkeeping for person 1 lives in BIANSHEN_INDEX_TMP2[1],
						// separate from person 0's row.
						int last = mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex];
						int curIndex = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
						mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = curIndex;
						if (curIndex != 0) {// 变身的当前选项！=原型
							if (last == 0) {
								// 上一个选项=原型，则记录原型时的实际选项
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
								mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3] = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
							}
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][0];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][1];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][2];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[position][3];
						} else if (curIndex == 0 && last != 0) {// 上一个选项！=原型，则取回原型
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][0];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][1];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][2];
							mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP2[1][3];
						}
						// 应用到所有与服装有关的元素上
						int clothesIndex = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES];
						// getSexual(gMode, 1) is 1 in modes 0 and 1 and 0 in mode 2, choosing the
						// female or the man clothes table.
						int sexual = getSexual(gMode, 1);
						if (sexual == 0) {
							if (mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().containsKey(clothesIndex)) {
								int clothesIndex2 = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(clothesIndex);
								String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_CLOTHES, clothesIndex2);
								String url = "javascript:" + jsfun;
								mWebview.loadUrl(url);
							}
						} else if (sexual == 1) {
							if (mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().containsKey(clothesIndex)) {
								int clothesIndex2 = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(clothesIndex);
								String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_CLOTHES, clothesIndex2);
								String url = "javascript:" + jsfun;
								mWebview.loadUrl(url);
							}
						}
						int backgroundIndex = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD];
						if (mBasicDataApplication.get_BG_PIC_INDEX_POS().containsKey(backgroundIndex)) {
							int backgroundIndex2 = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(backgroundIndex);
							String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_BLACKGROUD, backgroundIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						int likeIndex = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE];
						if (mBasicDataApplication.get_LIKE_PIC_INDEX_POS().containsKey(likeIndex)) {
							int likeIndex2 = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(likeIndex);
							String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_LIKE, likeIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						int hatIndex = mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT];
						if (mBasicDataApplication.get_HAT_PIC_INDEX_POS().containsKey(hatIndex)) {
							int hatIndex2 = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(hatIndex);
							String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_HAT, hatIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
						// Same early exit as for person 0: only the transformation grid is
						// refreshed.
						listGridViewAdapters2.get(gCurTypeIndex).notifyDataSetChanged();
						return;
					}

					// Colour handling matches person 0 but writes index 1.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
						if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							ShowColorPickerDialog2();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
						}
					} else if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
						if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
							ShowColorPickerDialog2();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor2[gMode][1][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
						}
					} else {
						// Reads the value from the person 1 Index list, which in modes 1 and 2 is
						// the same object as person 0's.
						mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
					}
					// Shared background again, this time taken from person 1's lists.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_BLACKGROUD) { // 使背景与另一人物共用
						mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
						mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
					}
					// The bubble rule with the persons swapped: the custom entry sets person 0's
					// bubble to -1 or 0 depending on whether person 0 has text.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						int temp = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
						if (temp == -1) {
							if (strEditQipao == "") {
								mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = 0;
							} else {
								mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = -1;
							}
						}
						if (temp != -1) {
							mBasicDataApplication.itemIndexsNum2[gMode][0][gCurTypeIndex] = temp;
							mBasicDataApplication.itemIndexsNum2[gMode][1][gCurTypeIndex] = temp;
						}
					}
					listGridViewAdapters2.get(gCurTypeIndex).notifyDataSetChanged();

					// 选择眉毛、眼睛、鼻子、嘴巴后，表情恢复为默认表情
					if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE || gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS || gCurTypeIndex == mBasicDataApplication.INDEX_MOUSE
							|| gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
						// Feature changes reset person 1's expression to entry 0.
						mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] = 0;
						if (mBasicDataApplication.get_EXP_PIC_INDEX_POS().containsKey(0)) {
							int expIndex2 = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(0);
							String jsfun = getJSFunParam(1, mBasicDataApplication.INDEX_EXP, expIndex2);
							String url = "javascript:" + jsfun;
							mWebview.loadUrl(url);
						}
					}

					// Same text panel and keyboard handling as for person 0; text typed later is
					// routed to a person by gPosition.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						int temp = listAllTypeElemIndex2.get(gCurTypeIndex).get(position);
						if (temp == -1) {
							relativelayoutET.setVisibility(View.VISIBLE);
							mEditTextQipao.setFocusable(true);
							mEditTextQipao.setFocusableInTouchMode(true);
							mEditTextQipao.requestFocus();// 初始化焦点
							mEditTextQipao.setText("");
							InputMethodManager im = (InputMethodManager) mEditTextQipao.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							im.showSoftInput(mEditTextQipao, 0);
						} else {
							relativelayoutET.setVisibility(View.INVISIBLE);
							InputMethodManager imm = (InputMethodManager) EditorActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(EditorActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					// Sends person 1's selection, with the B function variant chosen inside
					// getJSFunParam.
					String jsfun = getJSFunParam(1, gCurTypeIndex, position);
					String url = "javascript:" + jsfun;
					mWebview.loadUrl(url);
					Log.e(LOG_TAG, "url:" + url);

					// Re-sends person 1's custom text and, if person 0 has text, person 0's custom
					// bubble and text.
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO && listAllTypeElemIndex2.get(gCurTypeIndex).get(position) == -1) {
						String url1 = "javascript:bubble2EditB('" + strEditQipao2 + "')";
						mWebview.loadUrl(url1);
						Log.e(LOG_TAG, "url:" + url1);
						if (strEditQipao != "") {
							String jsfun1 = getJSFunParam(0, gCurTypeIndex, position);
							String url2 = "javascript:" + jsfun1;
							mWebview.loadUrl(url2);
							Log.e(LOG_TAG, "url:" + url2);
							String url3 = "javascript:bubble2EditA('" + strEditQipao + "')";
							mWebview.loadUrl(url3);
							Log.e(LOG_TAG, "url:" + url3);
						}
					}
				}

			});
			// Registers the grid as page i of the person 1 pager.
			gridView2.setVerticalScrollBarEnabled(true);
			gridView2.setBackgroundResource(R.color.gridview_background_blue);
			listGridViews2.add(gridView2);
			listGridViewAdapters2.add(adapter2);
		}

		// Tab strip setup. The tabs serve only as indicators: each one hosts EmptyActivity, while
		// the grids live in the pager.
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// Single-activity-mode manager. dispatchCreate passes the saved state so the tab
		// activities follow this activity's lifecycle, matched by dispatchDestroy in onDestroy.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		mTabHost.setup();
		mTabHost.setup(manager);
		// 光标
		mTabWidget = mTabHost.getTabWidget();
		gCursorImage = (ImageView) findViewById(R.id.tab_cursor);
		// Scales the cursor drawable horizontally to gCursorWidth, 21.7% of the screen width; on a
		// 720 px screen that is (int) 156.24 = 156 px, with the height unchanged.
		Bitmap gCursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
		int photoWidth = gCursorBitmap.getWidth();
		int photoHeight = gCursorBitmap.getHeight();
		gCursorWidth = (int) (widthPixels * 0.217);// 光标的宽度
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) gCursorWidth) / photoWidth;
		matrix.postScale(scaleWidth, 1);
		Bitmap resizeBmp = Bitmap.createBitmap(gCursorBitmap, 0, 0, photoWidth, photoHeight, matrix, true);
		gCursorImage.setImageBitmap(resizeBmp);// 更新界面上的imageview的图片
		// The decoded drawable is released once the scaled bitmap is on the image view.
		if (gCursorBitmap != null && !gCursorBitmap.isRecycled())
			gCursorBitmap.recycle();

		// One tab per entry of ALL_PART_TABPIC2, tagged with its index as a string so onTabChanged
		// can parse it back; the first tab starts with its pressed picture.
		Intent intent = new Intent(this, EmptyActivity.class);
		for (int i = 0; i < mBasicDataApplication.ALL_PART_TABPIC2.length; i++) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
			// Tab width equals gCursorWidth and tab height is 40 dp, which keeps the cursor
			// arithmetic in onPageScrolled lined up with the tabs.
			RelativeLayout.LayoutParams mParam1 = new RelativeLayout.LayoutParams(gCursorWidth, EditorActivity2.dip2px(this, 40));
			layout.setLayoutParams(mParam1);
			ImageView title = (ImageView) layout.findViewById(R.id.iv_title);
			if (i == 0) {
				title.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN2[i]);
			} else {
				title.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC2[i]);
			}
			mTabHost.addTab(mTabHost.newTabSpec("" + i).setIndicator(layout).setContent(intent));
		}

		// Each pager adapter gets its person's grids; setPosition later swaps which adapter the
		// pager uses.
		myPageAdapter.setViewList(listGridViews);
		myPageAdapter2.setViewList(listGridViews2);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The pager starts on person 0's grids.
		mViewPager.setAdapter(myPageAdapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the cursor to (page + offset) x gCursorWidth; for example, page 2 half
				// scrolled with 156 px tabs puts it at 390 px.
				Matrix matrix = new Matrix();
				matrix.setTranslate(position * gCursorWidth, 0);
				matrix.postTranslate(positionOffset * gCursorWidth, 0);
				gCursorImage.setImageMatrix(matrix);
			}

			@Override
			public void onPageSelected(int position) {
				// Selecting a page scrolls its tab into view, resets the old tab's picture and
				// sets the new tab's pressed picture. The old tab is read from gCurTypeIndex, so
				// it is reset before gCurTypeIndex takes the new position.
				if (position < 0 || position >= mBasicDataApplication.ALL_PART_TABPIC2.length)
					return;
				animateToTab(position);
				RelativeLayout layout1 = (RelativeLayout) mTabWidget.getChildAt(gCurTypeIndex);
				ImageView title1 = (ImageView) layout1.findViewById(R.id.iv_title);
				title1.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[gCurTypeIndex]);
				RelativeLayout layout = (RelativeLayout) mTabWidget.getChildAt(position);
				ImageView title = (ImageView) layout.findViewById(R.id.iv_title);
				title.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[position]);
				gCurTypeIndex = position;
				// Leaving the bubble tab closes an open text panel and its keyboard.
				if (gCurTypeIndex != mBasicDataApplication.INDEX_QIPAO) {
					if (relativelayoutET.getVisibility() == View.VISIBLE) {
						relativelayoutET.setVisibility(View.INVISIBLE);
						InputMethodManager imm = (InputMethodManager) EditorActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(EditorActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are the index strings given in addTab. Moving the pager triggers
				// onPageSelected, which does the rest.
				int position = Integer.valueOf(tabId);
				if (position < 0 || position >= mBasicDataApplication.ALL_PART_TABPIC2.length)
					return;
				mViewPager.setCurrentItem(position);
			}
		});

		// Each of the first 17 tab views also sends a click straight to its page, so the tab
		// widget needs at least 17 children, otherwise getChildAt returns null here.
		mTabWidget.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		mTabWidget.getChildAt(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		mTabWidget.getChildAt(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		mTabWidget.getChildAt(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
			}
		});
		mTabWidget.getChildAt(4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
			}
		});
		mTabWidget.getChildAt(5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(5);
			}
		});
		mTabWidget.getChildAt(6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(6);
			}
		});
		mTabWidget.getChildAt(7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(7);
			}
		});
		mTabWidget.getChildAt(8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(8);
			}
		});
		mTabWidget.getChildAt(9).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(9);
			}
		});
		mTabWidget.getChildAt(10).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(10);
			}
		});
		mTabWidget.getChildAt(11).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(11);
			}
		});
		mTabWidget.getChildAt(12).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(12);
			}
		});
		mTabWidget.getChildAt(13).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(13);
			}
		});
		mTabWidget.getChildAt(14).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(14);
			}
		});
		mTabWidget.getChildAt(15).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(15);
			}
		});
		mTabWidget.getChildAt(16).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(16);
			}
		});

	}

	/**
	 * Binds the layout's views, sizes the preview and operation areas from InitDevice's dp values,
	 * sets up the settings panel and starts loading the page in the WebView.
	 */
	@SuppressLint("JavascriptInterface")
	public void InitUI() {
		relativelayoutBg = (RelativeLayout) findViewById(R.id.relativelayout_bg);
		relativelayoutOp = (RelativeLayout) findViewById(R.id.relativelayout_op);
		relativelayoutWebview = (RelativeLayout) findViewById(R.id.relativelayout_webview);
		relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
		relativelayoutET = (RelativeLayout) findViewById(R.id.relativelayout_edittext);
		relativelayoutET.setOnClickListener(this);
		// The preview and WebView areas get heightdp_show and the operation area gets heightdp_op,
		// each converted to pixels.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) relativelayoutBg.getLayoutParams();
		layoutParams1.height = EditorActivity2.dip2px(this, heightdp_show);
		layoutParams1.width = LayoutParams.MATCH_PARENT;
		relativelayoutBg.setLayoutParams(layoutParams1);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) relativelayoutOp.getLayoutParams();
		layoutParams2.height = EditorActivity2.dip2px(this, heightdp_op);
		layoutParams2.width = LayoutParams.MATCH_PARENT;
		relativelayoutOp.setLayoutParams(layoutParams2);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) relativelayoutWebview.getLayoutParams();
		layoutParams3.height = EditorActivity2.dip2px(this, heightdp_show);
		layoutParams3.width = LayoutParams.MATCH_PARENT;
		relativelayoutWebview.setLayoutParams(layoutParams3);

		RelativeLayout rlDoubleUserLearn1 = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn2);
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rlDoubleUserLearn1.getLayoutParams();
		// The guide layout covers the operation area plus 50 dp.
		layoutParams4.height = EditorActivity2.dip2px(this, 50 + heightdp_op);
		layoutParams4.width = LayoutParams.MATCH_PARENT;
		rlDoubleUserLearn1.setLayoutParams(layoutParams4);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSave.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnBackIndex.setOnClickListener(this);
		btnSettings.setOnClickListener(this);

		btnSendQipao = (Button) findViewById(R.id.btn_qipao);
		btnSendQipao.setOnClickListener(this);

		mEditTextQipao = (EditText) findViewById(R.id.et_qipao);

		mViewSettings = (RelativeLayout) findViewById(R.id.relativelayout_settings);
		mViewSettings.setOnClickListener(this);
		mViewSettings.setVisibility(View.INVISIBLE);
		mButtonSettingsHY = (Button) findViewById(R.id.button_settings_huanyuan);
		mButtonSettingsHY.setOnClickListener(this);
		mButtonSettingsSoundS = (Button) findViewById(R.id.button_settings_soundswitch);
		mButtonSettingsSoundS.setOnClickListener(this);
		// The sound switch picture follows the shared BasicData.isSoundOn flag.
		if (BasicData.isSoundOn)
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
		else
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
		mButtonSettingsCancle = (Button) findViewById(R.id.button_settings_close);
		mButtonSettingsCancle.setOnClickListener(this);
		mButtonSettingsUserlearn = (Button) findViewById(R.id.button_settings_userlearn);
		mButtonSettingsUserlearn.setOnClickListener(this);

		imageviewLoading = (ImageView) findViewById(R.id.imageview_myoface_loading);
		// Mode 1 swaps in a different loading picture; the other modes keep the first one.
		imageviewLoading.setBackgroundResource(R.drawable.pic_loading_boy);
		if (gMode == 1) {
			imageviewLoading.setBackgroundResource(R.drawable.pic_loading_girl);
		}

		try {
			mWebview = (WebView) findViewById(R.id.webview);
			// JavaScript has to be on, because every part change reaches the page as a javascript:
			// URL.
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.setHorizontalScrollBarEnabled(false);
			mWebview.setVerticalScrollBarEnabled(false);

			mWebview.setWebChromeClient(new WebChromeClient());

			// 页面加载完成后初始化两个人物
			mWebview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The finished page load posts a message instead of calling directly, so
					// initTwoPerson is sent from mHandler on the main thread.
					Message msg3 = mHandler.obtainMessage();
					msg3.what = MSG_START_INIT_HEADEDIT;
					mHandler.sendMessage(msg3);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			});
			// Exposes this activity to the page as headEdit2, and a JavaScriptObject carrying
			// mHandler as myjsobj, so page code can reach the activity and post messages to it.
			mWebview.addJavascriptInterface(this, "headEdit2");
			mWebview.addJavascriptInterface(new JavaScriptObject(this, mHandler), "myjsobj");
			mWebview.loadUrl("file:///android_asset/headEdit2.html");
			mWebview.reload();
		} catch (Exception e) {
			// If setup throws, the same setup is tried again from MSG_START_INIT_WEBVIEW_ERR after
			// BasicData.mLoadingTimeRetry milliseconds.
			e.printStackTrace();
			Message msg3 = mHandler.obtainMessage();
			msg3.what = MSG_START_INIT_WEBVIEW_ERR;
			mHandler.sendMessageDelayed(msg3, BasicData.mLoadingTimeRetry);
		}
	}

	private void animateToTab(final int position) {
		// Scrolls the strip so the tab at position sits in the middle. The work is posted so the
		// strip can measure first, and a newer call cancels a scroll still waiting. Example: tab
		// left 600 px, strip 720 px and tab 156 px give 600 - (720 - 156) / 2 = 318 px.
		final View tabView = mTabWidget.getChildAt(position);
		if (mTabSelector != null) {
			mHorizontalScrollView.removeCallbacks(mTabSelector);
		}
		// 把选中的tab滚动到中间
		mTabSelector = new Runnable() {
			@Override
			public void run() {
				int scrollPos = tabView.getLeft() - (mHorizontalScrollView.getWidth() - tabView.getWidth()) / 2;
				mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		mHorizontalScrollView.post(mTabSelector);
	}

	private String buildTransaction(final String type) {
		// Returns type followed by the current millisecond count, or the count alone when type is
		// null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
		// Returns a new ARGB_8888 bitmap the size of background, with foreground drawn at the left
		// edge against the bottom. For example, a 600 px high background and a 100 px high
		// foreground put the foreground at y = 500. A null background returns null.
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgHeight = foreground.getHeight();
		Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(background, 0, 0, null);
		// 前景贴在底部
		canvas.drawBitmap(foreground, 0, bgHeight - fgHeight, null);
		// The save and restore pair leaves the canvas state as it was.
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

	private List<Integer> getListByArray(Integer[] array) {
		// Copies the boxed array into a new list in the same order; a null array throws.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * Adapter over one part type's Show list. The highlight is computed at draw time from the
	 * shared selection arrays and gPosition, so a listener only needs notifyDataSetChanged after
	 * changing a selection.
	 */
	public class GridViewSimpleAdapter extends BaseAdapter {
		private List<Integer> list;
		Context mcontext = null;
		int pos = 0;
		int typeindex = 0;

		public GridViewSimpleAdapter(Context mcontext, List<Integer> list) {
			this.mcontext = mcontext;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled cells; a new cell gets a fixed height of heightdp_griditem converted
			// to pixels.
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.tab_griditem, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, EditorActivity2.dip2px(EditorActivity2.this, heightdp_griditem)));// 设置网格内图像大小
			}

			// Colour types: a preset cell is highlighted when its value equals the stored colour.
			// The select cell is highlighted instead when the stored colour is not among the
			// presets, which is the case for a colour chosen in the picker.
			if (typeindex == mBasicDataApplication.INDEX_HAIRCOLOR) {
				if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
					String sColor = mBasicDataApplication.itemIndexsColor2[gMode][gPosition][typeindex];
					if (mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS().containsKey(sColor)) {
						convertView.setBackgroundResource(R.color.white);
					} else {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					}
				} else if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position].equals(mBasicDataApplication.itemIndexsColor2[gMode][gPosition][typeindex])) {
					convertView.setBackgroundResource(R.color.gridview_selected_green);
				} else {
					convertView.setBackgroundResource(R.color.white);
				}
			} else if (typeindex == mBasicDataApplication.INDEX_SKINCOLOR) {
				if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals("select")) {
					String sColor = mBasicDataApplication.itemIndexsColor2[gMode][gPosition][typeindex];
					if (mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS().containsKey(sColor)) {
						convertView.setBackgroundResource(R.color.white);
					} else {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					}
				} else if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position].equals(mBasicDataApplication.itemIndexsColor2[gMode][gPosition][typeindex])) {
					convertView.setBackgroundResource(R.color.gridview_selected_green);
				} else {
					convertView.setBackgroundResource(R.color.white);
				}
			} else if (typeindex == mBasicDataApplication.INDEX_QIPAO) {
				int num = mBasicDataApplication.itemIndexsNum2[gMode][gPosition][typeindex];
				if (gPosition == 0) {
					if (listAllTypeElemIndex.get(typeindex).get(position) == num) {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						convertView.setBackgroundResource(R.color.white);
					}
				} else {
					if (listAllTypeElemIndex2.get(typeindex).get(position) == num) {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						convertView.setBackgroundResource(R.color.white);
					}
				}
			} else {
				// Other types highlight the cell whose Index value equals the stored number of the
				// person being edited.
				if (gPosition == 0) {
					if (listAllTypeElemIndex.get(typeindex).get(position) == mBasicDataApplication.itemIndexsNum2[gMode][gPosition][typeindex]) {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						convertView.setBackgroundResource(R.color.white);
					}
				} else {
					if (listAllTypeElemIndex2.get(typeindex).get(position) == mBasicDataApplication.itemIndexsNum2[gMode][gPosition][typeindex]) {
						convertView.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						convertView.setBackgroundResource(R.color.white);
					}
				}
			}

			if (typeindex != mBasicDataApplication.INDEX_HAIRCOLOR && typeindex != mBasicDataApplication.INDEX_SKINCOLOR) {
				ImageView itemview_imageview = (ImageView) convertView.findViewById(R.id.itemimage);
				// Part images are decoded off the UI thread when they are not cached. A recycled
				// cell takes only the bitmap of the position it now shows.
				int id = list.get(position);
				// The tag records which id this cell now waits for, and BitmapWorkerTask compares
				// it before setting a result. Cache keys are the id as a string, the same keys
				// readBitMap uses.
				itemview_imageview.setTag(id);

				// 缓存中没有时异步加载
				Bitmap bitmapFromCache = BitmapCacheLru.get(String.valueOf(id));
				if (bitmapFromCache == null) {
					itemview_imageview.setImageBitmap(null);
					// Each uncached bind starts its own decode, even when one for the same id is
					// already running.
					BitmapWorkerTask task = new BitmapWorkerTask(itemview_imageview);
					task.execute(id);
				} else {
					itemview_imageview.setImageBitmap(bitmapFromCache);
				}
			} else {
				// Colour cells show their list value directly as a background resource.
				ImageView itemview_imageview = (ImageView) convertView.findViewById(R.id.itemimage);
				itemview_imageview.setBackgroundResource(list.get(position));
			}
			return convertView;
		}

		public void setPosition(int pos) {
			this.pos = pos;
		}

		/**
		 * Chooses which getView branch applies; the colour picker callback sets it again before
		 * refreshing.
		 */
		public void setTypeIndex(int typeindex) {
			this.typeindex = typeindex;
		}

		/**
		 * Replaces the list without notifying the grid; callers need to call notifyDataSetChanged.
		 */
		public void setList(List<Integer> list) {
			this.list = list;
		}
	}

	void ShowColorPickerDialog2() {
		// Starts the picker from the stored colour: the last six characters are read as hex and
		// the alpha is forced to opaque, so #ff8800 gives 0xffff8800. A stored value shorter than
		// six characters, or one that is not hex, throws.
		String sColor = mBasicDataApplication.itemIndexsColor2[gMode][gPosition][gCurTypeIndex];
		int currentColor = 0xff000000 | Integer.parseInt(sColor.substring(sColor.length() - 6), 16);
		ColorPickerDialog cpDialog = new ColorPickerDialog(this, currentColor, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				// Applies the picked colour only if the current tab is still a colour tab, for the
				// person given by the current gPosition.
				if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
					Log.e(LOG_TAG, "color:" + color + "|hex:" + Integer.toHexString(color));// 返回的是alpha,red,green,blue各一个字节因此有8个
					// Keeps the last six hex digits of the ARGB int, dropping the alpha; for
					// example, 0xff336699 gives 336699.
					String sColor = Integer.toHexString(color);
					sColor = sColor.substring(sColor.length() - 6);
					while (sColor.length() < 6) {
						sColor = "0" + sColor;
					}
					// Calls the page's colour function, with B appended for person 1, passing
					// '#rrggbb'.
					String jsfun = getJsFun(gPosition, gCurTypeIndex);
					String sUrl = "javascript:" + jsfun + "('#" + sColor + "')";
					mWebview.loadUrl(sUrl);
					Log.e(LOG_TAG, "sUrl:" + sUrl);

					// Stores the colour with its #; when that value is not among the presets,
					// getView highlights the select cell.
					mBasicDataApplication.itemIndexsColor2[gMode][gPosition][gCurTypeIndex] = "#" + sColor;

					// Refreshes the grid of the person being edited.
					if (gPosition == 0) {
						listGridViewAdapters.get(gCurTypeIndex).setTypeIndex(gCurTypeIndex);
						listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();
					} else {
						listGridViewAdapters2.get(gCurTypeIndex).setTypeIndex(gCurTypeIndex);
						listGridViewAdapters2.get(gCurTypeIndex).notifyDataSetChanged();
					}
				}
			}
		});
		cpDialog.show();
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: InitDevice reads extras and sizes, InitUI needs the content view set,
		// the bitmap cache is initialised before the grids draw, and InitData fills the lists that
		// InitOp turns into grids.
		super.onCreate(savedInstanceState);
		InitDevice();
		setContentView(R.layout.activity_myoface2);
		mContext = this;
		this.InitUI();
		BitmapCacheLru.initBitmapCache(getApplicationContext());
		this.InitData();
		this.InitOp(savedInstanceState);

		// 第一次进入时显示引导层
		if (BasicData.isNeverEnterEditorActivity2) {
			// On the first visit the guide is shown and NeverEnteredEditorActivity2 is saved as 0,
			// so later visits skip it.
			relativelayoutDoubleUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
			relativelayoutDoubleUserLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					relativelayoutDoubleUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);
			BasicData.isNeverEnterEditorActivity2 = false;
			editor.putInt("NeverEnteredEditorActivity2", 0);
			editor.commit();
		}

		// Analytics event names differ for new and edit sessions.
		if (mEditMode == 0) {// 新建操作时的统计
			MobclickAgent.onEvent(this, "EnterEditorPage_DoubleMode");
		} else if (mEditMode == 1) {// 编辑操作时的统计
			MobclickAgent.onEvent(this, "EnterEditorPage_DoubleMode_EditMode");
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down the WebView after detaching it from its parent, ends the tab activities with
		// dispatchDestroy and releases all five sound pools.
		super.onDestroy();
		listGridViews.clear();
		mViewPager = null;
		if (mWebview != null) {
			relativelayoutWebview.removeView(mWebview);
			mWebview.removeAllViews();
			mWebview.destroy();
		}
		isOnPause = false;
		// isFinishing tells the tab activities whether this destroy is a final finish.
		manager.dispatchDestroy(isFinishing());
		sp_save.release();
		sp_share.release();
		sp_shake.release();
		sp_boy.release();
		sp_girl.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView and records that it was paused; onResume undoes this only when the
		// flag is set.
		try {
			if (mWebview != null) {
				mWebview.onPause();
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Resumes the WebView only after a pause recorded by onPause, then clears the flag.
			if (isOnPause == true) {
				if (mWebview != null)
					mWebview.onResume();
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
	}

	// 事件处理
	public void onClick(View v) {
		// Dispatches, by view id, the clicks of the views that InitUI registered with this.
		int id = v.getId();
		switch (id) {
		// REQBACK_CODE tells the calling activity that the user went back from this editor.
		case R.id.btnBackIndex:
			MobclickAgent.onEvent(this, "BtnBackChooseDoubleModeActivity");
			Intent backIntent = new Intent();
			setResult(BasicData.REQBACK_CODE, backIntent);
			finish();
			// Slide animation for leaving; it is called right after finish so it applies to this
			// exit.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.btnSave:
			MobclickAgent.onEvent(this, "BtnSave_DoubleMode");
			// cleanHalo is sent first, and the save is delayed 100 ms through MSG_SAVE_IMAGE so
			// the capture happens after the page has had that time to handle it. The finally block
			// clears isSaving and queues MSG_EDIT_RECORD2 at once, so the history record is
			// written before the delayed save runs.
			if (!isSaving) {
				try {
					isSaving = true;
					mWebview.loadUrl("javascript:cleanHalo()");
					Message msg1 = mHandler.obtainMessage();
					msg1.what = MSG_SAVE_IMAGE;
					mHandler.sendMessageDelayed(msg1, 100);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isSaving = false;
					Message msg1 = mHandler.obtainMessage();
					msg1.what = MSG_EDIT_RECORD2;
					mHandler.sendMessage(msg1);
				}
			}
			break;
		case R.id.btnShare:
			if (!isSharing) {// 防止分享按钮被连击
				Log.d(LOG_TAG, "isSharing:" + isSharing);
				isSharing = true;
				MobclickAgent.onEvent(this, "BtnShare_DoubleMode");
				// Same cleanHalo-then-delay pattern as saving; isSharing is cleared by the
				// MSG_SHARE handler.
				mWebview.loadUrl("javascript:cleanHalo()");
				Message msg1 = mHandler.obtainMessage();
				msg1.what = MSG_SHARE;
				mHandler.sendMessageDelayed(msg1, 100);
			}
			break;
		case R.id.btnSettings:
			mViewSettings.setVisibility(View.VISIBLE);
			break;
		case R.id.relativelayout_edittext:
			// Tapping the panel around the text field closes the bubble panel and its keyboard.
			if (relativelayoutET.getVisibility() == View.VISIBLE) {
				relativelayoutET.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) EditorActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EditorActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return;
			}
			break;
		case R.id.btn_qipao:
			// Bubble text is measured in width units: each character in the range U+4E00 to U+9FA5
			// counts 2, any other counts 1. More than 30 units is refused; for example, ab
			// followed by two such characters counts 6.
			String strEdit = mEditTextQipao.getText().toString();
			int charCount = 0;
			for (int i = 0; i < strEdit.length(); i++) {
				String strTemp = strEdit.substring(i, i + 1);
				boolean judge = strTemp.matches("[\\u4E00-\\u9FA5]+"); // 表示汉字的正则表达式
				if (judge) {
					charCount += 2;
				} else {
					charCount++;
				}
			}
			if (charCount > 30) {
				ShowToast(getResources().getString(R.string.msg_words_limit));
				return;
			}

			// 每行最多10个宽度单位，超出时插入换行标记
			String strResult = "";
			// Wrapping: a line holds at most 10 units. When a character would push a line past 10,
			// &el& is inserted before it and it starts the next line; twelve Latin letters become
			// ten letters, &el&, then two letters, with lineCount 2. More than three lines is
			// refused, so 30 units can still fail when a 2-unit character does not fit at a line
			// end.
			int lineCount = 1;
			int lineWords = 0;
			for (int i = 0; i < strEdit.length(); i++) {
				String strTemp = strEdit.substring(i, i + 1);
				boolean judge = strTemp.matches("[\\u4E00-\\u9FA5]+"); // 表示汉字的正则表达式
				int charWidth;
				if (judge) {
					charWidth = 2;
				} else {
					charWidth = 1;
				}
				lineWords += charWidth;
				if (lineWords > 10) {
					lineWords = charWidth;
					strResult += "&el&";
					lineCount++;
				}
				char c = strEdit.charAt(i);
				if (c == '\\' || c == '\'') {// 转义，避免破坏js字符串
					strResult += "\\";
				}
				strResult += c;
			}
			if (lineCount > 3) {
				ShowToast(getResources().getString(R.string.msg_lines_limit));
				return;
			}
			// Sends the escaped text to the function of the person being edited and keeps it for
			// the re-sends done by the grid listeners.
			if (gPosition == 0) {
				String sUrl = "javascript:bubble2EditA('" + strResult + "')";
				strEditQipao = strResult;
				mWebview.loadUrl(sUrl);
			} else {
				String sUrl = "javascript:bubble2EditB('" + strResult + "')";
				strEditQipao2 = strResult;
				mWebview.loadUrl(sUrl);
			}
			break;
		case R.id.relativelayout_settings:
			MobclickAgent.onEvent(this, "BtnSettings_TouchClose");
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_huanyuan:
			// Restore: resets both persons to this mode's initial values, redraws every grid of
			// both persons and re-sends initTwoPerson.
			InitElement();
			for (int i = 0; i < listGridViewAdapters.size(); i++) {
				listGridViewAdapters.get(i).notifyDataSetChanged();
				listGridViewAdapters2.get(i).notifyDataSetChanged();
			}
			mHandler.sendEmptyMessage(MSG_START_INIT_HEADEDIT);
			break;
		case R.id.button_settings_close:
			MobclickAgent.onEvent(this, "BtnSettings_BtnClose");
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_userlearn:
			mViewSettings.setVisibility(View.INVISIBLE);
			// Reopens the guide from the settings panel.
			relativelayoutDoubleUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_double_userlearn);
			relativelayoutDoubleUserLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					relativelayoutDoubleUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutDoubleUserLearn.setVisibility(View.VISIBLE);
			break;
		case R.id.button_settings_soundswitch:
			// Flips the shared sound flag, updates its picture and saves BasicData.getSoundSwitch
			// under SwitchSoundOn.
			if (BasicData.isSoundOn == true) {
				BasicData.isSoundOn = false;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
			} else {
				BasicData.isSoundOn = true;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
			}
			editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());// 存入的是key-value方式
			editor.commit();
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread. Page callbacks, the JavaScript bridge object and delayed steps all reach
	 * the UI through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NET_CONNECTED_FALSE:
				ShowToast(getResources().getString(R.string.msg_net_connected_false));
				break;
			case MSG_SDCARD_FALSE:
				ShowToast(getResources().getString(R.string.msg_sdcard_false));
				break;
			case MSG_WX_INSTALLED_FLASE:
				ShowToast(getResources().getString(R.string.msg_wx_installed_false));
				break;
			case MSG_START_SHOW_SAVING:
				mViewSaving.setVisibility(View.VISIBLE);
				break;
			case MSG_STOP_SHOW_SAVING:
				mViewSaving.setVisibility(View.INVISIBLE);
				break;
			case MSG_STOP_SHOW_LOADING:
				relativelayoutLoading.setVisibility(View.GONE);
				break;
			case MSG_START_INIT_HEADEDIT:
				// Sends both persons as JSON object literals; the loading cover is hidden
				// BasicData.mLoadingTimeDouble milliseconds later.
				String url_init = "javascript:initTwoPerson(" + getParamV2(0) + "," + getParamV2(1) + ")";
				Log.e(LOG_TAG, "url_init:" + url_init);
				mWebview.loadUrl(url_init);
				Message msg3 = mHandler.obtainMessage();
				msg3.what = MSG_STOP_SHOW_LOADING;
				mHandler.sendMessageDelayed(msg3, BasicData.mLoadingTimeDouble);
				break;
			// Retry path for a WebView that failed to set up in InitUI. It repeats the same setup.
			case MSG_START_INIT_WEBVIEW_ERR:
				try {
					mWebview = (WebView) findViewById(R.id.webview);
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setHorizontalScrollBarEnabled(false);
					mWebview.setVerticalScrollBarEnabled(false);
					mWebview.setWebChromeClient(new WebChromeClient());
					mWebview.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							Message msg3 = mHandler.obtainMessage();
							msg3.what = MSG_START_INIT_HEADEDIT;
							mHandler.sendMessage(msg3);
						}

						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						// Load errors are ignored here; only an exception thrown during setup
						// reaches the toast below.
						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

						}
					});
					mWebview.addJavascriptInterface(EditorActivity2.this, "headEdit2");
					mWebview.addJavascriptInterface(new JavaScriptObject(EditorActivity2.this, mHandler), "myjsobj");
					mWebview.loadUrl("file:///android_asset/headEdit2.html");
					mWebview.reload();
				} catch (Exception e) {
					e.printStackTrace();
					// A second failure ends with a long, centred error toast.
					ShowToastForErrTips(getResources().getString(R.string.msg_open_fault));
				}
				break;
			case MSG_CHANGE_POSITION_0:
				// Person switch requests; setPosition ignores a request for the person already
				// being edited.
				setPosition(0);
				break;
			case MSG_CHANGE_POSITION_1:
				setPosition(1);
				break;
			case MSG_SAVE_IMAGE:
				// savePicture returns 0 on success; the save sound plays only then, and only when
				// sound is on.
				if (savePicture() == 0 && BasicData.isSoundOn == true) {
					sp_save.play(music_save, 1, 1, 0, 0, 1);
				}
				break;
			case MSG_SHARE:
				try {
					// Share hands the cropped picture to ShareHelperActivity through BitmapStore
					// and passes the mode as the from extra, for example dmode1 for gMode 1.
					Intent shareIntent = new Intent(EditorActivity2.this, ShareHelperActivity.class);
					// 转成正方形，进行裁图
					mWebview.setDrawingCacheEnabled(true);
					int w = mWebview.getDrawingCache().getWidth();
					int h = mWebview.getDrawingCache().getHeight();
					// Crops a centred square of the shorter side from the WebView. For example, w =
					// 720 and h = 480 give x = 120 and a 480×480 square.
					int side = Math.min(w, h);
					Bitmap bitmap = Bitmap.createBitmap(mWebview.getDrawingCache(), (w - side) / 2, (h - side) / 2, side, side, null, false);
					// The drawing cache is switched off again after the crop.
					mWebview.setDrawingCacheEnabled(false);
					if (bitmap == null) {
						Log.e(LOG_TAG, "webview_bitmap is null.");
					}
					BitmapStore.setBitmap(bitmap);
					Bundle shareBundle = new Bundle();
					String s = "dmode0";
					if (gMode == 0) {
						s = "dmode0";
					}
					if (gMode == 1) {
						s = "dmode1";
					}
					if (gMode == 2) {
						s = "dmode2";
					}
					shareBundle.putString("from", s);
					shareIntent.putExtras(shareBundle);
					startActivityForResult(shareIntent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The share button is re-enabled whether or not the capture succeeded.
					isSharing = false;
				}

				break;
			case MSG_EDIT_RECORD2:
				try {
					JSONObject json_1 = getParamV2(0);
					JSONObject json_2 = getParamV2(1);
					// The record type is 3, 4 or 5 for gMode 0, 1 or 2 and is passed as both mode
					// and type; for example, gMode 1 records with 4.
					int nMode2 = 3;
					if (gMode == 0) {
						nMode2 = 3;
					} else if (gMode == 1) {
						nMode2 = 4;
					} else if (gMode == 2) {
						nMode2 = 5;
					}
					int nRecord2Type = nMode2;
					Log.e(LOG_TAG, nMode2 + "|" + nRecord2Type + "|" + json_1.toString() + "|" + json_2.toString());
					mBasicDataApplication.getRecordHelper().addRecord2(nMode2, nRecord2Type, json_1, json_2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Short toast at the bottom centre, used for most user messages.
	 */
	private void ShowToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	/**
	 * Long toast in the centre, used for the final load failure.
	 */
	private void ShowToastForErrTips(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns 2 without saving if external storage is not mounted, 1 if writing failed, else 0.
	 * The path toast is shown only when showPath is true and the picture was written.
	 */
	public int saveImage(String picName, boolean showPath) {
		// Storage is checked first, so nothing is captured when it is unmounted.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ShowToast(ErrorMsg.getErrorMsg(0, 2));
			return 2;
		}
		// 把webview内容截成正方形
		mWebview.setDrawingCacheEnabled(true);
		// Same centred square crop as sharing, taken from the WebView drawing cache.
		int w = mWebview.getDrawingCache().getWidth();
		int h = mWebview.getDrawingCache().getHeight();
		int side = Math.min(w, h);
		Bitmap bitmap = Bitmap.createBitmap(mWebview.getDrawingCache(), (w - side) / 2, (h - side) / 2, side, side, null, false);
		mWebview.setDrawingCacheEnabled(false);
		if (bitmap == null) {
			Log.e(LOG_TAG, "webview_bitmap is null.");
		}
		// With storage mounted, this is the appname folder on external storage.
		String sSDPath = getSDPath();
		try {
			gCurFilePath = sSDPath + "/" + picName;
			File dir = new File(sSDPath);
			// Creates the folder on the first save.
			if (!dir.exists()) {
				Log.d("MagicMirror", "Dir not exist create it " + sSDPath);
				dir.mkdirs();
				Log.d("MagicMirror", "Make dir success: " + sSDPath);
			}
			File file = new File(sSDPath + "/" + picName);
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 50 has no effect; the stream is closed
				// even if compression throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
				out.flush();
			} finally {
				out.close();
			}
			// 通知媒体库更新
			Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// Asks the media scanner to index the new file.
			Uri contentUri = Uri.fromFile(file);
			mediaIntent.setData(contentUri);
			sendBroadcast(mediaIntent);
		} catch (FileNotFoundException e) {
			// Any failure while writing returns 1 after an error toast, and the path toast is
			// skipped.
			e.printStackTrace();
			ShowToast(ErrorMsg.getErrorMsg(0, 1));
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			ShowToast(ErrorMsg.getErrorMsg(0, 1));
			return 1;
		}
		if (showPath) {
			ShowToast(getResources().getString(R.string.picture_path) + sSDPath + "/" + picName);// 保存完提示
		}
		return 0;
	}

	public int savePicture() {
		// Names the file appname, then the current millisecond count, then .png, and asks
		// saveImage to show the saved path.
		long currentTime = System.currentTimeMillis();
		return saveImage(appname + currentTime + ".png", true);
	}

	public String getSDPath() {
		// Returns the appname folder on external storage when it is mounted, otherwise the app's
		// private files folder.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString() + "/" + appname;
		} else {
			return this.getFilesDir().getPath();
		}
	}

	private int getSexual(int mode, int position) {
		// Sex of a person in a mode: 0 for mode 0 person 0 and for mode 2, 1 for mode 0 person 1
		// and for mode 1, and 0 for any other mode. 0 pairs with the man tables and 1 with the
		// female ones.
		if (mode == 0) {
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}
		} else if (mode == 1) {
			return 1;
		} else if (mode == 2) {
			return 0;
		}
		return 0;
	}

	void setIndexNumAndColorByPerson2(JSONObject person1, JSONObject person2) {
		// Copies one saved person into each slot of the current mode. All reads for a person
		// happen before its writes, so a missing key in person1 changes nothing, while one in
		// person2 leaves person 1's values applied and person 2's untouched. The transformation is
		// reset to 0 for both.
		try {
			int nIndexSex;
			int nIndexHair;
			int nIndexFace;
			int nIndexEyebrows;
			int nIndexEye;
			int nIndexMouse;
			int nIndexNose;
			int nIndexGlass;
			int nIndexFeature;
			int nIndexClothes;
			int nIndexHat;
			int nIndexLike;
			int nIndexBackground;
			int nIndexExp;
			int nIndexQipao;
			String sIndexHairColor;
			String sIndexSkinColor;

			nIndexSex = 1 - person1.getJSONObject("sexual").getInt("id");
			nIndexHair = person1.getJSONObject("hair").getInt("id");
			sIndexHairColor = person1.getJSONObject("hair").getString("color");
			nIndexFace = person1.getJSONObject("face").getInt("id");
			sIndexSkinColor = person1.getJSONObject("face").getString("color");
			nIndexEyebrows = person1.getJSONObject("eyebrow").getInt("id");
			nIndexEye = person1.getJSONObject("eye").getInt("id");
			nIndexMouse = person1.getJSONObject("mouth").getInt("id");
			nIndexNose = person1.getJSONObject("nose").getInt("id");
			nIndexFeature = person1.getJSONObject("feature").getInt("id");
			nIndexHat = person1.getJSONObject("hat").getInt("id");
			nIndexBackground = person1.getJSONObject("background").getInt("id");
			nIndexLike = person1.getJSONObject("hobby").getInt("id");
			nIndexClothes = person1.getJSONObject("cloth").getInt("id");
			nIndexQipao = person1.getJSONObject("bdBubble").getInt("id");
			nIndexGlass = person1.getJSONObject("glass").getInt("id");
			nIndexExp = person1.getJSONObject("express").getInt("id");

			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAIR] = nIndexHair;
			mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_HAIRCOLOR] = sIndexHairColor;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FACE] = nIndexFace;
			mBasicDataApplication.itemIndexsColor2[gMode][0][mBasicDataApplication.INDEX_SKINCOLOR] = sIndexSkinColor;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYEBROWS] = nIndexEyebrows;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EYE] = nIndexEye;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_MOUSE] = nIndexMouse;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_NOSE] = nIndexNose;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_FEATURE] = nIndexFeature;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_GLASS] = nIndexGlass;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_CLOTHES] = nIndexClothes;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_HAT] = nIndexHat;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_LIKE] = nIndexLike;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BLACKGROUD] = nIndexBackground;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_EXP] = nIndexExp;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_QIPAO] = nIndexQipao;
			mBasicDataApplication.itemIndexsNum2[gMode][0][mBasicDataApplication.INDEX_BIANSHEN] = 0;

			nIndexSex = 1 - person2.getJSONObject("sexual").getInt("id");
			nIndexHair = person2.getJSONObject("hair").getInt("id");
			sIndexHairColor = person2.getJSONObject("hair").getString("color");
			nIndexFace = person2.getJSONObject("face").getInt("id");
			sIndexSkinColor = person2.getJSONObject("face").getString("color");
			nIndexEyebrows = person2.getJSONObject("eyebrow").getInt("id");
			nIndexEye = person2.getJSONObject("eye").getInt("id");
			nIndexMouse = person2.getJSONObject("mouth").getInt("id");
			nIndexNose = person2.getJSONObject("nose").getInt("id");
			nIndexFeature = person2.getJSONObject("feature").getInt("id");
			nIndexHat = person2.getJSONObject("hat").getInt("id");
			nIndexBackground = person2.getJSONObject("background").getInt("id");
			nIndexLike = person2.getJSONObject("hobby").getInt("id");
			nIndexClothes = person2.getJSONObject("cloth").getInt("id");
			nIndexQipao = person2.getJSONObject("bdBubble").getInt("id");
			nIndexGlass = person2.getJSONObject("glass").getInt("id");
			nIndexExp = person2.getJSONObject("express").getInt("id");
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAIR] = nIndexHair;
			mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_HAIRCOLOR] = sIndexHairColor;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FACE] = nIndexFace;
			mBasicDataApplication.itemIndexsColor2[gMode][1][mBasicDataApplication.INDEX_SKINCOLOR] = sIndexSkinColor;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYEBROWS] = nIndexEyebrows;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EYE] = nIndexEye;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_MOUSE] = nIndexMouse;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_NOSE] = nIndexNose;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_FEATURE] = nIndexFeature;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_GLASS] = nIndexGlass;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_CLOTHES] = nIndexClothes;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_HAT] = nIndexHat;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_LIKE] = nIndexLike;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BLACKGROUD] = nIndexBackground;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_EXP] = nIndexExp;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_QIPAO] = nIndexQipao;
			mBasicDataApplication.itemIndexsNum2[gMode][1][mBasicDataApplication.INDEX_BIANSHEN] = 0;// 变身编号重置

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cache first, keyed by the resource id as a string; otherwise decodes the raw resource as
	 * RGB_565, 2 bytes per pixel, and caches the result under the same key the grid cells use.
	 */
	public Bitmap readBitMap(int resId) {
		// 先从缓存中取
		Bitmap bitmapFromCache = BitmapCacheLru.get(String.valueOf(resId));
		if (bitmapFromCache != null) {
			return bitmapFromCache;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap resource = null;
		try (InputStream is = this.getResources().openRawResource(resId)) {
			resource = BitmapFactory.decodeStream(is, null, opt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapCacheLru.put(String.valueOf(resId), resource);
		return resource;
	}

	/**
	 * Lays the view out as a widthPixels square and returns its drawing cache, which may be null.
	 */
	public Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, widthPixels, widthPixels);
		int eleWidth = EditorActivity2.dip2px(this, 320);
		if (eleWidth > view.getMeasuredWidth()) {
			eleWidth = view.getMeasuredWidth();
		}
		// 使该view.getDrawingCache()有内容，才能转化为位图
		view.buildDrawingCache();
		Bitmap bm = view.getDrawingCache();
		if (bm == null) {
			Log.e(LOG_TAG, "convertViewToBitmap bitmap is null.");
		}
		return bm;
	}

	/**
	 * Decodes one grid image off the UI thread. The ImageView is held weakly so a pending task
	 * does not keep a discarded cell alive, and data remembers the id for the tag check.
	 */
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private int data = 0;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Runs on a worker thread; the decoded bitmap is cached under the id string before it
			// is returned.
			data = params[0];
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Bitmap bitmap = null;
			try (InputStream is = getResources().openRawResource(data)) {
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				Log.e(LOG_TAG, "doInBackground bitmap==null|" + data);
			}
			BitmapCacheLru.put(String.valueOf(data), bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread. The bitmap is set only if the cell still exists and its tag
			// still equals this id, so a recycled cell ignores an older request's image.
			if (imageViewReference == null || bitmap == null) {
				return;
			}
			ImageView imageView = imageViewReference.get();
			if (imageView != null && Integer.valueOf(data).equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Pixels to dp with rounding; for example, 720 px at density 2.0 gives (int)(360 + 0.5) = 360.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Dp to pixels with rounding; for example, 48 dp at density 1.5 gives (int)(72 + 0.5) = 72.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Gesture-style callbacks with empty bodies; the two boolean ones return false.
	 */
	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Turns a saved person's ids into grid positions per part type through the _POS maps; the
	 * transformation slot stays 0. A JSON sexual id of 1 selects the man tables and 0 the female
	 * ones, matching getParamV2, which writes 1 - getSexual.
	 */
	int[] getIndexPos2(JSONObject person) {
		int[] indexPos;
		indexPos = new int[mBasicDataApplication.LAST_INDEX + 1];

		try {
			int nSex = person.getJSONObject("sexual").getInt("id");
			int nIndexHair = person.getJSONObject("hair").getInt("id");
			String sIndexHairColor = person.getJSONObject("hair").getString("color");
			int nIndexFace = person.getJSONObject("face").getInt("id");
			String sIndexSkinColor = person.getJSONObject("face").getString("color");
			int nIndexMouth = person.getJSONObject("mouth").getInt("id");
			int nIndexEye = person.getJSONObject("eye").getInt("id");
			int nIndexEyebrow = person.getJSONObject("eyebrow").getInt("id");
			int nIndexHat = person.getJSONObject("hat").getInt("id");
			int nIndexBackground = person.getJSONObject("background").getInt("id");
			int nIndexLike = person.getJSONObject("hobby").getInt("id");
			int nIndexCloth = person.getJSONObject("cloth").getInt("id");
			int nIndexBdBubble = person.getJSONObject("bdBubble").getInt("id");
			int nIndexFeature = person.getJSONObject("feature").getInt("id");
			int nIndexGlass = person.getJSONObject("glass").getInt("id");
			int nIndexExpress = person.getJSONObject("express").getInt("id");
			int nIndexNose = person.getJSONObject("nose").getInt("id");

			int nIndexHair2 = 0;
			int nIndexClothes2 = 0;
			// An id missing from a map makes get return null, and unboxing it throws
			// NullPointerException, which the JSONException catch does not handle.
			int nIndexHairColor2 = mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS().get(sIndexHairColor);
			int nIndexFace2 = mBasicDataApplication.get_FACE_PIC_INDEX_POS().get(nIndexFace);
			int nIndexSkinColor2 = mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS().get(sIndexSkinColor);
			int nIndexMouth2 = mBasicDataApplication.get_MOUSE_PIC_INDEX_POS().get(nIndexMouth);
			int nIndexEye2 = mBasicDataApplication.get_EYE_PIC_INDEX_POS().get(nIndexEye);
			int nIndexEyebrow2 = mBasicDataApplication.get_EYEBROWS_PIC_INDEX_POS().get(nIndexEyebrow);
			int nIndexHat2 = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(nIndexHat);
			int nIndexBackground2 = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(nIndexBackground);
			int nIndexLike2 = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(nIndexLike);
			int nIndexBdBubble2 = mBasicDataApplication.get_QIPAO_PIC_INDEX2_POS().get(nIndexBdBubble);
			int nIndexFeature2 = mBasicDataApplication.get_FEATURE_PIC_INDEX_POS().get(nIndexFeature);
			int nIndexGlass2 = mBasicDataApplication.get_GLASS_PIC_INDEX_POS().get(nIndexGlass);
			int nIndexExpress2 = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(nIndexExpress);
			int nIndexNose2 = mBasicDataApplication.get_NOSE_PIC_INDEX_POS().get(nIndexNose);
			// Any sexual id other than 0 or 1 leaves hair and clothes at position 0.
			if (nSex == 1) { // 男
				nIndexHair2 = mBasicDataApplication.get_HAIR_MAN_PIC_INDEX_POS().get(nIndexHair);
				nIndexClothes2 = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(nIndexCloth);
			}
			if (nSex == 0) {// 女
				nIndexHair2 = mBasicDataApplication.get_HAIR_FEMALE_PIC_INDEX_POS().get(nIndexHair);
				nIndexClothes2 = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(nIndexCloth);
			}

			indexPos[mBasicDataApplication.INDEX_HAIR] = nIndexHair2;
			indexPos[mBasicDataApplication.INDEX_HAIRCOLOR] = nIndexHairColor2;
			indexPos[mBasicDataApplication.INDEX_FACE] = nIndexFace2;
			indexPos[mBasicDataApplication.INDEX_SKINCOLOR] = nIndexSkinColor2;
			indexPos[mBasicDataApplication.INDEX_EYEBROWS] = nIndexEyebrow2;
			indexPos[mBasicDataApplication.INDEX_EYE] = nIndexEye2;
			indexPos[mBasicDataApplication.INDEX_MOUSE] = nIndexMouth2;
			indexPos[mBasicDataApplication.INDEX_NOSE] = nIndexNose2;
			indexPos[mBasicDataApplication.INDEX_FEATURE] = nIndexFeature2;
			indexPos[mBasicDataApplication.INDEX_GLASS] = nIndexGlass2;
			indexPos[mBasicDataApplication.INDEX_CLOTHES] = nIndexClothes2;
			indexPos[mBasicDataApplication.INDEX_HAT] = nIndexHat2;
			indexPos[mBasicDataApplication.INDEX_LIKE] = nIndexLike2;
			indexPos[mBasicDataApplication.INDEX_BLACKGROUD] = nIndexBackground2;
			indexPos[mBasicDataApplication.INDEX_EXP] = nIndexExpress2;
			indexPos[mBasicDataApplication.INDEX_QIPAO] = nIndexBdBubble2;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return indexPos;
	}

	/**
	 * Only the INDEX_HAIRCOLOR and INDEX_SKINCOLOR types are handled here. Any other type, or a
	 * position other than 0 or 1, returns an empty string.
	 */
	private String getColorParam(int position, int typeIndex, int index) {
		// Reads the cell's colour resource as a string and drops its first three characters; a
		// string #ffab1234 gives ab1234.
		String sRst = "";

		if (position == 0) {
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				sRst = getResources().getString(listAllTypeElemShow.get(typeIndex).get(index)).substring(3);
			}
		} else if (position == 1) {
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				sRst = getResources().getString(listAllTypeElemShow2.get(typeIndex).get(index)).substring(3);
			}
		}

		return sRst;
	}

	/**
	 * Builds the JavaScript call for one grid position of one person. The function name comes from
	 * ALL_PART_JSFUN2 and the argument is the Index list value, except for colour types, which
	 * pass the quoted colour, and bubble entries 0 and 1, which switch to dedicated clear and
	 * change functions.
	 */
	private String getJSFunParam(int position, int typeIndex, int index) {
		if (position == 0) {
			String jsfun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
			if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				if (index == 0) {
					jsfun = "cleanBubble2TextA";
				} else if (index == 1) {
					jsfun = "bubble2ChangeA";
				}
			}
			// Colour example: a colour string #ffab1234 becomes the argument '#ab1234'.
			String param = "" + listAllTypeElemIndex.get(typeIndex).get(index);
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				String color = getResources().getString(listAllTypeElemShow.get(typeIndex).get(index));
				param = "'#" + color.substring(3) + "'";
			} else if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				// For person 0, bubble positions 0 and 1 pass the arguments 0 and 1.
				if (index == 0) {
					param = "0";
				} else if (index == 1) {
					param = "1";
				}
			}
			return jsfun + "(" + param + ")";
		} else {
			// Person 1 uses B functions. Bubble entries get their own B names, and every type
			// except bubble and background gets B appended, so background calls are the same for
			// both persons.
			String jsfun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
			if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				if (index == 0) {
					jsfun = "cleanBubble2TextB";
				} else if (index == 1) {
					jsfun = "bubble2ChangeB";
				}
			}
			if (typeIndex != mBasicDataApplication.INDEX_QIPAO && typeIndex != mBasicDataApplication.INDEX_BLACKGROUD) {
				jsfun += "B";
			}
			String param = "" + listAllTypeElemIndex2.get(typeIndex).get(index);
			if (typeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || typeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
				String color = getResources().getString(listAllTypeElemShow2.get(typeIndex).get(index));
				param = "'#" + color.substring(3) + "'";
			} else if (typeIndex == mBasicDataApplication.INDEX_QIPAO) {
				if (index == 0) {
					param = "0";
				} else if (index == 1) {
					// For person 1, bubble position 1 passes 2.
					param = "2";
				}
			}
			return jsfun + "(" + param + ")";
		}

	}

	/**
	 * Function name alone, used by the colour picker, with the same B rule as getJSFunParam.
	 */
	private String getJsFun(int position, int typeIndex) {
		String jsFun = getResources().getString(mBasicDataApplication.ALL_PART_JSFUN2[typeIndex]);
		if (position == 1) {
			if (typeIndex != mBasicDataApplication.INDEX_QIPAO && typeIndex != mBasicDataApplication.INDEX_BLACKGROUD) {
				jsFun += "B";
			}
		}
		return jsFun;
	}

	/**
	 * Serialises one person of the current mode into the JSON shape read by
	 * setIndexNumAndColorByPerson2 and getIndexPos2. Each part has an id, most also have x and y
	 * set to 0, and hair and face carry their colour. Returns null if building throws, and an
	 * empty object for a position other than 0 or 1.
	 */
	private JSONObject getParamV2(int position) {
		try {
			JSONObject json = null;
			JSONObject objSexual = null;
			JSONObject objHair = null;
			JSONObject objFace = null;
			JSONObject objMouth = null;
			JSONObject objEye = null;
			JSONObject objEyebrow = null;
			JSONObject objHat = null;
			JSONObject objHobby = null;
			JSONObject objCloth = null;
			JSONObject objBdBubble = null;
			JSONObject objFeature = null;
			JSONObject objGlass = null;
			JSONObject objExpress = null;
			JSONObject objNose = null;
			JSONObject objBackground = null;

			json = new JSONObject();
			if (position == 0) {// 第一人物
				objSexual = new JSONObject();
				// The sexual id is 1 - getSexual, so 1 means the man tables.
				objSexual.put("id", 1 - getSexual(gMode, position));

				objHair = new JSONObject();
				objHair.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAIR]);
				objHair.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_HAIRCOLOR]);
				objHair.put("x", 0);
				objHair.put("y", 0);

				objFace = new JSONObject();
				objFace.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FACE]);
				objFace.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_SKINCOLOR]);
				objFace.put("x", 0);
				objFace.put("y", 0);

				objMouth = new JSONObject();
				objMouth.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_MOUSE]);
				objMouth.put("x", 0);
				objMouth.put("y", 0);

				objEye = new JSONObject();
				objEye.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYE]);
				objEye.put("x", 0);
				objEye.put("y", 0);

				objEyebrow = new JSONObject();
				objEyebrow.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYEBROWS]);
				objEyebrow.put("x", 0);
				objEyebrow.put("y", 0);

				objHat = new JSONObject();
				objHat.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAT]);
				objHat.put("x", 0);
				objHat.put("y", 0);

				objHobby = new JSONObject();
				objHobby.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_LIKE]);
				objHobby.put("x", 0);
				objHobby.put("y", 0);

				objCloth = new JSONObject();
				objCloth.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_CLOTHES]);
				objCloth.put("x", 0);
				objCloth.put("y", 0);

				objBdBubble = new JSONObject();
				int qipao = mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_QIPAO];
				// A custom-text bubble, stored as -1, is replaced by a fixed id per mode before it
				// is written into the JSON.
				if (qipao == -1) {
					if (gMode == 0) {
						qipao = 50024;
					}
					if (gMode == 1) {
						qipao = 50026;
					}
					if (gMode == 2) {
						qipao = 50025;
					}
				}
				objBdBubble.put("id", qipao);
				objBdBubble.put("x", 0);
				objBdBubble.put("y", 0);

				objFeature = new JSONObject();
				objFeature.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FEATURE]);
				objFeature.put("x", 0);
				objFeature.put("y", 0);

				objGlass = new JSONObject();
				objGlass.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_GLASS]);
				objGlass.put("x", 0);
				objGlass.put("y", 0);

				objExpress = new JSONObject();
				objExpress.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EXP]);
				objExpress.put("x", 0);
				objExpress.put("y", 0);

				objNose = new JSONObject();
				objNose.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_NOSE]);
				objNose.put("x", 0);
				objNose.put("y", 0);

				objBackground = new JSONObject();
				objBackground.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_BLACKGROUD]);

				json.put("sexual", objSexual);
				json.put("hair", objHair);
				json.put("face", objFace);
				json.put("mouth", objMouth);
				json.put("eye", objEye);
				json.put("eyebrow", objEyebrow);
				json.put("hat", objHat);
				json.put("hobby", objHobby);
				json.put("cloth", objCloth);
				json.put("feature", objFeature);
				json.put("glass", objGlass);
				json.put("express", objExpress);
				json.put("nose", objNose);
				// This check is true inside this branch, so person 0 also gets background and
				// bubble.
				if (position == 0) {
					json.put("background", objBackground);
					json.put("bdBubble", objBdBubble);
				}

			} else if (position == 1) {// 第二人物
				objSexual = new JSONObject();
				objSexual.put("id", 1 - getSexual(gMode, position));

				objHair = new JSONObject();
				objHair.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAIR]);
				objHair.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_HAIRCOLOR]);
				objHair.put("x", 0);
				objHair.put("y", 0);

				objFace = new JSONObject();
				objFace.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FACE]);
				objFace.put("color", mBasicDataApplication.itemIndexsColor2[gMode][position][mBasicDataApplication.INDEX_SKINCOLOR]);
				objFace.put("x", 0);
				objFace.put("y", 0);

				objMouth = new JSONObject();
				objMouth.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_MOUSE]);
				objMouth.put("x", 0);
				objMouth.put("y", 0);

				objEye = new JSONObject();
				objEye.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYE]);
				objEye.put("x", 0);
				objEye.put("y", 0);

				objEyebrow = new JSONObject();
				objEyebrow.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EYEBROWS]);
				objEyebrow.put("x", 0);
				objEyebrow.put("y", 0);

				objHat = new JSONObject();
				objHat.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_HAT]);
				objHat.put("x", 0);
				objHat.put("y", 0);

				objHobby = new JSONObject();
				objHobby.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_LIKE]);
				objHobby.put("x", 0);
				objHobby.put("y", 0);

				objCloth = new JSONObject();
				objCloth.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_CLOTHES]);
				objCloth.put("x", 0);
				objCloth.put("y", 0);

				objFeature = new JSONObject();
				objFeature.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_FEATURE]);
				objFeature.put("x", 0);
				objFeature.put("y", 0);

				objBdBubble = new JSONObject();
				int qipao = mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_QIPAO];
				if (qipao == -1) {
					if (gMode == 0) {
						qipao = 50024;
					}
					if (gMode == 1) {
						qipao = 50026;
					}
					if (gMode == 2) {
						qipao = 50025;
					}
				}
				objBdBubble.put("id", qipao);
				objBdBubble.put("x", 0);
				objBdBubble.put("y", 0);

				objGlass = new JSONObject();
				objGlass.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_GLASS]);
				objGlass.put("x", 0);
				objGlass.put("y", 0);

				objExpress = new JSONObject();
				objExpress.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_EXP]);
				objExpress.put("x", 0);
				objExpress.put("y", 0);

				objNose = new JSONObject();
				objNose.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_NOSE]);
				objNose.put("x", 0);
				objNose.put("y", 0);

				objBackground = new JSONObject();
				objBackground.put("id", mBasicDataApplication.itemIndexsNum2[gMode][position][mBasicDataApplication.INDEX_BLACKGROUD]);

				json.put("sexual", objSexual);
				json.put("hair", objHair);
				json.put("face", objFace);
				json.put("mouth", objMouth);
				json.put("eye", objEye);
				json.put("eyebrow", objEyebrow);
				json.put("hat", objHat);
				json.put("hobby", objHobby);
				json.put("cloth", objCloth);
				json.put("feature", objFeature);
				json.put("glass", objGlass);
				json.put("express", objExpress);
				json.put("nose", objNose);
				// Person 1 gets the same keys; its background id equals person 0's when the
				// background was last set through a grid, since both grids write it for both
				// persons.
				json.put("background", objBackground);
				json.put("bdBubble", objBdBubble);

			}

			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Switches the pager to the other person's grids and stays on the same part page; a request
	 * for the person already shown does nothing.
	 */
	private void setPosition(int index) {
		if (gPosition == 0 && index == 1) {
			gPosition = 1;

			mViewPager.setAdapter(myPageAdapter2);
			mViewPager.setCurrentItem(gCurTypeIndex);
		} else if (gPosition == 1 && index == 0) {
			gPosition = 0;

			mViewPager.setAdapter(myPageAdapter);
			mViewPager.setCurrentItem(gCurTypeIndex);
		}
	}

	/**
	 * Pager adapter over a list of views. instantiateItem adds the view itself and returns it as
	 * the key, so isViewFromObject is an identity check.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private List<View> list;

		private MyPageAdapter() {
			list = null;
		}

		private MyPageAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on a data change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Nothing is saved or restored: saveState returns null and restoreState is empty.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Replaces the pages without notifying the pager.
		 */
		public void setViewList(List<View> list) {
			this.list = list;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
