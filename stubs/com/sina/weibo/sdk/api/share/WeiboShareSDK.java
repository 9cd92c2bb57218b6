// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: only the members
// this project calls.
// A send is an ACTION_SEND Intent to the Weibo app's package carrying the image bytes.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInWeiboShareAPI(context, appKey);
	}

	private static class StandInWeiboShareAPI implements IWeiboShareAPI {
		private final Context mContext;
		private final String mAppKey;
		private IWeiboDownloadListener mDownloadListener;

		StandInWeiboShareAPI(Context context, String appKey) {
			mContext = context;
			mAppKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WBConstants.WEIBO_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return isWeiboAppInstalled();
		}

		/**
		 * Does nothing in this stub, whereas the real SDK's registerApp registers the app key with
		 * the installed Weibo client.
		 */
		@Override
		public void registerApp() {
		}

		@Override
		public boolean sendRequest(SendMessageToWeiboRequest request) {
			if (!isWeiboAppInstalled()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage(WBConstants.WEIBO_PACKAGE);
			intent.putExtra(WBConstants.EXTRA_APP_KEY, mAppKey);
			intent.putExtra(WBConstants.EXTRA_TRANSACTION, request.transaction);
			if (request.message != null && request.message.mediaObject != null) {
				intent.putExtra(WBConstants.EXTRA_IMAGE_DATA, request.message.mediaObject.imageData);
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
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			// In this stub the listener is only stored and never called, while the real SDK can
			// call onCancel when the user declines to download Weibo.
			mDownloadListener = listener;
		}

		@Override
		public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
			if (intent == null || !intent.hasExtra(WBConstants.EXTRA_ERR_CODE)) {
				return;
			}
			BaseResponse reply = new BaseResponse();
			reply.errCode = intent.getIntExtra(WBConstants.EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			reply.errMsg = intent.getStringExtra(WBConstants.EXTRA_ERR_MSG);
			response.onResponse(reply);
		}
	}
}
