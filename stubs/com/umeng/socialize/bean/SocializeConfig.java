// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one configuration every service shares: SSO handlers by request code, custom platforms by
 * SHARE_MEDIA, and the app platforms that directShare hands to an installed app.
 */
public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();
	private static SHARE_MEDIA sSelectedPlatform;

	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final Map<SHARE_MEDIA, CustomPlatform> mCustomPlatforms = new HashMap<SHARE_MEDIA, CustomPlatform>();
	private final Set<SHARE_MEDIA> mAppPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);
	private final List<SocializeListeners.SnsPostListener> mListeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public static void setSelectedPlatfrom(SHARE_MEDIA media) {
		sSelectedPlatform = media;
	}

	public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	public synchronized void addSsoHandler(SHARE_MEDIA media, int requestCode, UMSsoHandler handler,
			CustomPlatform platform) {
		mSsoHandlers.put(requestCode, handler);
		mCustomPlatforms.put(media, platform);
	}

	public synchronized CustomPlatform getCustomPlatform(SHARE_MEDIA media) {
		return mCustomPlatforms.get(media);
	}

	/** Lets directShare hand the media to that platform's app (enable true) or stops it. */
	public synchronized void supportAppPlatform(Context context, SHARE_MEDIA media, String descriptor,
			boolean enable) {
		if (enable) {
			mAppPlatforms.add(media);
		} else {
			mAppPlatforms.remove(media);
		}
	}

	public synchronized boolean isAppPlatformSupported(SHARE_MEDIA media) {
		return mAppPlatforms.contains(media);
	}
}
