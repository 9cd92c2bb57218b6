// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/** A platform an SSO handler adds; directShare runs its click listener. */
public class CustomPlatform {

	public String mKeyword;
	public String mShowWord;
	public int mIcon;
	public int mGrayIcon;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String keyword, String showWord, int icon) {
		mKeyword = keyword;
		mShowWord = showWord;
		mIcon = icon;
	}
}
