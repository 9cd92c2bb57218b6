/*
 * Runs each of the five share handlers the way a share screen would and checks what happens
 * through Robolectric's shadows, plus one test of TokenUtil's expiry check. The share helper
 * registers handler i, sets a PNG file as the media, calls directShare and then drains the main
 * looper so that queued work has run. When install has faked an app that accepts image sends, the
 * share must start a chooser wrapping an ACTION_SEND to that app, carrying a readable PNG copy.
 * When no app is installed, nothing starts and the platform's no-client toast shows.
 */
package com.umeng.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.TokenUtil;
import com.umeng.socialize.instagram.controller.UMInstagramHandler;
import com.umeng.socialize.kakao.controller.UMKakaoHandler;
import com.umeng.socialize.line.controller.UMLineHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.tumblr.controller.UMTumblrHandler;
import com.umeng.socialize.whatsapp.controller.UMWhatsAppHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The five share handlers, run as ShareHelperActivity joins them, and TokenUtil. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandlersTest {

	/**
	 * The three arrays are parallel with handler(i): index i names the same platform in each, e.g.
	 * 3 is INSTAGRAM, com.instagram.android and msg_instagram_installed_false.
	 */
	private static final SHARE_MEDIA[] MEDIA = { SHARE_MEDIA.LINE, SHARE_MEDIA.TUMBLR, SHARE_MEDIA.KAKAO,
			SHARE_MEDIA.INSTAGRAM, SHARE_MEDIA.WHATSAPP };
	private static final String[] PACKAGES = { "jp.naver.line.android", "com.tumblr", "com.kakao.talk",
			"com.instagram.android", "com.whatsapp" };
	/**
	 * String resource names of the toast each handler is expected to show when its app is missing;
	 * they are looked up by name at run time, not through R.
	 */
	private static final String[] NO_CLIENT = { "line_no_client", "tumblr_no_client", "kakao_no_client",
			"msg_instagram_installed_false", "whatsapp_no_client" };

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Any index past 3 falls to the default, so both 4 and any out-of-range value give the
	 * WhatsApp handler.
	 */
	private UMSsoHandler handler(int i) {
		switch (i) {
		case 0: return new UMLineHandler(app);
		case 1: return new UMTumblrHandler(app);
		case 2: return new UMKakaoHandler(app);
		case 3: return new UMInstagramHandler(app);
		default: return new UMWhatsAppHandler(app);
		}
	}

	/** As ShareHelperActivity does: service, handler, the saved image, directShare. */
	private void share(int i, File image) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Registers the handler in the shared config; installedClientGetsImageByChooser later
		// reads this platform's icons from SocializeConfig.
		handler(i).addToSocialSDK();
		service.setShareMedia(new UMImage(app, image));
		// The listener is left empty because results are checked through started activities and
		// toasts, not through callbacks.
		service.directShare(app, MEDIA[i], new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});
		// Runs whatever directShare posted to the main looper, such as starting the chooser or
		// showing a toast, so the caller's assertions see it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A PNG saved under a name without a suffix. */
	private File pngWithoutSuffix(String name) throws IOException {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// The 30 x 20 size lets a test read the width back after the share (30) to show that the
		// same picture arrived; the quality of 100 does not matter for PNG.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closed before returning so the bytes are on disk when a handler reads the file.
		out.close();
		return file;
	}

	/** Another app with an activity that takes ACTION_SEND of images. */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ResolveInfo share = new ResolveInfo();
		share.activityInfo = new ActivityInfo();
		share.activityInfo.packageName = pkg;
		share.activityInfo.name = pkg + ".ShareActivity";
		share.activityInfo.applicationInfo = info.applicationInfo;
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), share);
	}

	@Test
	public void installedClientGetsImageByChooser() throws IOException {
		// Installs accumulate across iterations, so by i = 4 all five apps are present; the
		// package check below ties each send to its own app.
		for (int i = 0; i < MEDIA.length; i++) {
			install(PACKAGES[i]);
			File image = pngWithoutSuffix("face" + i);
			share(i, image);
			CustomPlatform platform = SocializeConfig.getSocializeConfig().getCustomPlatform(MEDIA[i]);
			assertNotEquals(0, platform.mIcon);
			assertNotEquals(0, platform.mGrayIcon);
			// getNextStartedActivity removes the intent it returns, so each iteration reads only
			// the chooser its own share started.
			Intent chooser = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(PACKAGES[i], send.getPackage());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The file was saved without a suffix, so the expected stream is the same path with
			// .png appended, e.g. cache/face2 becomes cache/face2.png.
			assertEquals(image.getPath() + ".png", stream.getPath());
			assertEquals(30, BitmapFactory.decodeFile(stream.getPath()).getWidth());
		}
	}

	@Test
	public void withoutClientSaysSoAndSendsNothing() throws IOException {
		// Nothing is installed in this test, since each Robolectric test starts with a fresh
		// package manager, so every handler must take its no-client path.
		File image = pngWithoutSuffix("face");
		for (int i = 0; i < MEDIA.length; i++) {
			share(i, image);
			assertNull(shadowOf(app).getNextStartedActivity());
			// An unknown name gives 0 from getIdentifier, and getString(0) then throws, so a
			// missing resource fails the test instead of passing it.
			int id = app.getResources().getIdentifier(NO_CLIENT[i], "string", app.getPackageName());
			assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void tokenIsValidUntilItsExpiryDay() {
		// With no token saved yet, the check must report invalid.
		assertFalse(TokenUtil.isTokenValid(app));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		TokenUtil.saveTokenToLocal(app, "token", day.getTime());
		assertTrue(TokenUtil.isTokenValid(app));
		// An expiry at the current moment already counts as invalid.
		TokenUtil.saveTokenToLocal(app, "token", Calendar.getInstance().getTime());
		assertFalse(TokenUtil.isTokenValid(app));
		// day was tomorrow, so subtracting 3 days sets the expiry to two days ago.
		day.add(Calendar.DAY_OF_MONTH, -3);
		TokenUtil.saveTokenToLocal(app, "token", day.getTime());
		assertFalse(TokenUtil.isTokenValid(app));
	}
}
