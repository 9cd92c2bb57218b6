/*
 * Tests the picture-sharing screen ShareHelperActivity and the link-sharing screen
 * ShareAppActivity. Setup connects the network, mounts storage and puts a red 200 by 150 bitmap
 * into BitmapStore, where the screen picks it up. open then builds the screen with from=smode0.
 * Each target is reached by clicking its button, and the tests read the Intent it starts or the
 * toast it shows, with Host.installApp deciding which target apps exist. Some targets send from
 * another thread, so await polls a condition while idling the looper. The remaining tests cover no
 * network, no storage, a missing app, a picture that cannot be written, and closing.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** ShareHelperActivity's targets with the picture the editor hands over, and ShareAppActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	private static final String WECHAT = IWXAPI.WECHAT_PACKAGE;
	/**
	 * Packages of the five targets shared through the system chooser; FIVE, FIVE_IDS and
	 * FIVE_MISSING line up by index.
	 */
	private static final String[] FIVE = { "com.instagram.android", "com.whatsapp", "jp.naver.line.android",
			"com.tumblr", "com.kakao.talk" };
	private static final int[] FIVE_IDS = { R.id.button_share_instagram, R.id.button_share_whatsapp,
			R.id.button_share_line, R.id.button_share_tumblr, R.id.button_share_kakaotalk };
	private static final int[] FIVE_MISSING = { R.string.msg_instagram_installed_false,
			R.string.msg_whatsapp_installed_false, R.string.msg_line_installed_false,
			R.string.msg_tumblr_installed_false, R.string.msg_kakaotalk_installed_false };
	/**
	 * All thirteen share buttons, used by the no-network check.
	 */
	private static final int[] ALL_IDS = { R.id.button_share_weixin, R.id.button_share_pengyouquan,
			R.id.button_share_qqhaoyou, R.id.button_share_qzone, R.id.button_share_qqtouxiang,
			R.id.button_share_sinaweibo, R.id.button_share_facebook, R.id.button_share_twitter,
			R.id.button_share_instagram, R.id.button_share_whatsapp, R.id.button_share_line,
			R.id.button_share_tumblr, R.id.button_share_kakaotalk };

	private Bitmap picture;
	private ActivityController<ShareHelperActivity> controller;

	@Before
	public void handOverPicture() {
		Host.network(true);
		Host.storageCard(true);
		picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// The screen reads the picture from BitmapStore; closeFinishesAndDestroyFreesPicture shows
		// that destroy recycles it and clears the store.
		BitmapStore.setBitmap(picture);
	}

	/** As EditorActivity opens it. */
	private ShareHelperActivity open() {
		controller = Robolectric.buildActivity(ShareHelperActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareHelperActivity.class).putExtra("from", "smode0"))
				.setup();
		return controller.get();
	}

	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.idle();
		// Idles before reading so a start posted by the click is included; null if nothing
		// started.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Work from another thread: wait for it, running what it posts to the main looper. */
	private static void await(BooleanSupplier done) {
		// Five-second deadline. Each round sleeps 10 ms and then idles, so work the other thread
		// posted to the main looper gets run.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			Host.idle();
		}
	}

	private static File saved() {
		// The file the saving targets are expected to write before sending.
		return new File(Environment.getExternalStorageDirectory(), "FaceQ/test123.png");
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void weChatAndMomentsGetImageAndThumbnail() {
		Host.installApp(WECHAT);
		ShareHelperActivity a = open();
		View sending = a.findViewById(R.id.relativelayout_share_dialog_sending);
		int[] ids = { R.id.button_share_weixin, R.id.button_share_pengyouquan };
		for (int scene = 0; scene < 2; scene++) {
			a.findViewById(ids[scene]).performClick();
			// The sending overlay shows and then hides once the work is done; waiting for both
			// edges keeps the check from passing before sending has even begun.
			await(() -> sending.getVisibility() == View.VISIBLE);
			await(() -> sending.getVisibility() != View.VISIBLE);
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(WECHAT, sent.getPackage());
			// Scene 0 for the first button and 1 for the second, matching the loop index.
			assertEquals(scene, sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
			byte[] image = sent.getByteArrayExtra(IWXAPI.EXTRA_IMAGE_DATA);
			assertEquals(200, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
			byte[] thumbData = sent.getByteArrayExtra(IWXAPI.EXTRA_THUMB_DATA);
			Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
			// The 200 by 150 picture is sent at full width, while the thumbnail is 120 by 120.
			assertEquals(120, thumb.getWidth());
			assertEquals(120, thumb.getHeight());
			// Drains every remaining start so the second scene does not read the duplicate request
			// from the first.
			while (shadowOf(a).getNextStartedActivity() != null) {
				// the request goes out twice
			}
		}
	}

	@Test
	public void qqFriendAndQZoneGetSavedPicture() {
		Host.installApp(Tencent.QQ_PACKAGE);
		ShareHelperActivity a = open();
		int[] ids = { R.id.button_share_qqhaoyou, R.id.button_share_qzone };
		for (int cflag = 0; cflag < 2; cflag++) {
			// Deleting the file first proves that the file checked below was written by this
			// click.
			saved().delete();
			a.findViewById(ids[cflag]).performClick();
			await(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
			// cflag is 0 for the first button and 1 for the second.
			assertEquals(cflag, sent.getIntExtra("cflag", -1));
			assertEquals(saved().getPath(), sent.getStringExtra("imageLocalUrl"));
			assertEquals(Uri.fromFile(saved()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(200, BitmapFactory.decodeFile(saved().getPath()).getWidth());
		}
	}

	@Test
	public void qqAvatarSignsInFirstThenGetsPicture() {
		Host.installApp(Tencent.QQ_PACKAGE);
		ShareHelperActivity a = open();
		assertFalse(a.mTencent.isSessionValid());
		Intent sent = tap(a, R.id.button_share_qqtouxiang);
		assertTrue(a.mTencent.isSessionValid());
		assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
		assertEquals("file://" + saved().getPath(), sent.getStringExtra("picture"));
		assertTrue(saved().isFile());
	}

	@Test
	public void sinaWeiboGetsImageAndRepliesShowToasts() {
		Host.installApp(WBConstants.WEIBO_PACKAGE);
		ShareHelperActivity a = open();
		Intent sent = tap(a, R.id.button_share_sinaweibo);
		assertEquals(WBConstants.WEIBO_PACKAGE, sent.getPackage());
		byte[] image = sent.getByteArrayExtra(WBConstants.EXTRA_IMAGE_DATA);
		// 150 is the handed-over picture's height, so the image goes out at full size.
		assertEquals(150, BitmapFactory.decodeByteArray(image, 0, image.length).getHeight());

		// Replies arrive as new Intents to the running screen, and each error code maps to its own
		// toast; a failure shows the message after an Error Message: prefix.
		controller.newIntent(reply(WBConstants.ErrorCode.ERR_OK, null));
		assertEquals("成功", Host.latestToast());
		controller.newIntent(reply(WBConstants.ErrorCode.ERR_CANCEL, null));
		assertEquals("取消", Host.latestToast());
		controller.newIntent(reply(WBConstants.ErrorCode.ERR_FAIL, "网络超时"));
		assertEquals("Error Message: 网络超时", Host.latestToast());
	}

	private static Intent reply(int code, String msg) {
		return new Intent().putExtra(WBConstants.EXTRA_ERR_CODE, code).putExtra(WBConstants.EXTRA_ERR_MSG, msg);
	}

	@Test
	public void facebookAndTwitterGetImageFile() {
		String[] apps = { UMSocialService.FACEBOOK_PACKAGE, UMSocialService.TWITTER_PACKAGE };
		int[] ids = { R.id.button_share_facebook, R.id.button_share_twitter };
		ShareHelperActivity a = open();
		for (int i = 0; i < 2; i++) {
			Host.installApp(apps[i]);
			Intent sent = tap(a, ids[i]);
			assertEquals(apps[i], sent.getPackage());
			assertEquals(Uri.fromFile(saved()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			// Both targets receive the saved file as EXTRA_STREAM and show the same success toast.
			assertEquals("分享成功", Host.latestToast());
		}
	}

	@Test
	public void fiveAppsCheckInstallThenGetImageByChooser() {
		ShareHelperActivity a = open();
		for (int i = 0; i < 5; i++) {
			// Before install, the tap starts nothing and shows that app's not-installed message.
			// After install, it starts a chooser wrapping an ACTION_SEND aimed at that package.
			assertNull(tap(a, FIVE_IDS[i]));
			assertEquals(text(FIVE_MISSING[i]), Host.latestToast());
			Host.installApp(FIVE[i]);
			Intent chooser = tap(a, FIVE_IDS[i]);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(FIVE[i], send.getPackage());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The stream points at a written file that decodes back to the 200-pixel width.
			assertTrue(FIVE[i], BitmapFactory.decodeFile(stream.getPath()).getWidth() == 200);
		}
	}

	@Test
	public void aPictureThatCannotBeWrittenIsNotShared() {
		Host.installApp(UMSocialService.FACEBOOK_PACKAGE);
		// With no bitmap in the store nothing can be written, so the tap starts nothing and shows
		// the save-failure message.
		BitmapStore.setBitmap(null);
		assertNull(tap(open(), R.id.button_share_facebook));
		assertEquals(text(R.string.msg_save_failure_for_share), Host.latestToast());
	}

	@Test
	public void closeFinishesAndDestroyFreesPicture() {
		ShareHelperActivity a = open();
		a.findViewById(R.id.button_share_close).performClick();
		assertTrue(a.isFinishing());
		// Drives the rest of the lifecycle; destroy recycles the picture and leaves BitmapStore
		// empty.
		controller.pause().stop().destroy();
		assertTrue(picture.isRecycled());
		assertNull(BitmapStore.getBitmap());
	}

	private static void installAll() {
		for (String app : new String[] { WECHAT, Tencent.QQ_PACKAGE, WBConstants.WEIBO_PACKAGE,
				UMSocialService.FACEBOOK_PACKAGE, UMSocialService.TWITTER_PACKAGE }) {
			Host.installApp(app);
		}
		for (String app : FIVE) {
			Host.installApp(app);
		}
	}

	@Test
	public void noNetworkEveryTargetSaysSoAndSendsNothing() throws InterruptedException {
		installAll();
		Host.network(false);
		ShareHelperActivity a = open();
		for (int id : ALL_IDS) {
			// The toasts are reset before each button, so each check sees only this tap's message.
			ShadowToast.reset();
			assertNull(tap(a, id));
			assertEquals(text(R.string.msg_net_connected_false), Host.latestToast());
		}
		// Waits 1.2 s and idles, so even a start sent late from another thread would be caught.
		Thread.sleep(1200);
		Host.idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void missingWeChatOrWeiboSaysSo() {
		ShareHelperActivity a = open();
		assertNull(tap(a, R.id.button_share_weixin));
		assertEquals(text(R.string.msg_wx_installed_false), Host.latestToast());
		ShadowToast.reset();
		assertNull(tap(a, R.id.button_share_pengyouquan));
		assertEquals(text(R.string.msg_wx_installed_false), Host.latestToast());
		assertNull(tap(a, R.id.button_share_sinaweibo));
		assertEquals(text(R.string.msg_weibo_installed_false), Host.latestToast());
	}

	@Test
	public void noStorageCardSaysSoAndSendsNothing() throws InterruptedException {
		installAll();
		Host.storageCard(false);
		ShareHelperActivity a = open();
		String storage = ErrorMsg.getErrorMsg(0, 2);
		for (int id : new int[] { R.id.button_share_qqhaoyou, R.id.button_share_qzone, R.id.button_share_qqtouxiang,
				R.id.button_share_facebook, R.id.button_share_twitter, R.id.button_share_instagram,
				R.id.button_share_whatsapp, R.id.button_share_line, R.id.button_share_tumblr,
				R.id.button_share_kakaotalk }) {
			ShadowToast.reset();
			assertNull(tap(a, id));
			// showedToast matches any toast shown since the reset, not only the latest one.
			assertTrue(ShadowToast.showedToast(storage));
		}
		Thread.sleep(200);
		Host.idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void shareAppSendsLinkToFourTargetsAndCloses() {
		Host.installApp(Tencent.QQ_PACKAGE);
		Host.installApp(WECHAT);
		ShareAppActivity a = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		String url = text(R.string.shareapp_url);
		int[] qq = { R.id.button_share_qqhaoyou, R.id.button_share_qzone };
		int[] wx = { R.id.button_share_weixin, R.id.button_share_pengyouquan };
		for (int i = 0; i < 2; i++) {
			// The QQ targets get the link as targetUrl, along with title, summary and cflag 0 or
			// 1. The WeChat targets get it as EXTRA_TEXT, with the title as subject and scene 0 or
			// 1.
			Intent sent = tap(a, qq[i]);
			assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
			assertEquals(url, sent.getStringExtra("targetUrl"));
			assertEquals(text(R.string.shareapp_title), sent.getStringExtra("title"));
			assertEquals(text(R.string.shareapp_summary), sent.getStringExtra("summary"));
			assertEquals(i, sent.getIntExtra("cflag", -1));
			sent = tap(a, wx[i]);
			assertEquals(WECHAT, sent.getPackage());
			assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(text(R.string.shareapp_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(i, sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
		}
		a.findViewById(R.id.button_share_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareAppChecksNetworkAndWeChat() {
		Host.installApp(Tencent.QQ_PACKAGE);
		ShareAppActivity a = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		// With only QQ installed, the WeChat button shows the not-installed message. Once WeChat
		// is installed but the network is down, all four buttons show the no-network message
		// instead.
		assertNull(tap(a, R.id.button_share_weixin));
		assertEquals(text(R.string.msg_wx_installed_false), Host.latestToast());
		Host.installApp(WECHAT);
		Host.network(false);
		for (int id : new int[] { R.id.button_share_qqhaoyou, R.id.button_share_qzone, R.id.button_share_weixin,
				R.id.button_share_pengyouquan }) {
			ShadowToast.reset();
			assertNull(tap(a, id));
			assertEquals(text(R.string.msg_net_connected_false), Host.latestToast());
		}
	}
}
