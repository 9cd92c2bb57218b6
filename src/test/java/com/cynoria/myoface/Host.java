/*
 * Static helpers that play the device around the app. They run queued main-looper work, fake the
 * WebView page-load callback and read back the URLs it loaded. They also set storage and network
 * state and register other installed apps that accept shares. Each one works through the test
 * runner's shadow objects rather than real system services.
 */
package com.cynoria.myoface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;

import com.cynoria.myoface.host.ShadowRecordingWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The host's part in tests: what a device, its other apps and a real WebView would do. */
final class Host {

	private Host() {
	}

	static void idle() {
		// Runs the tasks due on the main looper, so work posted by clicks, callbacks and other
		// threads completes before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A real WebView calls onPageFinished once the page has loaded. */
	static void pageFinished(WebView webView) {
		// Reports the last loaded URL as the finished page; the activity must already have set a
		// WebViewClient on this view.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		idle();
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	static List<String> loadedUrls(WebView webView) {
		// Works only while ShadowRecordingWebView is the shadow bound to WebView; Shadow.extract
		// returns whatever shadow is bound, so any other type fails this cast.
		return ((ShadowRecordingWebView) Shadow.extract(webView)).loadedUrls;
	}

	static String latestToast() {
		// Idles first so a toast posted to the looper has been shown before its text is read.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void storageCard(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
	}

	static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected installs an active Wi-Fi network in the connected state; not connected leaves
		// no active network at all (null) rather than a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Installs another app, with an activity that takes ACTION_SEND of images and text. */
	static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// One resolve entry per MIME type, so ACTION_SEND for any image, any text or plain text
		// resolves to packageName.ShareActivity.
		for (String type : new String[] { "image/*", "text/*", "text/plain" }) {
			ResolveInfo share = new ResolveInfo();
			share.activityInfo = new ActivityInfo();
			share.activityInfo.packageName = packageName;
			share.activityInfo.name = packageName + ".ShareActivity";
			share.activityInfo.applicationInfo = info.applicationInfo;
			pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), share);
		}
	}

}
