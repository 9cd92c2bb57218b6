// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves: only the members
// this project calls. Nothing reaches a server: a send or avatar change is an ACTION_SEND Intent to
// the QQ app's package carrying the Bundle the caller handed over, sign-in opens a session only
// when QQ is installed, and every listener callback is posted to the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class Tencent {

	/** Package of the QQ app. */
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/** Extra of every Intent to QQ: the app id given to createInstance. */
	public static final String EXTRA_APP_ID = "com.tencent.tauth.appid";

	/** UiError message when QQ is not installed. */
	public static final String MSG_NOT_INSTALLED = "没有安装QQ客户端";

	/** UiError message when QQ takes no such Intent. */
	public static final String MSG_SEND_FAILED = "无法打开QQ客户端";

	private final String mAppId;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mOpenId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Only checks that login ran; the real SDK also needs an access token that has not expired.
	 */
	public boolean isSessionValid() {
		return mOpenId != null;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/** Opens a session when QQ is installed (onComplete with the openid), else onError. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		if (!isQQInstalled(activity)) {
			postError(listener, MSG_NOT_INSTALLED);
			return;
		}
		mOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		// Unlike the real SDK, the reply has no access_token or expires_in, only ret, openid and
		// scope.
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", mOpenId);
			response.put("scope", scope);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	/** Hands imageLocalUrl and the other params to QQ. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		String path = params.getString("imageLocalUrl");
		send(activity, params, path == null ? null : Uri.fromFile(new File(path)), listener);
	}

	/** Hands the picture (a file:// path) to QQ. */
	public void setAvatar(Activity activity, Bundle params, IUiListener listener) {
		String picture = params.getString("picture");
		send(activity, params, picture == null ? null : Uri.parse(picture), listener);
	}

	/** No server here: does nothing. */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, Object listener,
			Object state) {
	}

	private void send(final Activity activity, final Bundle params, final Uri stream,
			final IUiListener listener) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isQQInstalled(activity)) {
					listener.onError(new UiError(MSG_NOT_INSTALLED));
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.setPackage(QQ_PACKAGE);
				intent.putExtras(params);
				intent.putExtra(EXTRA_APP_ID, mAppId);
				if (stream != null) {
					intent.putExtra(Intent.EXTRA_STREAM, stream);
				}
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					listener.onError(new UiError(MSG_SEND_FAILED));
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("target", QQ_PACKAGE);
					for (String key : params.keySet()) {
						response.put(key, params.get(key));
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(response);
			}
		});
	}

	private void postError(final IUiListener listener, final String message) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(message));
			}
		});
	}

	private static boolean isQQInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
