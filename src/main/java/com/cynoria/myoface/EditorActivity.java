/*
 * Runs a face-building editor whose picture is drawn by a local HTML page in a WebView, while the
 * Java side keeps the chosen part of each type in the shared BasicDataApplication tables
 * itemIndexsNum and itemIndexsColor, indexed by sex row and type index. onCreate reads the Intent
 * extras into the static mode and sex fields, builds one option list per part type in InitData,
 * loads headEdit.html in InitUI, then builds one GridView page per type in InitOp and keeps them
 * in step with a scrolling TabHost strip. When the page finishes loading, the handler sends the
 * whole state as a JSON object to the page's initHeadEdit function; after that each grid tap
 * updates the shared tables and calls a per-type JavaScript function through loadUrl. Save and
 * share crop a centred square from the WebView drawing cache and either write it as a PNG or hand
 * it to ShareHelperActivity. The inner adapters feed the grids and the pager, decoding part
 * thumbnails off the UI thread into BitmapCacheLru.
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
import android.os.Build;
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
import android.view.View;
import android.view.View.MeasureSpec;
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
 * Serves as the click listener for every button and overlay registered in InitUI, with onClick
 * choosing the branch by view id; the instance is also exposed to the page's JavaScript under the
 * name headEdit.
 */
@SuppressLint("JavascriptInterface")
public class EditorActivity extends Activity implements OnClickListener {

	// 参数说明：
	private String LOG_TAG = "myoface";// for LOG
	/**
	 * Names both the folder under external storage used by getSDPath and the prefix of every saved
	 * PNG name.
	 */
	private String appname = "FaceQ";//
	//
	private static int mEditMode = 0;
	/**
	 * Both mode and sex fields are static, so they keep their values across instances of the
	 * screen and are overwritten by InitDevice on each creation; after InitDevice mSexual is
	 * always 0 or 1 and picks the row of the application's per-sex tables, and mEditMode is 1 only
	 * for the edit Intent type.
	 */
	private static int mSexual = 0; // 选择男女 0：男 1:女
	//
	private Context mContext;
	private RelativeLayout relativelayoutBg;// 图片层
	private RelativeLayout relativelayoutOp;// 属性选择层
	private RelativeLayout relativelayoutLoading;// loading图
	private RelativeLayout relativelayoutWebview;//
	private RelativeLayout relativelayoutET;//
	private RelativeLayout relativelayoutUserLearn;//
	// 以下是控件
	private Button btnSave;
	private Button btnBackIndex;
	private Button btnShare;
	private Button btnSettings;
	private Button btnSendQipao;
	private EditText mEditTextQipao;
	private Button mButtonSettingsHY;
	private Button mButtonSettingsSoundS;
	private Button mButtonSettingsCancle;
	private Button mButtonSettingsUserlearn;
	private View mViewSettings;
	private View mViewSaving;
	private WebView mWebview;// 用于显示图片
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView imageviewLoading;// 显示Loading图

	/**
	 * The tab cursor image is scaled to gCursorWidth, the same width given to every tab indicator,
	 * and is moved by multiples of it as the pager scrolls.
	 */
	ImageView gCursorImage;
	int gCursorWidth;
	//
	private BasicDataApplication mBasicDataApplication = null;
	/**
	 * Set only when onPause has paused the WebView, so onResume resumes it just once per pause.
	 */
	private boolean isOnPause = false;
	/**
	 * Guard flags checked at the start of the save and share branches of onClick; both are cleared
	 * in a finally block, so an exception does not leave them set.
	 */
	private boolean isSaving = false;
	private boolean isSharing = false;
	//
	private int widthPixels = 0;
	private int heightPixels = 0;
	private int widthdp = 0;
	private int heightdp = 0;
	private int heightdp_show = 0;
	private int heightdp_op = 0;
	/**
	 * The heights here are in dp: the fixed 48 dp title bar plus heightdp_show and heightdp_op
	 * fill the screen height, as computed in InitDevice.
	 */
	private int heightdp_title = 48;
	private int heightdp_griditem = 0;
	//
	String gCurFilePath;// 当前的保存截图的文件
	/**
	 * Index of the part type on show; it selects the grid page, the adapter, the JavaScript
	 * function from getJsFun and the column of itemIndexsNum or itemIndexsColor, so the click
	 * handlers rely on onPageSelected having updated it.
	 */
	private int gCurTypeIndex = 0;// 从0开始，对应类型
	//
	private String sEditModePersonStr = null;
	//以下2个变量在 InitData 中初始化
	private List<List<Integer>> listAllTypeElemShow = new ArrayList();
	/**
	 * Both lists hold one inner list per part type in the order of the type index constants: the
	 * Show list gives the resource id drawn in each grid cell, and the Index list, at the same
	 * cell position, the value stored and sent to the page for that choice.
	 */
	private List<List<Integer>> listAllTypeElemIndex = new ArrayList();
	//
	List<GridViewSimpleAdapter> listGridViewAdapters = new ArrayList();//
	/**
	 * Parallel to listGridViewAdapters: entry k is the grid page for type k and entry k of the
	 * adapters list is that grid's adapter.
	 */
	List<View> listGridViews = new ArrayList();//
	//
	LocalActivityManager manager = null;// 总管
	TabHost mTabHost = null;
	TabWidget mTabWidget;
	private ViewPager mViewPager = null;

	/**
	 * Message codes handled by mHandler below; each what value selects one case of its switch.
	 */
	public static final int MSG_NET_CONNECTED_FALSE = 1;
	public static final int MSG_SDCARD_FALSE = 2;
	public static final int MSG_WX_INSTALLED_FLASE = 3;
	public static final int MSG_RECORDING_TOO_SHORT = 4;
	public static final int MSG_START_SHOW_SENDING = 5;
	public static final int MSG_STOP_SHOW_SENDING = 6;
	public static final int MSG_START_SHOW_SAVING = 7;
	public static final int MSG_STOP_SHOW_SAVING = 8;
	public static final int MSG_STOP_SHOW_LOADING = 9;
	public static final int MSG_START_INIT_HEADEDIT = 10;
	public static final int MSG_START_INIT_WEBVIEW_ERR = 11;
	public static final int MSG_EDIT_RECORD1 = 12;

	/**
	 * Static results of the last network and package checks, refreshed by DoCheckNetwork and
	 * DoCheckSharePrepare.
	 */
	private static boolean isNetConnected = false;
	private static boolean isSDCardAvailable = false;
	private static boolean isWXInstalled = false;

	// 音效
	private SoundPool sp_save;
	private int music_save;
	private SoundPool sp_share;
	private int music_share;
	private SoundPool sp_shake;
	private int music_shake;

	/**
	 * Overwritten in InitDevice by parsing Build.VERSION.SDK; 10 is only the starting value.
	 */
	private int sysVersion = 10; // 系统版本号
	// SharedPreferences
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	// Qipao:
	private String strEditQipao = "";
	private LinearLayout ll;

