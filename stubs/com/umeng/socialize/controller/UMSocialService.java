// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
// Nothing reaches a server: a custom platform runs its own handler, an app platform gets the image
// file by an ACTION_SEND Intent to its app's package.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;

public class UMSocialService {

	/** SnsPostListener codes: sent, and not sent (no app, no image, platform not set up). */
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_FAILED = 40000;

	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	public static final String TWITTER_PACKAGE = "com.twitter.android";

	private final SocializeEntity mEntity;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(UMediaObject media) {
		mEntity.setMedia(media);
	}

	public void directShare(final Context context, final SHARE_MEDIA media,
			final SocializeListeners.SnsPostListener listener) {
		final CustomPlatform platform = getConfig().getCustomPlatform(media);
		if (platform != null) {
			onMain(new Runnable() {
				@Override
				public void run() {
					listener.onStart();
					platform.mClickListener.onClick(context, mEntity, listener);
				}
			});
			return;
		}
		onMain(new Runnable() {
			@Override
			public void run() {
				if (getConfig().isAppPlatformSupported(media)) {
					listener.onStart();
				}
				listener.onComplete(media, sendToApp(context, media), mEntity);
			}
		});
	}

	private int sendToApp(Context context, SHARE_MEDIA media) {
		String pkg = media == SHARE_MEDIA.FACEBOOK ? FACEBOOK_PACKAGE
				: media == SHARE_MEDIA.TWITTER ? TWITTER_PACKAGE : null;
		if (pkg == null || !getConfig().isAppPlatformSupported(media)
				|| !DeviceConfig.isAppInstalled(pkg, context)
				|| !(mEntity.getMedia() instanceof UMImage)) {
			return CODE_FAILED;
		}
		UMImage image = (UMImage) mEntity.getMedia();
		if (!image.isSerialized()) {
			image.waitImageToSerialize();
		}
		String path = image.getImageCachePath();
		if (path == null) {
			return CODE_FAILED;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.setPackage(pkg);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return CODE_FAILED;
		}
		return CODE_SUCCESS;
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
