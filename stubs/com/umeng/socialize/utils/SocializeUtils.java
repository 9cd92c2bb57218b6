// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {

	/** No server here: the share is only logged. */
	public static void sendAnalytic(Context context, String descriptor, String content,
			UMediaObject media, String platform) {
		Log.d("SocializeUtils", "share to " + platform + " (" + descriptor + "): text=" + content
				+ ", media=" + media);
	}
}
