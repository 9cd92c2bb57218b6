/*
 * Each button click records its own analytics event, runs the checks and then builds the share. QQ
 * friend and QZone shares go through the Tencent instance with a parameter bundle. WeChat chat and
 * Moments shares go through the registered IWXAPI with a webpage message. Both clients are created
 * once in onCreate and reused for every click. Failures reach the user only as bottom toasts,
 * either from the checks or from the QQ error callback.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Shares the app's link (shareapp_url, with its title and summary) to QQ, QZone, WeChat and
 * Moments, with the same network and WeChat checks as ShareHelperActivity.
 */
public class ShareAppActivity extends Activity implements OnClickListener {

	/**
	 * Created in onCreate; every share click reuses this client and wx_api.
	 */
	private Tencent mTencent;
	private IWXAPI wx_api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareapp);
		getWindow().setWindowAnimations(R.style.Dialog_WindowAnim);
		findViewById(R.id.button_share_qqhaoyou).setOnClickListener(this);
		findViewById(R.id.button_share_qzone).setOnClickListener(this);
		findViewById(R.id.button_share_weixin).setOnClickListener(this);
		findViewById(R.id.button_share_pengyouquan).setOnClickListener(this);
		findViewById(R.id.button_share_close).setOnClickListener(this);

		// Placeholder app ids, as in ShareHelperActivity.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wx_api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_share_close:
			finish();
			break;
		case R.id.button_share_qqhaoyou:
			// The event is logged before the network check, so a click that stops at a check is
			// still counted.
			MobclickAgent.onEvent(this, "BtnShareAppQQ");
			if (checkNetwork()) {
				shareToQQ(0);
			}
			break;
		case R.id.button_share_qzone:
			MobclickAgent.onEvent(this, "BtnShareAppQZONE");
			if (checkNetwork()) {
				shareToQQ(1);
			}
			break;
		case R.id.button_share_weixin:
			MobclickAgent.onEvent(this, "BtnShareAppWX");
			// The && short-circuits: with no network, only the network toast appears and the
			// WeChat install check is skipped.
			if (checkNetwork() && checkWeixin()) {
				shareToWeixin(SendMessageToWX.Req.WXSceneSession);
			}
			break;
		case R.id.button_share_pengyouquan:
			MobclickAgent.onEvent(this, "BtnShareAppPYQ");
			if (checkNetwork() && checkWeixin()) {
				shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
			}
			break;
		default:
			break;
		}
	}

	/** cflag 0 shares to a QQ friend, 1 to QZone; req_type 1 is a link. */
	private void shareToQQ(int cflag) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", getString(R.string.shareapp_url));
		params.putString("title", getString(R.string.shareapp_title));
		params.putString("summary", getString(R.string.shareapp_summary));
		params.putString("appName", getString(R.string.app_name));
		params.putInt("cflag", cflag);
		// Only an error reaches the user, as a toast of its message; completing or cancelling does
		// nothing.
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onComplete(JSONObject response) {
			}

			@Override
			public void onError(UiError error) {
				ShowToast(error.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void shareToWeixin(int scene) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = getString(R.string.shareapp_url);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = page;
		message.title = getString(R.string.shareapp_title);
		message.description = getString(R.string.shareapp_summary);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current milliseconds make each request's transaction tag different from the previous
		// one.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		// WXSceneSession sends the link to a chat and WXSceneTimeline posts it to Moments, as
		// chosen in onClick.
		req.scene = scene;
		wx_api.sendReq(req);
	}

	private boolean checkNetwork() {
		// getActiveNetworkInfo returns null when no network is active, which is treated as
		// offline, the same as an unavailable network.
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			ShowToast(getString(R.string.msg_net_connected_false));
			return false;
		}
		return true;
	}

	private boolean checkWeixin() {
		try {
			// Called only for its exception: when the WeChat package is not installed,
			// NameNotFoundException is thrown, which shows the toast and returns false.
			getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			ShowToast(getString(R.string.msg_wx_installed_false));
			return false;
		}
	}

	private void ShowToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Places the toast at the bottom centre with no offset.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
