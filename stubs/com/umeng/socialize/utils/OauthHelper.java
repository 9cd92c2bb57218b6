// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Tokens per platform in the SharedPreferences file PREFS_NAME. */
public class OauthHelper {

	public static final String PREFS_NAME = "umeng_socialize_oauth";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** {token, expiry} as saved, or an empty array when no token is stored. */
	public static String[] getAccessToken(Context context, SHARE_MEDIA media) {
		SharedPreferences sp = prefs(context);
		String token = sp.getString(media + "_token", null);
		if (token == null) {
			return new String[0];
		}
		return new String[] {token, sp.getString(media + "_expires", null)};
	}

	public static void saveAccessToken(Context context, SHARE_MEDIA media, String token, String expiry) {
		prefs(context).edit().putString(media + "_token", token).putString(media + "_expires", expiry).commit();
	}

	public static void setUsid(Context context, SHARE_MEDIA media, String usid) {
		prefs(context).edit().putString(media + "_usid", usid).commit();
	}
}