	/**
	 * Only reports a missing network: when CheckisNetworkConnected returns false, a
	 * MSG_NET_CONNECTED_FALSE message makes the handler show the matching toast.
	 */
	private void DoCheckNetwork() {
		try {
			// 检测网络
			isNetConnected = this.CheckisNetworkConnected(this);
			if (!isNetConnected) {
				// 网络不可用
				Message message = mHandler.obtainMessage();
				message.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs two checks in order and posts at most one toast message: if the network is down it
	 * returns before the package check, so the package toast only appears when the network is up.
	 */
	private void DoCheckSharePrepare() {
		try {
			// 检测网络
			isNetConnected = this.CheckisNetworkConnected(this);
			if (!isNetConnected) {
				// 网络不可用
				Message message = mHandler.obtainMessage();
				message.what = MSG_NET_CONNECTED_FALSE;
				mHandler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 检测设备是否安装微信
			isWXInstalled = this.CheckisWXInstalled(this);
			if (isWXInstalled) {
				// 微信可用
			} else {
				// 微信不可用
				Message message = mHandler.obtainMessage();
				message.what = MSG_WX_INSTALLED_FLASE;
				mHandler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Short toast at the bottom centre, used for routine notices and the bubble text limits.
	 */
	private void ShowToast(String sText) {
		Toast toast = Toast.makeText(this, sText, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	/**
	 * Long toast in the screen centre, used when the WebView retry fails.
	 */
	private void ShowToastForErrTips(String sText) {
		Toast toast = Toast.makeText(this, sText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Gives a time-based id: a null type yields just the current milliseconds, and type img at
	 * 123456 ms yields img123456.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 将第二张图贴在第一张图的底部
	private Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
		// A null background yields null; otherwise the result always has the background's width
		// and height.
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgHeight = foreground.getHeight();
		Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(background, 0, 0, null);
		// The foreground's top edge sits at bgHeight - fgHeight, so a 600 px tall background and a
		// 100 px foreground place it at y = 500, flush with the bottom; a foreground taller than
		// the background starts above the top and is clipped.
		canvas.drawBitmap(foreground, 0, bgHeight - fgHeight, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

	// 转义JavaScript单引号字符串中的特殊字符
	private static String escapeJsString(String sText) {
		// Backslashes must be doubled before quotes are escaped, or the backslash added before
		// each quote would itself be doubled; for example the text a\b's becomes a\\b\'s, which
		// fits inside the single-quoted argument of bubbleEdit.
		return sText.replace("\\", "\\\\").replace("'", "\\'");
	}

	public boolean CheckisNetworkConnected(Context context) {

		// A null context or no active network both count as not connected; otherwise the answer is
		// the active network's isAvailable flag.
		if (context == null) {
			return false;
		}
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}

		return false;
	}

	public boolean CheckisWXInstalled(Context con) {
		boolean isAvaible = false;

		// Scans every installed package for the exact name com.tencent.mm and stops at the first
		// match; a null package list counts as not installed.
		PackageManager packageManager = con.getPackageManager();// 获取packagemanager
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packageName = packageInfos.get(i).packageName;
				// 微信安装标志，寻找微信的packName
				if (packageName.equals("com.tencent.mm")) {
					isAvaible = true;
					break;
				}
			}
		}
		return isAvaible;
	}

	/**
	 * Builds the per-type option lists for the current sex, resets the shared selection tables to
	 * their defaults, then, in edit mode, overlays the values parsed from the person JSON.
	 * InitDevice must have run first, since it sets mSexual, mEditMode and sEditModePersonStr, and
	 * InitElement must run before setIndexNumAndColorByPerson or the defaults would overwrite the
	 * person's values.
	 */
	public void InitData() {
		mBasicDataApplication = (BasicDataApplication) getApplication();

		listAllTypeElemIndex.clear();
		listAllTypeElemShow.clear();

		// Both branches add seventeen lists in the same type order and differ only in the hair and
		// clothes arrays; InitOp builds one grid per list and its tab listeners go up to index 16.
		if (mSexual == 0) {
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
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));
			//
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
			// The color types reuse their show arrays in the Index list; a tap on them stores a
			// color string from the *_VALUE arrays instead of reading this list.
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
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
		}else if (mSexual == 1) {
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
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW));
			listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_SHOW));
			//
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
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX));
			listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BIANSHEN_PIC_INDEX));
		}
		// 初始化各元素
		InitElement();
		//
		if (mEditMode ==1) {
			// 将person转化为数据
			// 从person获取元素的参数
			try {
				// sEditModePersonStr is the person extra read in InitDevice; a JSONException here
				// is logged and the defaults from InitElement stay in place.
				JSONObject obj = new JSONObject(sEditModePersonStr);
				//
				setIndexNumAndColorByPerson(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 默认选择第一项
		gCurTypeIndex = 0;
	}

	// 从Intent中获取数据
	public void InitDevice() {
		// 获取SharedPreferences对象
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The editor is kept for later writes of the first-visit flag and the sound switch, each
		// followed by commit.
		editor = preferences.edit();
		sysVersion = Integer.parseInt(Build.VERSION.SDK);

		// 初始化音效
		sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Each SoundPool is loaded with one clip, allowing up to 10 streams on the system stream
		// with source quality 5; the returned ids are what play needs, and the three pools are
		// released in onDestroy.
		music_save = sp_save.load(this, R.raw.save_succeed, 1);
		sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_share = sp_share.load(this, R.raw.share_succeed, 1);
		sp_shake = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_shake = sp_shake.load(this, R.raw.shake, 1);

		// 根据屏幕尺寸，设置布局
		DisplayMetrics displayMetrics = new DisplayMetrics();// 创建了一张白纸
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 给白纸设置宽高
		widthPixels = displayMetrics.widthPixels;
		heightPixels = displayMetrics.heightPixels;
		// Pixel sizes are converted to dp with rounding: a 1080 x 1920 px screen at density 3
		// gives 360 x 640 dp.
		widthdp = px2dip(this, widthPixels);
		heightdp = px2dip(this, heightPixels);
		// The preview takes half the height and the option area the rest after the 48 dp title:
		// with heightdp 640, heightdp_show is 320 and heightdp_op is 640 - 48 - 320 = 272.
		heightdp_show = heightdp / 2;
		heightdp_op = heightdp - heightdp_title - heightdp_show;
		// A grid cell is two fifths of the option area less 44 dp, by integer division: 2 * (272 -
		// 44) / 5 = 456 / 5 = 91 dp.
		heightdp_griditem = 2 * (heightdp_op - 44) / 5;

		Log.d(LOG_TAG, "widthPixels:" + widthPixels + "|heightPixels:"
				+ heightPixels + "|widthdp:" + widthdp + "|heightdp:"
				+ heightdp + "|heightdp_show:" + heightdp_show
				+ "|heightdp_op:" + heightdp_op + "|heightdp_griditem:"
				+ heightdp_griditem);

		// If the Intent carries no extras, getString throws inside the try below, the exception is
		// logged, and both strings stay empty, so the male and new-face defaults apply.
		Bundle bundle = EditorActivity.this.getIntent().getExtras();
		//
		String sEditType = "";
		String sSexualType = "";
		try {
			sEditType = bundle.getString("editType");
			sSexualType = bundle.getString("sexualType");
			//
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 根据sSexualType设定编辑性别参数
		if (sSexualType.equals("male")) {
			// Only the exact values male and female are recognised; anything else falls back to
			// row 0.
			mSexual = 0;
		} else if (sSexualType.equals("female")) {
			mSexual = 1;
		} else {
			// TODO 异常情况处理
			mSexual = 0;
		}
		//
		if (sEditType.equals("new")) {
			// new starts from the defaults; edit also reads the person JSON string that InitData
			// parses.
			mEditMode = 0;
		}else if (sEditType.equals("edit")) {
			mEditMode = 1;
			sEditModePersonStr = bundle.getString("person");
		}else {//默认
			//TODO 异常情况处理
			mEditMode = 0;
		}
	}

	// 根据应用的数据初作,防止遍历
	public void InitElement() {
		// The bound is inclusive, so types 0 through LAST_INDEX are all reset from the Init tables
		// for the current sex row only; colors are copied just for the two color types, and the
		// other sex row is untouched.
		for (int k = 0; k <= mBasicDataApplication.LAST_INDEX; k++) {
			// 初始化下标
			mBasicDataApplication.itemIndexsNum[mSexual][k] = mBasicDataApplication.itemIndexsNumInit[mSexual][k];
			// 初始化颜色
			if (k == mBasicDataApplication.INDEX_HAIRCOLOR || k == mBasicDataApplication.INDEX_SKINCOLOR) {
				mBasicDataApplication.itemIndexsColor[mSexual][k] = mBasicDataApplication.itemIndexsColorInit[mSexual][k];
			}
		}
	}

	/**
	 * Creates one GridView and adapter per option list, then wires the TabHost strip and the
	 * ViewPager so a tab click, a page swipe and the cursor image stay in step. InitData and
	 * InitUI must have run, since the click handler uses the lists, mWebview and the bubble editor
	 * views, and the tab widths come from widthPixels.
	 */
	public void InitOp(Bundle savedInstanceState) {
		for (int k = 0; k < listAllTypeElemShow.size(); k++) {
			GridView gridview = new GridView(this);
			// Three equal columns stretched to the grid width, with one pixel gaps.
			gridview.setNumColumns(3);
			gridview.setHorizontalSpacing(1);
			gridview.setVerticalSpacing(1);
			gridview.setColumnWidth(0);
			gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			GridViewSimpleAdapter adapter = new GridViewSimpleAdapter(this,
					listAllTypeElemShow.get(k));
			// The adapter must know its type before drawing, because getView picks the highlight
			// rule and the image source from it.
			adapter.setTypeIndex(k);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.grid_view_item_selector_xml);
			gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions are checked against the list of the type on show, gCurTypeIndex,
					// which is the page whose grid was tapped.
					if (position < 0
							|| position >= listAllTypeElemShow.get(
									gCurTypeIndex).size()) {
						return;
					}
					//
					String sJsFunName = "";
					String sJsFunParam = "";
					//////////////////////////////// 变身 ////////////////////////
					if (gCurTypeIndex == mBasicDataApplication.INDEX_BIANSHEN) {
						// The transform type stores BIANSHEN_PIC_INDEX at the tapped position and
						// rewrites four other types (clothes, background, like, hat) from row
						// position of BIANSHEN_PIC_INDEX_MAP. Going from value 0 to non-zero first
						// saves those four into BIANSHEN_INDEX_TMP; going from non-zero back to 0
						// restores them. A switch from one non-zero value to another keeps the
						// first saved set, so returning to 0 brings back the outfit from before
						// any transform.
						int iNewIndex = position;
						int iOldIndex = mBasicDataApplication.itemIndexsNum[mSexual][gCurTypeIndex];
						int iValue = mBasicDataApplication.BIANSHEN_PIC_INDEX[position];
						mBasicDataApplication.itemIndexsNum[mSexual][gCurTypeIndex] = iValue;
						if (iValue != 0) {
							if (iOldIndex == 0) {// 从非变身状态到状改变
								// 保存原状态值
								mBasicDataApplication.BIANSHEN_INDEX_TMP[0] = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES];
								mBasicDataApplication.BIANSHEN_INDEX_TMP[1] = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BLACKGROUD];
								mBasicDataApplication.BIANSHEN_INDEX_TMP[2] = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE];
								mBasicDataApplication.BIANSHEN_INDEX_TMP[3] = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT];
							}
							// 改状态
							mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[iNewIndex][0];
							mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[iNewIndex][1];
							mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[iNewIndex][2];
							mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_PIC_INDEX_MAP[iNewIndex][3];
						} else {
							if (iOldIndex != 0) {// 将非0替换0
								// 改状态
								mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES] = mBasicDataApplication.BIANSHEN_INDEX_TMP[0];
								mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BLACKGROUD] = mBasicDataApplication.BIANSHEN_INDEX_TMP[1];
								mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE] = mBasicDataApplication.BIANSHEN_INDEX_TMP[2];
								mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT] = mBasicDataApplication.BIANSHEN_INDEX_TMP[3];
							}
						}
						//
						sJsFunName = getJsFun(mBasicDataApplication.INDEX_CLOTHES);
						sJsFunParam = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES]
								+ "";
						String sUrl = "javascript:" + sJsFunName + "("
								+ sJsFunParam + ")";
						mWebview.loadUrl(sUrl);
						//
						sJsFunName = getJsFun(mBasicDataApplication.INDEX_BLACKGROUD);
						sJsFunParam = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BLACKGROUD]
								+ "";
						sUrl = "javascript:" + sJsFunName + "("
								+ sJsFunParam + ")";
						mWebview.loadUrl(sUrl);
						//
						sJsFunName = getJsFun(mBasicDataApplication.INDEX_LIKE);
						sJsFunParam = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE]
								+ "";
						sUrl = "javascript:" + sJsFunName + "("
								+ sJsFunParam + ")";
						mWebview.loadUrl(sUrl);
						//
						sJsFunName = getJsFun(mBasicDataApplication.INDEX_HAT);
						sJsFunParam = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT]
								+ "";
						sUrl = "javascript:" + sJsFunName + "("
								+ sJsFunParam + ")";
						mWebview.loadUrl(sUrl);
						//
						listGridViewAdapters.get(gCurTypeIndex).setTypeIndex(gCurTypeIndex);
						listGridViewAdapters.get(gCurTypeIndex).notifyDataSetChanged();
						return;
					}
					/////////////////////////////// 非变身 /////////////////////////
					// 如果是选择了 select
					if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR) {
						// For a color type, the cell whose value is select opens the picker and
						// stores nothing yet; any other cell stores its color string.
						if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position]
								.equals("select")) {
							ShowColorPickerDialog();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex] = mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position];
						}
					} else if (gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
						if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position]
								.equals("select")) {
							ShowColorPickerDialog();
							return;
						} else {
							mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex] = mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position];
						}
					} else {
						// Every other type stores the Index list value at the tapped position, the
						// number that getView later compares to highlight the cell.
						mBasicDataApplication.itemIndexsNum[mSexual][gCurTypeIndex] = listAllTypeElemIndex
								.get(gCurTypeIndex).get(position);
					}
					listGridViewAdapters.get(gCurTypeIndex).setTypeIndex(
							gCurTypeIndex);
					listGridViewAdapters.get(gCurTypeIndex)
							.notifyDataSetChanged();

					// 如果是气泡，进行相应处理
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						// An Index value of 1 on the bubble type shows the text editor and raises
						// the soft keyboard; any other bubble choice hides both.
						if (listAllTypeElemIndex.get(gCurTypeIndex)
								.get(position) == 1) {
							relativelayoutET.setVisibility(View.VISIBLE);
							mEditTextQipao.setFocusable(true);
							mEditTextQipao.setFocusableInTouchMode(true);
							mEditTextQipao.requestFocus();
							// 调用键盘
							InputMethodManager imm = (InputMethodManager) mEditTextQipao
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(mEditTextQipao, 0);
						} else {
							relativelayoutET.setVisibility(View.INVISIBLE);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					// 当改眼睛 眉毛 嘴巴 鼻子的时候，表情为默认表情
					if (gCurTypeIndex == mBasicDataApplication.INDEX_EYE
							|| gCurTypeIndex == mBasicDataApplication.INDEX_EYEBROWS
							|| gCurTypeIndex == mBasicDataApplication.INDEX_MOUSE
							|| gCurTypeIndex == mBasicDataApplication.INDEX_NOSE) {
						// Changing eye, eyebrow, mouth or nose resets the stored expression to 0
						// and sends the page the expression value at grid position 0, before the
						// part change itself is sent.
						mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EXP] = 0;
						sJsFunName = getJsFun(mBasicDataApplication.INDEX_EXP);
						sJsFunParam = getPicIndexParamV2(mSexual,
								mBasicDataApplication.INDEX_EXP, 0);
						String sUrl = "javascript:" + sJsFunName + "("
								+ sJsFunParam + ")";
						mWebview.loadUrl(sUrl);
					}
					//
					sJsFunName = getJsFun(gCurTypeIndex);
					// getPicIndexParamV2 returns a quoted color string for the color types and the
					// Index list number otherwise, so the URL ends in ('#...') for a color or in a
					// plain number such as (5).
					sJsFunParam = getPicIndexParamV2(mSexual, gCurTypeIndex,
							position);
					String sUrl = "javascript:" + sJsFunName + "("
							+ sJsFunParam + ")";
					mWebview.loadUrl(sUrl);
					Log.e(LOG_TAG, "url:" + sUrl);

					// 加载气泡编辑
					if (gCurTypeIndex == mBasicDataApplication.INDEX_QIPAO) {
						if (listAllTypeElemIndex.get(gCurTypeIndex).get(
								position) == 1) {
							// After the bubble function call, the text last sent from the editor
							// is replayed through bubbleEdit, escaped for the single-quoted
							// literal, so choosing the editable bubble again shows that text; it
							// stays empty until the send button has been used.
							String sUrlScroll = "javascript:bubbleEdit('"
									+ escapeJsString(strEditQipao) + "')";
							mWebview.loadUrl(sUrlScroll);
						}
					}
				}
			});

			gridview.setVerticalScrollBarEnabled(true);
			gridview.setBackgroundResource(R.color.gridview_background_blue);
			//
			listGridViews.add(gridview);
			// Adding grid and adapter together keeps both lists aligned with the type index.
			listGridViewAdapters.add(adapter);
		}

		// 设置滚动条
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);

		// Each tab's content is an activity, so the TabHost is given a LocalActivityManager;
		// dispatchCreate passes it the saved state before setup(manager), and onDestroy later
		// calls dispatchDestroy on it.
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		mTabHost.setup();
		mTabHost.setup(manager);
		mTabWidget = mTabHost.getTabWidget();

		gCursorImage = (ImageView) findViewById(R.id.tab_cursor);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor);
		int bmpW = bmp.getWidth();// 获取图片宽度
		int bmpH = bmp.getHeight();
		// Each tab is 21.7% of the screen width, about 4.6 tabs per screen; at 1080 px that is
		// (int) 234.36 = 234 px.
		gCursorWidth = (int) (0.217 * widthPixels);// 页卡宽度
		Matrix matrix = new Matrix();
		float fBaseScale = 1;
		// Only the width is scaled: a 100 px wide cursor bitmap becomes 234 px wide with its
		// height unchanged.
		float scaleWidth = (fBaseScale * gCursorWidth) / (fBaseScale * bmpW);
		float scaleHeight = 1f;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH,
				matrix, true);
		gCursorImage.setImageBitmap(resizeBitmap);
		if (bmp != null) {
	    if (!bmp.isRecycled()) {
	    	bmp.recycle();// 回收该Bitmap
        }
	}

		// Every tab gets the same Intent for EmptyActivity as content; the visible options live in
		// the ViewPager, not in the tab contents.
		Intent intent = new Intent(this, EmptyActivity.class);
		for (int i = 0; i < mBasicDataApplication.ALL_PART_TABPIC.length; i++) {
			RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater
					.from(this).inflate(R.layout.tabwidget, null);
			tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(
					gCursorWidth, dip2px(this, 40)));
			ImageView img = (ImageView) tabIndicator
					.findViewById(R.id.iv_title);
			// Tab 0 starts with its pressed image, matching gCurTypeIndex = 0 from InitData;
			// onPageSelected swaps the images after that.
			if (i == 0) {
				img.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[i]);
			} else {
				img.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[i]);
			}
			// Tab tags are the decimal index, which onTabChanged parses back to an int.
			mTabHost.addTab(mTabHost.newTabSpec(i + "")//
					.setIndicator(tabIndicator)//
					.setContent(intent));
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// MyPageAdapter gets the same listGridViews instance, so page k is the grid for type k.
		mViewPager.setAdapter(new MyPageAdapter(listGridViews));

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Matrix matrix = new Matrix();
				// The cursor moves to page position plus fraction times the tab width: page 2 with
				// offset 0.5 and 234 px tabs gives 2 * 234 + 0.5 * 234 = 585 px.
				matrix.setTranslate(arg0 * gCursorWidth, 0); // 将图片平移一个页卡
				matrix.postTranslate(arg1 * gCursorWidth, 0);
				gCursorImage.setImageMatrix(matrix);

			}

			@Override
			public void onPageSelected(int arg0) {
				// Pages outside the tab range are ignored.
				if (arg0 < 0
						|| arg0 >= mBasicDataApplication.ALL_PART_TABPIC.length) {
					return;
				}
				// The strip scroll is posted to run later, while the image swap and type change
				// below happen at once.
				animateToTab(arg0);
				//
				RelativeLayout tabIndicator = (RelativeLayout) mTabWidget
						.getChildAt(gCurTypeIndex);
				// gCurTypeIndex still names the old tab here, so its normal image is restored
				// before the new tab gets the pressed image and gCurTypeIndex changes; updating
				// the index first would leave the old tab looking pressed.
				ImageView img = (ImageView) tabIndicator
						.findViewById(R.id.iv_title);
				img.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC[gCurTypeIndex]);
				//
				tabIndicator = (RelativeLayout) mTabWidget.getChildAt(arg0);
				img = (ImageView) tabIndicator.findViewById(R.id.iv_title);
				img.setBackgroundResource(mBasicDataApplication.ALL_PART_TABPIC_DOWN[arg0]);
				//
				gCurTypeIndex = arg0;

				// 切换到其他类型时隐藏输入法
				if (gCurTypeIndex != mBasicDataApplication.INDEX_QIPAO
						&& relativelayoutET.getVisibility() == View.VISIBLE) {
					// Leaving the bubble type while its editor is visible hides the editor and the
					// keyboard.
					relativelayoutET.setVisibility(View.INVISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		});

		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tagStr) {
				// The tag was set as the tab index string when the tabs were added; when the item
				// changes, setCurrentItem fires onPageSelected, which does the image swap and the
				// type change.
				int index = Integer.valueOf(tagStr);
				if (index < 0
						|| index >= mBasicDataApplication.ALL_PART_TABPIC.length) {
					return;
				}
				mViewPager.setCurrentItem(index);
			}
		});

		// scrollview 处理action
		mTabWidget.getChildAt(0).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						// The indicators' own click listeners go straight to the pager; indicators
						// 0 through 16 each get one, matching the seventeen lists built in
						// InitData.
						mViewPager.setCurrentItem(0);
					}
				});
		mTabWidget.getChildAt(1).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(1);
					}
				});
		mTabWidget.getChildAt(2).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(2);
					}
				});
		mTabWidget.getChildAt(3).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(3);
					}
				});
		mTabWidget.getChildAt(4).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(4);
					}
				});
		mTabWidget.getChildAt(5).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(5);
					}
				});
		mTabWidget.getChildAt(6).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(6);
					}
				});
		mTabWidget.getChildAt(7).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(7);
					}
				});
		mTabWidget.getChildAt(8).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(8);
					}
				});
		mTabWidget.getChildAt(9).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(9);
					}
				});
		mTabWidget.getChildAt(10).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(10);
					}
				});
		mTabWidget.getChildAt(11).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(11);
					}
				});
		mTabWidget.getChildAt(12).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(12);
					}
				});
		mTabWidget.getChildAt(13).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(13);
					}
				});
		mTabWidget.getChildAt(14).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(14);
					}
				});
		mTabWidget.getChildAt(15).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(15);
					}
				});
		mTabWidget.getChildAt(16).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mViewPager.setCurrentItem(16);
					}
				});
	}

	// 颜色选择框
	void ShowColorPickerDialog() {
		String sColor = mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex];
		// The picker starts from the stored color of the current type: its last six characters are
		// read as hex and alpha is forced to 0xFF, so #12ab34 becomes 0xFF12AB34.
		int initcolor = Integer.parseInt(
				sColor.substring(sColor.length() - 6, sColor.length()), 16);
		initcolor = initcolor | 0xFF000000;
		new ColorPickerDialog(this, initcolor,
				new ColorPickerDialog.OnColorChangedListener() {
					// Acts only when the current type is hair or skin color, the two types that
					// open the picker.
					public void colorChanged(int color) {
						// 取颜色的后6位hex
						if (gCurTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR
								|| gCurTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
							Log.e(LOG_TAG, "color:" + color + "|hex:"
									+ Integer.toHexString(color));
							// For an opaque color Integer.toHexString gives eight digits, such as
							// ff12ab34, and the last six, 12ab34, are kept as the RGB part.
							String sHex = Integer.toHexString(color);
							sHex = sHex.substring(sHex.length() - 6,
									sHex.length());
							while (sHex.length() < 6) {
								sHex = "0" + sHex;
							}
							//
							String sJsFunName = getJsFun(gCurTypeIndex);
							// The page gets the color as a quoted string such as '#12ab34', and
							// the same #12ab34 is stored so getParamV2 and the grid highlight see
							// it.
							String sUrl = "javascript:" + sJsFunName
									+ "('#" + sHex + "')";
							mWebview.loadUrl(sUrl);
							Log.e(LOG_TAG, "sUrl:" + sUrl);
							// color "'#FF0000'"
							mBasicDataApplication.itemIndexsColor[mSexual][gCurTypeIndex] = "#"
									+ sHex;
							//
							listGridViewAdapters.get(gCurTypeIndex)
									.setTypeIndex(gCurTypeIndex);
							listGridViewAdapters.get(gCurTypeIndex)
									.notifyDataSetChanged();
						}
					}
				}).show();
	}

	// 根据 mBasicDataApplication 中的数据设定控件
	@SuppressLint("JavascriptInterface")
	public void InitUI() {
		// 初始化 控件
		btnSave = (Button) findViewById(R.id.btnSave);
		// Finds the controls, sizes the layers from the dp values computed in InitDevice,
		// registers this activity as click listener, and loads headEdit.html into the WebView with
		// this object exposed as headEdit; it must run after setContentView and InitDevice.
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		//
		relativelayoutBg = (RelativeLayout) findViewById(R.id.relativelayout_bg);
		relativelayoutOp = (RelativeLayout) findViewById(R.id.relativelayout_op);
		relativelayoutWebview = (RelativeLayout) findViewById(R.id.relativelayout_webview);
		relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
		//
		relativelayoutET = (RelativeLayout) findViewById(R.id.relativelayout_edittext);
		// Tapping this layer while it is visible hides it and the keyboard, in onClick.
		relativelayoutET.setOnClickListener(this);
		// 设定 布局参数
		RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) relativelayoutBg
				.getLayoutParams();
		// The preview layer and the WebView layer both take heightdp_show and the option layer
		// heightdp_op, converted to pixels; with the numbers from InitDevice that is 320 dp and
		// 272 dp.
		bgLayoutParams.height = dip2px(this, heightdp_show);
		bgLayoutParams.width = LayoutParams.MATCH_PARENT;
		relativelayoutBg.setLayoutParams(bgLayoutParams);
		//
		RelativeLayout.LayoutParams opLayoutParams = (RelativeLayout.LayoutParams) relativelayoutOp
				.getLayoutParams();
		opLayoutParams.height = dip2px(this, heightdp_op);
		opLayoutParams.width = LayoutParams.MATCH_PARENT;
		relativelayoutOp
		.setLayoutParams(opLayoutParams);
		//
		RelativeLayout.LayoutParams webviewLayoutParams = (RelativeLayout.LayoutParams) relativelayoutWebview
				.getLayoutParams();
		webviewLayoutParams.height = dip2px(this, heightdp_show);
		webviewLayoutParams.width = LayoutParams.MATCH_PARENT;
		relativelayoutWebview.setLayoutParams(webviewLayoutParams);
		//
		RelativeLayout relativelayout_userlearn2 = (RelativeLayout) findViewById(R.id.relativelayout_userlearn2);// 用户指南2
		RelativeLayout.LayoutParams userlearn2LayoutParams = (RelativeLayout.LayoutParams) relativelayout_userlearn2
				.getLayoutParams();
		// The second guide layer covers the option area less the same 44 dp taken off in the grid
		// cell height.
		userlearn2LayoutParams.height = dip2px(this, heightdp_op-44);
		userlearn2LayoutParams.width = LayoutParams.MATCH_PARENT;
		relativelayout_userlearn2.setLayoutParams(userlearn2LayoutParams);
		// 设定 监听事件
		btnSave.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnBackIndex.setOnClickListener(this);
		btnSettings.setOnClickListener(this);

		// qipao 发送按钮
		btnSendQipao = (Button) findViewById(R.id.btn_qipao);
		btnSendQipao.setOnClickListener(this);
		mEditTextQipao = (EditText) findViewById(R.id.et_qipao);

		//隐藏的settings界面
		mViewSettings = (RelativeLayout) findViewById(R.id.relativelayout_settings);
		mViewSettings.setOnClickListener(this);
		// The settings panel starts hidden and is shown by the settings button.
		mViewSettings.setVisibility(View.INVISIBLE);
		mButtonSettingsHY = (Button) findViewById(R.id.button_settings_huanyuan);
		mButtonSettingsHY.setOnClickListener(this);
		mButtonSettingsSoundS = (Button) findViewById(R.id.button_settings_soundswitch);
		mButtonSettingsSoundS.setOnClickListener(this);
		// The switch image follows BasicData.isSoundOn at creation; onClick flips the flag and the
		// image together.
		if (BasicData.isSoundOn) {
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
		}else {
			mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
		}
		mButtonSettingsCancle = (Button) findViewById(R.id.button_settings_close);
		mButtonSettingsCancle.setOnClickListener(this);
		mButtonSettingsUserlearn = (Button) findViewById(R.id.button_settings_userlearn);
		mButtonSettingsUserlearn.setOnClickListener(this);
		//
		imageviewLoading = (ImageView) findViewById(R.id.imageview_myoface_loading);
		// The loading picture matches the sex chosen in InitDevice; its layer is hidden by
		// MSG_STOP_SHOW_LOADING after the page is initialised.
		if (mSexual == 0) {
			imageviewLoading.setBackgroundResource(R.drawable.pic_loading_boy);
		}else {
			imageviewLoading.setBackgroundResource(R.drawable.pic_loading_girl);
		}
		// 让webview加载头像编辑器的界面
		try {
			// 设置webview
			mWebview = (WebView) findViewById(R.id.webview);
			// JavaScript must be enabled for the javascript: URLs that drive the editor page.
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.setHorizontalScrollBarEnabled(false);// 关闭水平滚动条
			mWebview.setVerticalScrollBarEnabled(false);// 去掉垂直滚动条
			mWebview.setWebChromeClient(new WebChromeClient());
			mWebview.setWebViewClient(new WebViewClient() {
				// 消息处理区
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Each finished load posts MSG_START_INIT_HEADEDIT, so the handler sends the
					// current state to the page after the load.
					super.onPageFinished(view, url);
					// 初始化头像
					Message message = mHandler.obtainMessage();
					message.what = MSG_START_INIT_HEADEDIT;
					mHandler.sendMessage(message);
				}

			});
			// The page can call this activity's methods under the name headEdit.
			mWebview.addJavascriptInterface(this, "headEdit");
			mWebview.loadUrl("file:///android_asset/headEdit.html");
			mWebview.reload();

		} catch (Exception e) {
			e.printStackTrace();
			// 初始化失败，延时重试
			Message message = mHandler.obtainMessage();
			message.what = MSG_START_INIT_WEBVIEW_ERR;
			// An exception here schedules one delayed retry through MSG_START_INIT_WEBVIEW_ERR
			// after BasicData.mLoadingTimeRetry milliseconds.
			mHandler.sendMessageDelayed(message, BasicData.mLoadingTimeRetry);
		}
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: InitDevice needs no views and sets the mode and sex used by InitData;
		// setContentView must precede the view lookups; InitUI creates mWebview and the editor
		// views that InitOp's listeners use; the bitmap cache is set up before InitOp so grid
		// cells can read and fill it.
		super.onCreate(savedInstanceState);
		// 从其他Activity获取参数
		this.InitDevice();
		//
		setContentView(R.layout.activity_myoface);
		//
		mContext = this;
		// Initial data
		this.InitData();
		// Initial UI
		this.InitUI();
		// 初始化缓存
		BitmapCacheLru.initBitmapCache(getApplicationContext());
		// 初始化Op控件
		this.InitOp(savedInstanceState);
		//
		if (BasicData.isNeverEnterEditorActivity) {// 用户指南
			// The first-run guide is shown once: the flag is cleared in memory and
			// NeverEnteredEditorActivity is saved as 0, and a tap on the guide hides it.
			relativelayoutUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_userlearn);
			relativelayoutUserLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relativelayoutUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutUserLearn.setVisibility(View.VISIBLE);
			BasicData.isNeverEnterEditorActivity = false;
			editor.putInt("NeverEnteredEditorActivity", 0);
			editor.commit();
		}
		//
		// 友盟
		if (mEditMode == 0) {
			// One analytics event per entry, named by mode; the MobclickAgent onPause and onResume
			// calls below bracket the session.
			MobclickAgent.onEvent(EditorActivity.this, "EnterEditorPage");
		}else if (mEditMode == 1) {
			MobclickAgent.onEvent(EditorActivity.this, "EnterEditorPage_EditMode");
		}
	}

	//
	@Override
	protected void onDestroy() {
		// Tears down what onCreate built: the WebView is removed from its parent before destroy,
		// the tab activities are destroyed through the manager, and the three sound pools are
		// released.
		super.onDestroy();
		//
		listGridViews.clear();
		mViewPager = null;
		//
		if (mWebview != null) {
			relativelayoutWebview.removeView(mWebview);
			mWebview.removeAllViews();// 清除所有子控件
			mWebview.destroy();// 销毁
		}
		isOnPause = false;
		manager.dispatchDestroy(isFinishing());
		sp_save.release();
		sp_share.release();
		sp_shake.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟
		try {
			// The WebView is paused only when it exists, and isOnPause records that for onResume.
			if (mWebview != null) {
				mWebview.onPause();
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPause(EditorActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		try {
			// Resumes the WebView only after a pause recorded in onPause, then clears the flag.
			if (isOnPause) {
				if (mWebview != null) {
					mWebview.onResume();
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(EditorActivity.this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:// 保存
			// The event is logged on every tap, even one ignored because a save is running.
			MobclickAgent.onEvent(EditorActivity.this, "BtnSave");
			// 保存形象到相册
			if (!isSaving) {
				try {
					// savePicture runs synchronously here; a return of 0 means the PNG was
					// written, and only then do the success sound and event follow.
					isSaving = true;
					//
					if (savePicture() == 0) {
						if (BasicData.isSoundOn) {
							// 播放保存成功的音效
							sp_save.play(music_save, 1, 1, 0, 0, 1);
						}
						//
						MobclickAgent.onEvent(EditorActivity.this,
								"BtnSave_Succ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isSaving = false;
					// The usage record is sent on every attempt that got past the guard, whether
					// the save succeeded or not.
					Message message = mHandler.obtainMessage();
					message.what = MSG_EDIT_RECORD1;
					mHandler.sendMessage(message);
				}
			}
			break;
		case R.id.btnBackIndex:// 返回
			MobclickAgent.onEvent(EditorActivity.this, "BtnBackMainPage");
			//
			setResult(BasicData.REQBACK_CODE, new Intent());
			finish();
			// 从左到右的动画
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.btnShare:// 分享
			if (!isSharing) {
				isSharing = true;
				//
				MobclickAgent.onEvent(EditorActivity.this, "BtnShare");
				try {
					Intent intent = new Intent(EditorActivity.this,
							ShareHelperActivity.class);

					mWebview.setDrawingCacheEnabled(true);
					// A centred square the size of the shorter side is cut out of the WebView
					// drawing. For example, 1080x540 gives x=(1080-540)/2=270 and a 540x540 image.
					int iWidth = mWebview.getDrawingCache().getWidth();
					int iHeight = mWebview.getDrawingCache().getHeight();
					int iSide = Math.min(iWidth, iHeight);
					Bitmap webview_bitmap = Bitmap.createBitmap(
							mWebview.getDrawingCache(), (iWidth - iSide) / 2,
							(iHeight - iSide) / 2, iSide, iSide, null, false);
					mWebview.setDrawingCacheEnabled(false);

					if (webview_bitmap == null) {
						Log.e(LOG_TAG, "webview_bitmap is null.");
					}
					// The bitmap reaches ShareHelperActivity through BitmapStore; only the from
					// string travels in the Intent.
					BitmapStore.setBitmap(webview_bitmap);
					// add new activity
					Bundle bundle = new Bundle();
					// from is smode0 for row 0 and smode1 for row 1; the initial value covers any
					// other value.
					String mShareFrom = "smode0";
					if (mSexual == 0) {
						mShareFrom = "smode0";
					}
					if (mSexual == 1) {
						mShareFrom = "smode1";
					}
					bundle.putString("from", mShareFrom);
					intent.putExtras(bundle);

					// start result life
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// isSharing is cleared as soon as the share screen has been started, not when
					// it returns.
					isSharing = false;
				}
			}
			break;
		case R.id.btnSettings:// 选项
			mViewSettings.setVisibility(View.VISIBLE);
			break;
		case R.id.relativelayout_edittext:// 发送气泡的
			// Closes the bubble editor and keyboard only when it is showing.
			if (relativelayoutET.getVisibility() == View.VISIBLE) {
				relativelayoutET.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		case R.id.btn_qipao:
			// The bubble text is limited in two passes with the same widths: a char in the CJK
			// range U+4E00 to U+9FA5 counts 2 and any other char 1. The total may not exceed 30,
			// and after wrapping at width 10 the text may not exceed three lines.
			String strSrc = mEditTextQipao.getText().toString();

			// 判断输入个数
			int iTmpW = 0;
			for (int m = 0; m < strSrc.length(); m++) {
				String strChar = strSrc.substring(m, m + 1);
				if (strChar.matches("[\\u4E00-\\u9FA5]+")) {
					iTmpW = iTmpW + 2;
				} else {
					iTmpW = iTmpW + 1;
				}
			}

			// Fifteen ideographs weigh 30 and pass; sixteen weigh 32 and are refused with a toast.
			if (iTmpW > 30) {
				ShowToast(getResources().getString(R.string.msg_words_limit));
				return;
			}

			// 处理换行
			String strProcessStr = "";
			// Wrapping is greedy: when a char pushes the line past 10, the marker &el& is inserted
			// before it and the new line starts with that char's width. Twelve Latin letters
			// become ten letters, &el&, then two letters, with iLineNum 2.
			int iLineW = 0;
			int iLineNum = 1;
			for (int k = 0; k < strSrc.length(); k++) {
				String strChar = strSrc.substring(k, k + 1);
				int iW = 1;
				if (strChar.matches("[\\u4E00-\\u9FA5]+")) {
					iW = 2;
				} else {
					iW = 1;
				}
				iLineW = iLineW + iW;
				if (iLineW > 10) {
					iLineW = iW;
					strProcessStr = strProcessStr + "&el&";
					iLineNum++;
				}
				strProcessStr = strProcessStr + strSrc.charAt(k);
			}
			// A width within 30 can still need four lines, because mixed text wraps early: nine
			// Latin letters then an ideograph would make 11, so that line holds only 9.
			if (iLineNum > 3) {
				ShowToast(getResources().getString(R.string.msg_lines_limit));
				return;
			}

			// The processed text, markers included, goes to bubbleEdit and is kept in strEditQipao
			// so choosing the editable bubble again can replay it.
			String strUrl2 = "javascript:bubbleEdit('" + escapeJsString(strProcessStr) + "')";
			mWebview.loadUrl(strUrl2);
			strEditQipao = strProcessStr;
			break;
		case R.id.relativelayout_settings:
			MobclickAgent.onEvent(EditorActivity.this,"BtnSettings_TouchClose");
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_soundswitch:
			// Flips the global sound flag and the button image together.
			if (BasicData.isSoundOn) {
				BasicData.isSoundOn = false;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_off);
			}else {
				BasicData.isSoundOn = true;
				mButtonSettingsSoundS.setBackgroundResource(R.drawable.bt_settings_soundswitch_on);
			}
			//保存配置标志
			// The sound switch is persisted right away, so the choice survives restarts.
			editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());
			editor.commit();
			break;
		case R.id.button_settings_huanyuan:
			// Restore resets the current sex's selections to defaults, redraws every grid's
			// highlight, and resends the full state to the page through the same message used
			// after loading.
			InitElement();
			for (GridViewSimpleAdapter adapter : listGridViewAdapters) {
				adapter.notifyDataSetChanged();
			}
			mHandler.sendEmptyMessage(MSG_START_INIT_HEADEDIT);
			break;
		case R.id.button_settings_close:
			MobclickAgent.onEvent(EditorActivity.this,"BtnSettings_BtnClose");
			mViewSettings.setVisibility(View.INVISIBLE);
			break;
		case R.id.button_settings_userlearn:
			mViewSettings.setVisibility(View.INVISIBLE);
			// Shows the guide again from settings; the listener hides it with GONE on tap.
			relativelayoutUserLearn = (RelativeLayout) findViewById(R.id.relativelayout_userlearn);
			relativelayoutUserLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relativelayoutUserLearn.setVisibility(View.GONE);
				}
			});
			relativelayoutUserLearn.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Centres the tab in the horizontal strip: with the tab at left 936 px, width 234 and a 1080
	 * px strip, the target is 936 - (1080 - 234) / 2 = 513. A pending earlier request is removed
	 * before the new one is posted, so quick page changes scroll only to the last tab.
	 */
	private void animateToTab(final int position) {
		final View tabView = mTabWidget.getChildAt(position);
		if (mTabSelector != null) {
			mHorizontalScrollView.removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				final int scrollPos = tabView.getLeft()
						- (mHorizontalScrollView.getWidth() - tabView
								.getWidth()) / 2;
				mHorizontalScrollView.smoothScrollTo(scrollPos, 0);
				// Clearing the field marks that no scroll is pending.
				mTabSelector = null;
			}
		};
		mHorizontalScrollView.post(mTabSelector);
	}

	/**
	 * Pending scroll runnable from animateToTab, or null when none is queued.
	 */
	private Runnable mTabSelector;

	// 随机元素
	public void randomElement() {
		// 效果显示随机一组元素
		int mRandomNum = 0;
		// Fills a local array with sixteen random numbers from 0 to 999, then logs the ShakeRandom
		// event.
		int[] mCurrentRandomNums = new int[16];
		for (int k = 0; k < mCurrentRandomNums.length; k++) {
			mRandomNum = (int) (Math.random() * 1000);
			mCurrentRandomNums[k] = mRandomNum;
		}
		MobclickAgent.onEvent(EditorActivity.this, "ShakeRandom");
	}

	/**
	 * Returns the cached bitmap for a raw resource id, keyed by the id as a decimal string. On a
	 * miss it decodes at RGB_565, two bytes per pixel, and stores the result under the same key,
	 * so BitmapWorkerTask and this method share entries.
	 */
	public Bitmap readBitMap(int resId) {
		Bitmap bitmap = BitmapCacheLru.get(String.valueOf(resId));
		if (bitmap == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// try-with-resources closes the stream even when decoding fails; an IOException is
			// logged and bitmap stays null.
			try (InputStream is = this.getResources().openRawResource(resId)) {
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapCacheLru.put(String.valueOf(resId), bitmap);
		}
		return bitmap;
	}

	// 将控件绘制成位图
	public Bitmap convertViewToBitmap(View view) {
		// Lays the view out as a widthPixels square before drawing: at 1080 px it is measured and
		// placed at 1080 x 1080. The result is the view's drawing cache, or null when none could
		// be built.
		view.measure(MeasureSpec.makeMeasureSpec(widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(widthPixels, MeasureSpec.EXACTLY));
		view.layout(0, 0, widthPixels, widthPixels);
		int iSize = dip2px(this, 320);
		if (iSize > view.getMeasuredWidth()) {
			iSize = view.getMeasuredWidth();
		}
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap == null) {
			Log.e(LOG_TAG, "convertViewToBitmap bitmap is null.");
		}
		return bitmap;
	}

	/**
	 * With external storage mounted, returns the storage root plus a folder named by appname;
	 * otherwise the app's private files directory.
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			return sdDir.toString() + "/" + appname;
		} else {
			return getFilesDir().getPath();
		}

	}

	// 保存图片到SDCard
	public int saveImage(String picName, boolean showPath) {
		// Returns 0 on success, 2 when external storage is not mounted, checked before any
		// capture, and 1 when creating or writing the file throws. Failures show
		// ErrorMsg.getErrorMsg(0, code) as a toast; success shows the full path only when showPath
		// is true.
		int iReturnCode = 0;

		// 判断存储卡是否可以用
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			String sErrMsg = ErrorMsg.getErrorMsg(0, 2);
			ShowToast(sErrMsg);
			return 2;
		}

		// 获取webview准备保存的位图
		mWebview.setDrawingCacheEnabled(true);
		// Cropped to the centred square of the shorter side, as in the share branch of onClick.
		int iWidth = mWebview.getDrawingCache().getWidth();
		int iHeight = mWebview.getDrawingCache().getHeight();
		int iSide = Math.min(iWidth, iHeight);
		Bitmap webview_bitmap = Bitmap.createBitmap(
				mWebview.getDrawingCache(), (iWidth - iSide) / 2, (iHeight - iSide) / 2,
				iSide, iSide, null, false);
		mWebview.setDrawingCacheEnabled(false);
		if (webview_bitmap == null) {
			Log.e(LOG_TAG, "webview_bitmap is null.");
		}

		//
		String sFilePath = getSDPath();
		try {
			// gCurFilePath is set before writing, so it names the target file even if the write
			// below fails.
			gCurFilePath = sFilePath + "/" + picName;
			File path = new File(sFilePath);
			File file = new File(sFilePath + "/" + picName);
			// mkdirs also creates any missing parent folders.
			if (!path.exists()) {
				Log.d("MagicMirror", "Dir not exist create it " + sFilePath);
				path.mkdirs();
				Log.d("MagicMirror", "Make dir success: " + sFilePath);
			}

			// 写图片
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality argument 50 has no effect; the stream is closed
				// in finally even if compress or flush throws.
				webview_bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			// 扫描文件
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(sFilePath + "/" + picName));
			intent.setData(uri);
			// The media scanner broadcast makes the new file known to gallery apps.
			EditorActivity.this.sendBroadcast(intent);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			iReturnCode = 1;
		} catch (Exception e) {
			e.printStackTrace();
			iReturnCode = 1;
		}

		if (iReturnCode != 0) {
			ShowToast(ErrorMsg.getErrorMsg(0, iReturnCode));
		} else if (showPath) {
			String sText = getResources()
					.getString(R.string.picture_path) + sFilePath
					+ "/" + picName;
			ShowToast(sText);
		}

		return iReturnCode;
	}

	public int savePicture() {
		long currentTime = System.currentTimeMillis();
		// The name is appname, the current milliseconds and .png, so each save gets a new name,
		// shown with its path in a toast.
		String file = appname + currentTime + ".png";
		return saveImage(file, true);
	}

	/**
	 * Created on the main thread, so every case runs there; WebView callbacks, onClick and InitUI
	 * post here to start page initialisation, hide the loading layer, retry a failed WebView setup
	 * and record usage.
	 */
	Handler mHandler = new Handler() {
		// 信息在这里进行传递
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_NET_CONNECTED_FALSE:
				ShowToast(getResources().getString(
						R.string.msg_net_connected_false) );
				break;
			case MSG_SDCARD_FALSE:
				ShowToast(getResources().getString(
						R.string.msg_sdcard_false));
				break;
			case MSG_WX_INSTALLED_FLASE:
				ShowToast(getResources().getString(
						R.string.msg_wx_installed_false));
				break;

			case MSG_START_SHOW_SENDING:

				break;
			case MSG_STOP_SHOW_SENDING:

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
				// The state goes to the page as a JSON literal: concatenating the JSONObject uses
				// its toString, so the URL reads javascript:initHeadEdit({...}). The loading layer
				// is hidden after BasicData.mLoadingTimeSingle milliseconds.
				JSONObject obj = getParamV2();
				String sUrl_init = "javascript:initHeadEdit(" + obj + ")";
				Log.e(LOG_TAG, "MSG_START_INIT_HEADEDIT|url_init:"
						+ sUrl_init);
				mWebview.loadUrl(sUrl_init);
				//
				Message message = mHandler.obtainMessage();
				message.what = MSG_STOP_SHOW_LOADING;
				mHandler.sendMessageDelayed(message,
						BasicData.mLoadingTimeSingle);
				break;
			case MSG_START_INIT_WEBVIEW_ERR:// 重试初始化
				try {
					//
					// 设置webview
					mWebview = (WebView) findViewById(R.id.webview);
					// Repeats the WebView setup of InitUI; a failure here shows a long error toast
					// and nothing schedules another retry.
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setHorizontalScrollBarEnabled(false);// 关闭水平滚动条
					mWebview.setVerticalScrollBarEnabled(false);// 去掉垂直滚动条
					mWebview.setWebChromeClient(new WebChromeClient());
					mWebview.setWebViewClient(new WebViewClient() {
						// 消息处理区
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							// 初始化头像
							Message message = mHandler.obtainMessage();
							message.what = MSG_START_INIT_HEADEDIT;
							mHandler.sendMessage(message);
						}

						@Override
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
						}

					});
					mWebview.addJavascriptInterface(EditorActivity.this,
							"headEdit");
					mWebview.loadUrl("file:///android_asset/headEdit.html");
					mWebview.reload();
					//
				} catch (Exception e) {
					e.printStackTrace();
					ShowToastForErrTips(getResources().getString(
							R.string.msg_open_fault));
				}
				break;
			case MSG_EDIT_RECORD1:// 用户行为统计
				try {
					JSONObject obj_tmp = getParamV2();
					// Records the current state with a sex code of 1 for row 0 and 2 for row 1;
					// the record type uses the same number.
					int iSexual = 0;
					if (mSexual == 0) {
						iSexual = 1;
					}else {
						iSexual = 2;
					}
					int iRecordType = iSexual;
					//
					Log.e(LOG_TAG,iSexual+"|"+iRecordType+"|"+obj_tmp.toString());
					mBasicDataApplication.getRecordHelper().addRecord1(iSexual, iRecordType, obj_tmp);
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

	// 将数组转换成为列表
	private List<Integer> getListByArray(Integer[] arrDatas) {
		// Copies an Integer array into a new ArrayList in the same order; an empty array gives an
		// empty list.
		List<Integer> list = new ArrayList();
		for (int i = 0; i < arrDatas.length; i++) {
			list.add(Integer.valueOf(arrDatas[i]));
		}
		return list;
	}

	void setIndexNumAndColorByPerson(JSONObject obj_init) {
		// Writes a saved person into the shared tables. The row is 1 minus the JSON sexual id, the
		// inverse of the mapping in getParamV2: id 1 goes to row 0 and id 0 to row 1.
		try {
			int iSexualId = obj_init.getJSONObject("sexual").getInt("id");
			int iHairId = obj_init.getJSONObject("hair").getInt("id");
			String sHairColor = obj_init.getJSONObject("hair").getString(
					"color");
			int iFaceId = obj_init.getJSONObject("face").getInt("id");
			String sFaceColor = obj_init.getJSONObject("face").getString(
					"color");
			int iMouseId = obj_init.getJSONObject("mouth").getInt("id");
			int iEyeId = obj_init.getJSONObject("eye").getInt("id");
			int iEyebrowId = obj_init.getJSONObject("eyebrow")
					.getInt("id");
			int iHatId = obj_init.getJSONObject("hat").getInt("id");
			int iBgId = obj_init.getJSONObject("background").getInt("id");
			int iLikeId = obj_init.getJSONObject("hobby").getInt("id");
			int iClothesId = obj_init.getJSONObject("cloth").getInt("id");
			int iQipaoId = obj_init.getJSONObject("bubble").getInt("id");
			int iFeatureId = obj_init.getJSONObject("feature")
					.getInt("id");
			int iGlassId = obj_init.getJSONObject("glass").getInt("id");
			int iExprssId = obj_init.getJSONObject("express").getInt("id");
			// Every key is read before anything is written, so a missing key throws JSONException
			// before the first store and the tables keep their earlier values.
			int iNoseId = obj_init.getJSONObject("nose").getInt("id");

			//
			int iSexual_Index = 1 - iSexualId;
			//
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_HAIR] = iHairId;
			mBasicDataApplication.itemIndexsColor[iSexual_Index][mBasicDataApplication.INDEX_HAIRCOLOR] = sHairColor;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_FACE] = iFaceId;
			mBasicDataApplication.itemIndexsColor[iSexual_Index][mBasicDataApplication.INDEX_SKINCOLOR] = sFaceColor;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_EYEBROWS] = iEyebrowId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_EYE] = iEyeId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_MOUSE] = iMouseId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_NOSE] = iNoseId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_FEATURE] = iFeatureId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_GLASS] = iGlassId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_CLOTHES] = iClothesId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_HAT] = iHatId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_LIKE] = iLikeId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_BLACKGROUD] = iBgId;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_EXP] = iExprssId;
			// Bubble and transform are set to 0 whatever the JSON holds, so an edited person
			// starts without them.
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_QIPAO] = 0;
			mBasicDataApplication.itemIndexsNum[iSexual_Index][mBasicDataApplication.INDEX_BIANSHEN] = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a person JSON to grid positions, one slot per type from 0 to LAST_INDEX: each id or
	 * color string is looked up in the application's position maps, with hair and clothes taken
	 * from the male maps for sexual id 1 and the female ones for id 0. The transform slot stays 0,
	 * and all slots stay 0 on a JSONException, since every read comes before the writes.
	 */
	int[] getIndexPos(JSONObject obj_init) {
		int iCount = 1 + mBasicDataApplication.LAST_INDEX;
		int[] iIndexPos = new int[iCount];

		// 解析数据，生成json对象
		try {
			int iSexualId = obj_init.getJSONObject("sexual").getInt("id");
			int iHairId = obj_init.getJSONObject("hair").getInt("id");
			String sHairColor = obj_init.getJSONObject("hair").getString(
					"color");
			int iFaceId = obj_init.getJSONObject("face").getInt("id");
			String sFaceColor = obj_init.getJSONObject("face").getString(
					"color");
			int iMouseId = obj_init.getJSONObject("mouth").getInt("id");
			int iEyeId = obj_init.getJSONObject("eye").getInt("id");
			int iEyebrowId = obj_init.getJSONObject("eyebrow")
					.getInt("id");
			int iHatId = obj_init.getJSONObject("hat").getInt("id");
			int iBgId = obj_init.getJSONObject("background").getInt("id");
			int iLikeId = obj_init.getJSONObject("hobby").getInt("id");
			int iClothesId = obj_init.getJSONObject("cloth").getInt("id");
			int iQipaoId = obj_init.getJSONObject("bubble").getInt("id");
			int iFeatureId = obj_init.getJSONObject("feature")
					.getInt("id");
			int iGlassId = obj_init.getJSONObject("glass").getInt("id");
			int iExprssId = obj_init.getJSONObject("express").getInt("id");
			int iNoseId = obj_init.getJSONObject("nose").getInt("id");

			int iHaircolorIndex = mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS().get(
					sHairColor);
			int iFaceIndex = mBasicDataApplication.get_FACE_PIC_INDEX_POS().get(iFaceId);
			int iSkincolorIndex = mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS().get(
					sFaceColor);
			int iMouseIndex = mBasicDataApplication.get_MOUSE_PIC_INDEX_POS().get(iMouseId);
			int iEyeIndex = mBasicDataApplication.get_EYE_PIC_INDEX_POS().get(iEyeId);
			int iEyebrowsIndex = mBasicDataApplication.get_EYEBROWS_PIC_INDEX_POS().get(iEyebrowId);
			int iHatIndex = mBasicDataApplication.get_HAT_PIC_INDEX_POS().get(iHatId);
			int iBgIndex = mBasicDataApplication.get_BG_PIC_INDEX_POS().get(iBgId);
			int iLikeIndex = mBasicDataApplication.get_LIKE_PIC_INDEX_POS().get(iLikeId);
			int iQipaoIndex = mBasicDataApplication.get_QIPAO_PIC_INDEX_POS().get(iQipaoId);
			int iFeatureIndex = mBasicDataApplication.get_FEATURE_PIC_INDEX_POS().get(iFeatureId);
			int iGlassIndex = mBasicDataApplication.get_GLASS_PIC_INDEX_POS().get(iGlassId);
			int iExprssIndex = mBasicDataApplication.get_EXP_PIC_INDEX_POS().get(iExprssId);
			int iNoseIndex = mBasicDataApplication.get_NOSE_PIC_INDEX_POS().get(iNoseId);

			int iHairIndex = 0;
			int iClothesIndex = 0;
			if (iSexualId == 1) {
				iHairIndex = mBasicDataApplication.get_HAIR_MAN_PIC_INDEX_POS().get(iHairId);
				iClothesIndex = mBasicDataApplication.get_CLOTHES_MAN_PIC_INDEX_POS().get(
						iClothesId);
			}
			if (iSexualId == 0) {
				iHairIndex = mBasicDataApplication.get_HAIR_FEMALE_PIC_INDEX_POS().get(iHairId);
				iClothesIndex = mBasicDataApplication.get_CLOTHES_FEMALE_PIC_INDEX_POS().get(
						iClothesId);
			}

			//
			iIndexPos[mBasicDataApplication.INDEX_HAIR] = iHairIndex;
			iIndexPos[mBasicDataApplication.INDEX_HAIRCOLOR] = iHaircolorIndex;
			iIndexPos[mBasicDataApplication.INDEX_FACE] = iFaceIndex;
			iIndexPos[mBasicDataApplication.INDEX_SKINCOLOR] = iSkincolorIndex;
			iIndexPos[mBasicDataApplication.INDEX_EYEBROWS] = iEyebrowsIndex;
			iIndexPos[mBasicDataApplication.INDEX_EYE] = iEyeIndex;
			iIndexPos[mBasicDataApplication.INDEX_MOUSE] = iMouseIndex;
			iIndexPos[mBasicDataApplication.INDEX_NOSE] = iNoseIndex;
			iIndexPos[mBasicDataApplication.INDEX_FEATURE] = iFeatureIndex;
			iIndexPos[mBasicDataApplication.INDEX_GLASS] = iGlassIndex;
			iIndexPos[mBasicDataApplication.INDEX_CLOTHES] = iClothesIndex;
			iIndexPos[mBasicDataApplication.INDEX_HAT] = iHatIndex;
			iIndexPos[mBasicDataApplication.INDEX_LIKE] = iLikeIndex;
			iIndexPos[mBasicDataApplication.INDEX_BLACKGROUD] = iBgIndex;
			iIndexPos[mBasicDataApplication.INDEX_EXP] = iExprssIndex;
			iIndexPos[mBasicDataApplication.INDEX_QIPAO] = iQipaoIndex;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return iIndexPos;
	}

	// 头像参数(调用javascript接口)版本v2
	private String getPicIndexParamV2(int iSexual, int iTypeIndex, int iIndex) {

		// For color types the argument is the Show list resource string without its first three
		// characters, prefixed with # and wrapped in single quotes for JavaScript; for other types
		// it is the Index list number at iIndex.
		String sReturn = "";

		if (iTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR
				|| iTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
			String str = getResources().getString(
					listAllTypeElemShow.get(iTypeIndex).get(iIndex));
			sReturn = "'" + "#" + str.substring(3, str.length()) + "'";
		} else {
			int iPosValue = listAllTypeElemIndex.get(iTypeIndex).get(iIndex);
			sReturn = iPosValue + "";
		}
		return sReturn;
	}

	// 头像参数(调用javascript接口)
	private String getPicIndexParam(int iSexual, int iTypeIndex, int iIndex) {

		// Returns the same argument as getPicIndexParamV2 for the same type and position.
		String sReturn = "";

		// 添加颜色类型
		if (iTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || iTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
			String str = getResources().getString(
					listAllTypeElemShow.get(iTypeIndex).get(iIndex));
			sReturn = "'" + "#" + str.substring(3, str.length()) + "'";
		} else {
			int iPosValue = listAllTypeElemIndex.get(iTypeIndex).get(iIndex);
			sReturn = iPosValue + "";
		}
		return sReturn;
	}

	// app参数(调用javascript接口)版本v2
	private JSONObject getParamV2() {
		// Builds the page's state object from the current sex row: one object per part with its
		// stored id, hair and face also carrying their color strings, and x and y fixed at 0. Any
		// exception gives null instead of a partial object.
		JSONObject objReturn = new JSONObject();

		try {
			JSONObject objSexual = new JSONObject();
			int iSexualIdTmp = 0;
			// The page's sexual id is the inverse of mSexual: 1 for row 0 and 0 for row 1.
			if (mSexual == 0) {
				iSexualIdTmp = 1;
			} else if (mSexual == 1) {
				iSexualIdTmp = 0;
			}
			objSexual.put("id", iSexualIdTmp);

			JSONObject objHair = new JSONObject();
			objHair.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAIR]);
			objHair.put("color", mBasicDataApplication.itemIndexsColor[mSexual][mBasicDataApplication.INDEX_HAIRCOLOR]);
			objHair.put("x", 0);
			objHair.put("y", 0);
			JSONObject objFace = new JSONObject();
			objFace.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_FACE]);
			objFace.put("color", mBasicDataApplication.itemIndexsColor[mSexual][mBasicDataApplication.INDEX_SKINCOLOR]);
			objFace.put("x", 0);
			objFace.put("y", 0);
			JSONObject objMouth = new JSONObject();
			objMouth.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_MOUSE]);
			objMouth.put("x", 0);
			objMouth.put("y", 0);
			JSONObject objEye = new JSONObject();
			objEye.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EYE]);
			objEye.put("x", 0);
			objEye.put("y", 0);
			JSONObject objEyebrow = new JSONObject();
			objEyebrow.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EYEBROWS]);
			objEyebrow.put("x", 0);
			objEyebrow.put("y", 0);
			JSONObject objHat = new JSONObject();
			objHat.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_HAT]);
			objHat.put("x", 0);
			objHat.put("y", 0);
			JSONObject objHobby = new JSONObject();
			objHobby.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_LIKE]);
			objHobby.put("x", 0);
			objHobby.put("y", 0);
			JSONObject objCloth = new JSONObject();
			objCloth.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_CLOTHES]);
			objCloth.put("x", 0);
			objCloth.put("y", 0);
			JSONObject objBubble = new JSONObject();
			// 气泡下标为1时按0处理
			int iTmp = mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_QIPAO];
			if (iTmp == 1) {
				iTmp = 0;
			}
			objBubble.put("id", iTmp);
			//
			objBubble.put("x", 0);
			objBubble.put("y", 0);
			JSONObject objFeature = new JSONObject();
			objFeature.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_FEATURE]);
			objFeature.put("x", 0);
			objFeature.put("y", 0);
			JSONObject objGlass = new JSONObject();
			objGlass.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_GLASS]);
			objGlass.put("x", 0);
			objGlass.put("y", 0);
			JSONObject objExpress = new JSONObject();
			objExpress.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_EXP]);
			objExpress.put("x", 0);
			objExpress.put("y", 0);
			JSONObject objNose = new JSONObject();
			objNose.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_NOSE]);
			objNose.put("x", 0);
			objNose.put("y", 0);
			JSONObject objBackground = new JSONObject();
			objBackground.put("id", mBasicDataApplication.itemIndexsNum[mSexual][mBasicDataApplication.INDEX_BLACKGROUD]);
			objBackground.put("x", 0);
			objBackground.put("y", 0);
			//
			objReturn.put("sexual", objSexual);
			objReturn.put("hair", objHair); // 发色
			objReturn.put("face", objFace); // 肤色
			objReturn.put("mouth", objMouth);
			objReturn.put("eye", objEye);
			objReturn.put("eyebrow", objEyebrow);
			objReturn.put("hat", objHat);
			objReturn.put("hobby", objHobby);
			objReturn.put("cloth", objCloth);
			objReturn.put("feature", objFeature);
			objReturn.put("glass", objGlass);
			objReturn.put("express", objExpress);
			objReturn.put("nose", objNose);
			objReturn.put("background", objBackground);
			objReturn.put("bubble", objBubble);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return objReturn;
	}

	private String getJsFun(int iTypeIndex) {
		// Looks up the page's JavaScript function name for a type from the string resource in
		// ALL_PART_JSFUN.
		return getResources().getString(mBasicDataApplication.ALL_PART_JSFUN[iTypeIndex]);
	}

	// 获取颜色参数
	private String getColorParam(int iSexual, int iTypeIndex, int iIndex) {
		// For the two color types returns the Show list resource string without its first three
		// characters; for any other type returns an empty string.
		String sTypeParam = "";
		if (iTypeIndex == mBasicDataApplication.INDEX_HAIRCOLOR || iTypeIndex == mBasicDataApplication.INDEX_SKINCOLOR) {
			sTypeParam = getResources().getString(
					listAllTypeElemShow.get(iTypeIndex).get(iIndex))
					.substring(3);

		}

		return sTypeParam;
	}

	// 元素网格的适配器
	public class GridViewSimpleAdapter extends BaseAdapter {
		/**
		 * list is the Show list for this type, holding the resource id drawn in each cell.
		 */
		Context mcontext;
		private List<Integer> list;
		/**
		 * Starts at 0 and is set by setTypeIndex right after construction in InitOp.
		 */
		int typeindex = 0;

		public GridViewSimpleAdapter(Context context, List<Integer> list) {
			this.mcontext = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses convertView when given; a new cell gets a height of heightdp_griditem converted
		 * to pixels.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mcontext).inflate(
						R.layout.tab_griditem, null);
				view.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.WRAP_CONTENT, dip2px(
								EditorActivity.this, heightdp_griditem)));
			}

			// For color types, the select cell is highlighted when the stored color is not one of
			// the preset colors, that is after a picker choice; a preset cell is highlighted when
			// its value string equals the stored color.
			if (typeindex == mBasicDataApplication.INDEX_HAIRCOLOR) {
				if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position]
						.equals("select")) {
					String sColor = mBasicDataApplication.itemIndexsColor[mSexual][typeindex];
					if (mBasicDataApplication.get_HAIRCOLOR_PIC_SHOW_POS()
							.containsKey(sColor)) {
						view.setBackgroundResource(R.color.white);
					} else {
						view.setBackgroundResource(R.color.gridview_selected_green);
					}
				} else {
					if (mBasicDataApplication.HAIRCOLOR_PIC_SHOW_VALUE[position]//否则进行正常匹配
							.equals(mBasicDataApplication.itemIndexsColor[mSexual][typeindex])) {
						view.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						view.setBackgroundResource(R.color.white);
					}
				}
			} else if (typeindex == mBasicDataApplication.INDEX_SKINCOLOR) {
				if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position]
						.equals("select")) {
					String sColor = mBasicDataApplication.itemIndexsColor[mSexual][typeindex];
					if (mBasicDataApplication.get_SKINCOLOR_PIC_SHOW_POS()
							.containsKey(sColor)) {
						view.setBackgroundResource(R.color.white);
					} else {
						view.setBackgroundResource(R.color.gridview_selected_green);
					}
				} else {
					if (mBasicDataApplication.SKINCOLOR_PIC_SHOW_VALUE[position]//否则进行正常匹配
							.equals(mBasicDataApplication.itemIndexsColor[mSexual][typeindex])) {
						view.setBackgroundResource(R.color.gridview_selected_green);
					} else {
						view.setBackgroundResource(R.color.white);
					}
				}
			} else {

				// Other types are highlighted when this cell's Index list value equals the stored
				// number written by the click handler.
				if (listAllTypeElemIndex.get(typeindex).get(position) == mBasicDataApplication.itemIndexsNum[mSexual][typeindex]) {
					view.setBackgroundResource(R.color.gridview_selected_green);
				} else {
					view.setBackgroundResource(R.color.white);
				}
			}
			//
			if (typeindex == mBasicDataApplication.INDEX_HAIRCOLOR) {
				ImageView img = (ImageView) view
						.findViewById(R.id.itemimage);
				// Color swatches are set as background resources; the other types use the async
				// bitmap path below.
				img.setBackgroundResource(list
						.get(position));
			} else if (typeindex == mBasicDataApplication.INDEX_SKINCOLOR) {
				ImageView img = (ImageView) view
						.findViewById(R.id.itemimage);
				img.setBackgroundResource(list
						.get(position));
			} else {
				ImageView img = (ImageView) view
						.findViewById(R.id.itemimage);
				// A recycled cell takes only the bitmap of the position it now shows.
				img.setTag(list.get(position));

				Bitmap bmp = BitmapCacheLru.get(String.valueOf(list
						.get(position)));

				if (bmp == null) {
					// The image is cleared first so a reused cell does not show its previous
					// picture while the task decodes; the tag set above decides whether the result
					// is applied.
					img.setImageBitmap(null);
					BitmapWorkerTask task = new BitmapWorkerTask(img);
					task.execute(list.get(position));
				} else {
					img.setImageBitmap(bmp);
				}
			}

			return view;
		}

		public void setTypeIndex(int index) {
			this.typeindex = index;
		}
	}

	// 异步加载
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		/**
		 * The weak reference lets a discarded cell be collected while decoding runs.
		 */
		private final WeakReference<ImageView> imageViewReference;
		/**
		 * Resource id being decoded, kept so onPostExecute can compare it with the view's tag.
		 */
		private int data = 0;

		public BitmapWorkerTask(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Integer... params) {
			data = params[0];
			//
			Bitmap bmp = null;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try (InputStream is = getResources().openRawResource(data)) {
				bmp = BitmapFactory.decodeStream(is, null, options);
			} catch (IOException e) {
				e.printStackTrace();
			}
			//
			if (bmp == null) {
				Log.e(LOG_TAG, "doInBackground bitmap==null|" + data);
			}
			// The result goes into the shared cache under the same key that getView and readBitMap
			// use.
			BitmapCacheLru.put(String.valueOf(data), bmp);
			//
			return bmp;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bmp) {
			if (imageViewReference != null && bmp != null) {
				final ImageView imageView = imageViewReference.get();
				// The bitmap is applied only if the view still shows the same resource id; a cell
				// reused for another position in the meantime has a different tag and is left
				// alone.
				if (imageView != null && Integer.valueOf(data).equals(imageView.getTag())) {
					imageView.setImageBitmap(bmp);
				}
			}
		}
	}

	// 适配器
	private class MyPageAdapter extends PagerAdapter {
		/**
		 * Holds the grid views directly; each page object is the view itself.
		 */
		private List<View> list;

		private MyPageAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * Removes the page view at that position from the pager; the view stays in the list for
		 * later reuse by instantiateItem.
		 */
		@Override
		public void destroyItem(View view, int arg1, Object arg2) {
			((ViewPager) view).removeView(list.get(arg1));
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
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
			// and rebuild them.
			return POSITION_NONE;
		}

		/**
		 * Adds the stored view to the pager and returns it as the page key, which isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object key) {
			return view == key;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved or restored; the pages come from listGridViews each time.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/*
	 * 函数功能：像素转换为dip 像素转换为dip的函数： 参数：
	 * 
	 * @param context
	 * 
	 * @param pxValue 像素大小
	 * 
	 * @return dip大小
	 */
	public static int px2dip(Context context, float pxValue) {
		// Divides by the display density and rounds half up: 1080 px at density 3 gives (int)(360
		// + 0.5) = 360 dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/*
	 * 函数功能：dip转换为像素 dip转换像素的函数 参数 :
	 * 
	 * @param context
	 * 
	 * @param dipValue dip大小
	 * 
	 * @return 像素大小
	 */
	public static int dip2px(Context context, float dipValue) {
		// Multiplies by the display density and rounds half up: 40 dp at density 2.75 gives
		// (int)(110 + 0.5) = 110 px, and 45 dp gives (int)(123.75 + 0.5) = 124 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
