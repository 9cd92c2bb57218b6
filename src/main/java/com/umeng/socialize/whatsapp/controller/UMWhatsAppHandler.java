/*
 * Shares the current entity's text or image to WhatsApp along the same path as the Instagram
 * handler. A platform click stores its context and entity and calls handleOnClick. handleOnClick
 * selects WhatsApp, registers the post listener and runs shareTo only when com.whatsapp is
 * installed. Unlike the Instagram handler, parseShareContent takes content and media straight from
 * the entity without unwrapping anything. shareTo sends an image file when getImagePath produces
 * one, otherwise the text, and reports afterwards.
 */
package com.umeng.socialize.whatsapp.controller;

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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.List;

/**
 * WhatsApp平台分享实现类
 */
public class UMWhatsAppHandler extends UMSsoHandler {
	private static final String TAG = UMWhatsAppHandler.class.getSimpleName();

	private static final String PACKAGE_NAME = "com.whatsapp";

	public UMWhatsAppHandler(Context context) {
		// No entity is known yet; mEntity is set only by a platform click, and both shareTo and
		// sendReport read it.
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
		return 10106;
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		// The display name comes from the whatsapp_showword string resource, and the gray drawable
		// serves as the inactive icon.
		mCustomPlatform = new CustomPlatform("WhatsApp",
				ResContainer.getString(mContext, "whatsapp_showword"),
				ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
						"umeng_socialize_whatsapp"));
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext,
				ResContainer.ResType.DRAWABLE, "umeng_socialize_whatsapp_gray");
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener snsPostListener) {
				// Later toasts and the chooser launch use the context passed with this click
				// instead of the constructor's context.
				UMWhatsAppHandler.this.mContext = context;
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
				mShareMedia, SHARE_MEDIA.WHATSAPP.toString());
	}

	@Override
	protected void handleOnClick(CustomPlatform platform,
								 SocializeEntity entity, SocializeListeners.SnsPostListener snsPostListener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.WHATSAPP);
		// The listener is registered even when WhatsApp is missing and only the toast is shown.
		mSocializeConfig.registerListener(snsPostListener);
		if (isClientInstalled()) {
			shareTo();
		} else {
			String toast = ResContainer.getString(mContext, "whatsapp_no_client");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	private void parseShareContent() {
		// Runs at the start of each shareTo, so the content reflects the entity at the moment of
		// sharing.
		mShareContent = mEntity.getShareContent();
		mShareMedia = mEntity.getMedia();
	}

	@Override
	public boolean shareTo() {
		parseShareContent();
		// Without an image or non-empty text, nothing is sent and false is returned.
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
		boolean hasWhatsApp = false;
		if (matches.isEmpty()) {
			Log.w(TAG, "don't scan package name...");
			return false;
		}
		for (ResolveInfo info : matches) {
			// A lower-cased package or class name containing com.whatsapp counts as WhatsApp; the
			// break keeps the first such activity.
			if (info.activityInfo.packageName.toLowerCase()
					.contains(PACKAGE_NAME)
					|| info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
				hasWhatsApp = true;
				// A non-empty image path wins over the text, so text is sent only when no image
				// file can be produced.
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
		if (hasWhatsApp) {
			// setPackage has already narrowed the intent to the matched package; NEW_TASK is
			// needed when mContext is not an activity.
			intent = Intent.createChooser(intent, "choose whatsapp app");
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
			// Blocks until serialization finishes so the cache path exists.
			if (!umimage.isSerialized()) {
				umimage.waitImageToSerialize();
			}

			path = umimage.getImageCachePath();
			if (!isValidImage(path)) {
				path = convertImage(path, ImageFormat.checkFormat(umimage.toByte()));
			}
		}
		return path;
	}

	/**
	 * If decoding fails, the source path is returned as it is. Otherwise the bitmap is rewritten
	 * under the path plus the detected format and then recycled.
	 */
	private String convertImage(String srcPath, String format) {
		String desPath = srcPath;

		Bitmap bitmap = BitmapUtils.getBitmapFromFile(srcPath);
		if (bitmap == null) {
			return srcPath;
		}

		desPath = BitmapUtils.getFileName(desPath + "." + format);
		BitmapUtils.saveBitmap(desPath, bitmap);
		bitmap.recycle();

		return desPath;
	}

	private boolean isValidImage(String path) {
		final int end = path.indexOf(".");
		// Takes the text after the first dot. A path without a dot, or one starting or ending with
		// the dot, is invalid; the suffix png is valid only if it appears in FORMAT_NAMES.
		if (end > 0 && end < path.length() - 1) {
			final String suffix = path.substring(end + 1);
			String[] formats = ImageFormat.FORMAT_NAMES;
			for (String format : formats) {
				if (suffix.equals(format)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean checkData() {
		// Fails only when there is no UMImage and the text is empty, for example null media with
		// empty text.
		if ((mShareMedia == null || !(mShareMedia instanceof UMImage))
				&& TextUtils.isEmpty(mShareContent)) {
			return false;
		}

		return true;
	}

}
