/*
 * Holds process-wide state in static fields read and written by the app's activities: loading
 * delays, environment flags, and the shake and sound toggles. It also defines message codes and
 * the request and result codes used between activities. The switch methods turn the two toggles
 * into 1 or 0 and back.
 */
package com.cynoria.myoface;

public class BasicData {
	
	// 是否是最新版
	public static boolean isAppNewVersion = false;

	// 加载间隔时间
	public static int mLoadingTimeSingle = 1000;
	public static int mLoadingTimeDouble = 2000;
	public static int mLoadingTimeHistory = 1000;
	public static int mLoadingTimeRetry = 5000;

	public static boolean isNeverEnterEditorActivity = false;
	public static boolean isNeverEnterEditorActivity2 = false;

	public static boolean isNetConnected = false;
	public static boolean isSDCardAvailable = false;
	public static boolean isWXInstalled = false;
	public static boolean isWBInstalled = false;

	// 是否打开摇一摇
	public static boolean isShakeOn = true;
	// 是否打开MYO音效
	public static boolean isSoundOn = true;
	
	/**
	 * Each message code is distinct within 101 to 113, so a receiver can tell them apart by value
	 * alone.
	 */
	public static final int MSG_NET_CONNECTED_FALSE = 101;
	public static final int MSG_SDCARD_FALSE = 102;
	public static final int MSG_WX_INSTALLED_FLASE = 103;
	public static final int MSG_RECORDING_TOO_SHORT = 104;
	public static final int MSG_START_SHOW_SENDING = 105;
	public static final int MSG_STOP_SHOW_SENDING = 106;
	public static final int MSG_START_SHOW_SAVING = 107;
	public static final int MSG_STOP_SHOW_SAVING = 108;
	public static final int MSG_INSTAGRAM_INSTALLED_FLASE = 109;
	public static final int MSG_WHATSAPP_INSTALLED_FLASE = 110;
	public static final int MSG_LINE_INSTALLED_FLASE= 111;
	public static final int MSG_TUMBLR_INSTALLED_FLASE= 112;
	public static final int MSG_KAKAO_INSTALLED_FLASE= 113;

	/**
	 * ChooseDoubleModeActivity passes REQUEST_CODE when it starts the editor, and returns
	 * REQBACK_CODE as its result when the user goes back.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int REQBACK_CODE = 2;

	public static int getShakeSwitch() {
		if (isShakeOn) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public static int getSoundSwitch() {
		if (isSoundOn) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Any value other than 1, including 0 or a negative number, turns shake off, so
	 * setShakeSwitch(getShakeSwitch()) always keeps the current state.
	 */
	public static void setShakeSwitch(int i) {
		if (i == 1) {
			isShakeOn = true;
		} else {
			isShakeOn = false;
		}
	}
	
	/**
	 * Same rule as the shake switch: only 1 turns sound on, so the value from getSoundSwitch can
	 * be passed back in unchanged.
	 */
	public static void setSoundSwitch(int i) {
		if (i == 1) {
			isSoundOn = true;
		} else {
			isSoundOn = false;
		}
	}

}
