// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: only the
// members this project calls.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	/**
	 * checkSignature is ignored here, whereas the real SDK uses it to decide whether to verify the
	 * WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context, appId);
	}

	private static class StandInWXAPI implements IWXAPI {
		private final Context mContext;
		private String mAppId;

		StandInWXAPI(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public void registerApp(String appId) {
			// This only stores the id for later sends; the real SDK registers it with the
			// installed WeChat app.
			mAppId = appId;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage(WECHAT_PACKAGE);
			intent.putExtra(EXTRA_APP_ID, mAppId);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			intent.putExtra(EXTRA_SCENE, req.scene);
			if (req.message != null) {
				if (req.message.mediaObject instanceof WXImageObject) {
					intent.putExtra(EXTRA_IMAGE_DATA, ((WXImageObject) req.message.mediaObject).imageData);
				}
				if (req.message.mediaObject instanceof WXWebpageObject) {
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
					intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
				}
				intent.putExtra(EXTRA_THUMB_DATA, req.message.thumbData);
			}
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}
	}
}
