/*
 * Shares to KakaoTalk by handing an ACTION_SEND intent to the installed app; authorize and its
 * callback do nothing. A click on the platform icon from createNewPlatform stores the context and
 * entity, registers the post listener, then either calls shareTo or shows a toast if the app is
 * absent. shareTo reads the entity's text and media, checks that something can be sent, targets
 * the first matching Kakao activity, attaches an image file or the text, and opens a chooser. The
 * fields mEntity, mShareContent and mShareMedia are set during the click and parsing, and are read
 * by the later steps and by the analytics report.
 */
package com.umeng.socialize.kakao.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.kakao.media.KakaoShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.List;

/**
 * Kakao平台分享实现类
 */
public class UMKakaoHandler extends UMSsoHandler {
	private static final String TAG = UMKakaoHandler.class.getSimpleName();

	private static final String PACKAGE_NAME="com.kakao.talk";

	public UMKakaoHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public void authorize(Activity context, SocializeListeners.UMAuthListener authListener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getRequstCode() {
		return 10104;
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		mCustomPlatform = new CustomPlatform("Kakao",
				ResContainer.getString(mContext, "kakao_showword"),
				ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
						"umeng_socialize_kakao"));
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext,
				ResContainer.ResType.DRAWABLE, "umeng_socialize_kakao_gray");
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener snsPostListener) {
				// The click's context replaces the one given to the constructor, so the later
				// toast and startActivity use the caller's current context.
				UMKakaoHandler.this.mContext = context;
				mEntity = entity;

				handleOnClick(mCustomPlatform, entity, snsPostListener);
			}
		};
		return mCustomPlatform;
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}

	@Override
	protected void sendReport(boolean showCustomPlatform) {
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent,
				mShareMedia, SHARE_MEDIA.KAKAO.toString());
	}

	@Override
	protected void handleOnClick(CustomPlatform platform,
								 SocializeEntity entity, SocializeListeners.SnsPostListener snsPostListener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.KAKAO);
		// The listener is registered before the install check, so it is kept even when nothing is
		// shared.
		mSocializeConfig.registerListener(snsPostListener);
		if (isClientInstalled()) {
			shareTo();
		} else {
			String toast = ResContainer.getString(mContext, "kakao_no_client");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}



	private void parseShareContent() {
		mShareContent = mEntity.getShareContent();
		mShareMedia = mEntity.getMedia();

		// A KakaoShareContent overrides the entity text and media with its own text and image.
		if (mShareMedia instanceof KakaoShareContent) {
			KakaoShareContent kic = (KakaoShareContent) mShareMedia;
			mShareContent = kic.getShareContent();
			mShareMedia = kic.getShareImage();
		}
	}

	@Override
	public boolean shareTo() {
		parseShareContent();
		if (!checkData()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		String filepath;
		if (mShareMedia != null) {
			intent.setType("image/*");
		} else {
			intent.setType("text/*");
		}
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		boolean hasKakao = false;
		// If no activity handles the intent, the method returns false and no report is sent.
		if (matches.isEmpty()) {
			Log.w(TAG, "don't scan package name...");
			return false;
		}
		for (ResolveInfo info : matches) {
			// The first activity whose lower-cased package or class name contains the Kakao
			// package wins, because of the break. setPackage then limits the chooser to that app.
			if (info.activityInfo.packageName.toLowerCase()
					.contains(PACKAGE_NAME)
					|| info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
				hasKakao = true;
				// When an image file exists, only the stream is attached and the text is not sent.
				if ((filepath = getImagePath()) != null
						&& !TextUtils.isEmpty(filepath)) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
							filepath)));
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
				}
				intent.setPackage(info.activityInfo.packageName);
				break;
			}
		}
		if (hasKakao) {
			intent = Intent.createChooser(intent, "choose kakao app");
			// NEW_TASK is set because mContext need not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			sendReport(true);
			return true;
		} else {
			return false;
		}
	}


	private String getImagePath() {
		String path = null;
		if (mShareMedia != null && mShareMedia instanceof UMImage) {
			final UMImage umimage = (UMImage) mShareMedia;
			// Waits until the image is serialized so that its cache path exists.
			if (!umimage.isSerialized()) {
				umimage.waitImageToSerialize();
			}

			path = umimage.getImageCachePath();
			if (!isValidImage(path)) {
				// A cache path without a known suffix is re-saved with one, detected from the
				// image bytes.
				path = convertImage(path, ImageFormat.checkFormat(umimage.toByte()));
			}
		}
		return path;
	}


	private String convertImage(String srcPath, String format) {
		String desPath = srcPath;

		Bitmap bitmap = BitmapUtils.getBitmapFromFile(srcPath);
		// If the file cannot be decoded, the original path is used unchanged.
		if (bitmap == null) {
			return srcPath;
		}

		desPath = BitmapUtils.getFileName(desPath + "." + format);
		BitmapUtils.saveBitmap(desPath, bitmap);
		bitmap.recycle();

		return desPath;
	}

	private boolean isValidImage(String path) {
		// The first dot in the whole path is used, not the last. For example, "img.jpg" gives
		// "jpg", but "/a.b/img.jpg" gives "b/img.jpg" and fails. A dot at index 0 or at the end
		// also fails.
		final int end = path.indexOf(".");
		if (end > 0 && end < path.length() - 1) {
			final String suffix = path.substring(end + 1);
			String[] formats = ImageFormat.FORMAT_NAMES;
			for (String format : formats) {
				// The comparison is exact and case-sensitive.
				if (suffix.equals(format)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean checkData() {
		// Data is valid if the media is a UMImage or the text is non-empty. Non-image media with
		// empty text is rejected.
		if ((mShareMedia == null || !(mShareMedia instanceof UMImage))
				&& TextUtils.isEmpty(mShareContent)) {
			return false;
		}

		return true;
	}


}
