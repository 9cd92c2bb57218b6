// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/** A platform handler; addToSocialSDK puts it in the shared SocializeConfig. */
public abstract class UMSsoHandler {

	/** The entity of the last click; set by the handlers' click listeners. */
	protected static SocializeEntity mEntity;

	protected Context mContext;
	protected CustomPlatform mCustomPlatform;
	protected String mShareContent;
	protected UMediaObject mShareMedia;
	protected String mTitle;
	protected SocializeConfig mSocializeConfig = SocializeConfig.getSocializeConfig();

	/**
	 * Registers createNewPlatform() under the SHARE_MEDIA its keyword names and this handler
	 * under getRequstCode().
	 */
	public void addToSocialSDK() {
		CustomPlatform platform = createNewPlatform();
		mSocializeConfig.addSsoHandler(SHARE_MEDIA.forKeyword(platform.mKeyword), getRequstCode(),
				this, platform);
	}

	public abstract void authorize(Activity activity, SocializeListeners.UMAuthListener listener);

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

	public abstract boolean isClientInstalled();

	protected abstract CustomPlatform createNewPlatform();

	protected abstract void handleOnClick(CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener);

	public abstract int getRequstCode();

	public abstract boolean shareTo();

	protected abstract void sendReport(boolean isSuccess);
}
