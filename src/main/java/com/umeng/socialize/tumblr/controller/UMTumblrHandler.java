/*
 * Shares text or an image to the Tumblr app through an Android ACTION_SEND intent, and builds the
 * share-panel platform entry that starts it. A click on that entry stores the context and entity,
 * then handleOnClick registers the listener and calls shareTo when the app is installed, or shows
 * a toast when it is not. shareTo loads the text, media and title into shared fields, stops when
 * there is neither text nor an image, and looks for an activity whose package or class name
 * contains the Tumblr package. It then adds the subject and either an image file or the text, and
 * launches a chooser.
 */
package com.umeng.socialize.tumblr.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.umeng.socialize.tumblr.media.TumblrShareContent;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class UMTumblrHandler extends UMSsoHandler {
	private static final String PACKAGE_NAME = "com.tumblr";
	private static final String TAG = UMTumblrHandler.class.getSimpleName();

	public UMTumblrHandler(Context context) {
		mContext = context;
	}

	/**
	 * Returns true when there is non-empty text or the media is a UMImage, so non-image media with
	 * empty text blocks the share.
	 */
	private boolean checkData() {
		if (!TextUtils.isEmpty(mShareContent)) {
			return true;
		}

		if (mShareMedia != null && mShareMedia instanceof UMImage) {
			return true;
		}

		return false;

	}

	/**
	 * Decodes the file and saves it under a name built from the path plus the format, e.g.
	 * "/cache/abc" and "png" give a name from "/cache/abc.png". If decoding fails, the original
	 * path comes back unchanged.
	 */
	private String convertImage(String srcImagePath, String dstFormat) {
		String fileName = null;
		String oldPath = srcImagePath;
		Bitmap mBitmap = BitmapUtils.getBitmapFromFile(srcImagePath);
		if (mBitmap == null) {
			return oldPath;
		}
		else {
			String newName = oldPath + "." + dstFormat;
			fileName = BitmapUtils.getFileName(newName);
			BitmapUtils.saveBitmap(fileName, mBitmap);
			mBitmap.recycle();
			mBitmap = null;
		}

		return fileName;
	}

	/**
	 * Returns null unless the media is a UMImage. It waits for serialization first so that the
	 * cache path exists before it is read.
	 */
	private String getImagePath() {

		String imagePath = null;

		if (mShareMedia != null && mShareMedia instanceof UMImage) {
			UMImage image = (UMImage) mShareMedia;
			if (!image.isSerialized()) {
				image.waitImageToSerialize();
			}

			imagePath = image.getImageCachePath();
			// The format is detected from the image bytes, and the file is rewritten when the
			// path's extension is not a known format.
			if (!isValidImage(imagePath)) {
				String format = ImageFormat.checkFormat(image.toByte());
				imagePath = convertImage(imagePath, format);
			}
		}

		return imagePath;

	}

	/**
	 * Compares the text after the first dot in the path with ImageFormat.FORMAT_NAMES, e.g.
	 * "a.png" gives index 1 and suffix "png". A path with no dot, or with a dot only at the start
	 * or end, fails.
	 */
	private boolean isValidImage(String imagePath) {
		int index = imagePath.indexOf(".");
		if (index > 0 && index < imagePath.length() - 1) {
			String format = imagePath.substring(index + 1);
			for (String each : ImageFormat.FORMAT_NAMES) {
				if (format.equals(each)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Defaults come from the entity. A TumblrShareContent replaces the text, swaps its image in as
	 * the media, and sets the title.
	 */
	private void parseShareContent() {
		mShareContent = mEntity.getShareContent();
		mShareMedia = mEntity.getMedia();
		if (mShareMedia instanceof TumblrShareContent) {
			TumblrShareContent tum = (TumblrShareContent) mShareMedia;
			mShareContent = tum.getShareContent();
			mShareMedia = tum.getShareImage();
			mTitle = tum.getTitle();
		}
	}

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected CustomPlatform createNewPlatform() {
		mCustomPlatform = new CustomPlatform("Tumblr", ResContainer.getString(mContext, "tumblr_showword"),
				ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_tumblr"));
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
				"umeng_socialize_tumblr_gray");
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
				// Rebinds the context and entity so later calls use the screen that was clicked.
				mContext = context;
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, listener);

			}
		};
		return mCustomPlatform;
	}

	@Override
	public int getRequstCode() {
		return 10103;
	}

	@Override
	protected void handleOnClick(CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.TUMBLR);
		mSocializeConfig.registerListener(listener);
		boolean install = isClientInstalled();

		if (install) {
			shareTo();
		}
		else {
			String tip = ResContainer.getString(mContext, "tumblr_no_client");
			Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}

	@Override
	protected void sendReport(boolean start) {
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, mShareMedia, SHARE_MEDIA.TUMBLR
				.toString());
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public boolean shareTo() {
		parseShareContent();
		if (!checkData()) {
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);

		if (mShareMedia != null) {
			intent.setType("image/*");
		}
		else {
			intent.setType("text/*");
		}

		List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(intent, 0);
		if (!resInfos.isEmpty()) {
			boolean isMatched = false;
			for (ResolveInfo res : resInfos) {
				// The match is a case-insensitive substring test, and the first matching activity
				// wins.
				if (res.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME)
						|| res.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
					intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
					String imagePath = getImagePath();
					// The image and the text are exclusive: when an image path exists, the text is
					// not attached.
					if (!TextUtils.isEmpty(imagePath)) {
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
					}
					else {
						intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
					}
					intent.setPackage(res.activityInfo.packageName);
					isMatched = true;
					break;
				}
			}

			if (isMatched) {
				Intent picker = Intent.createChooser(intent, "choose tumblr app");
				// NEW_TASK is set because mContext may not be an Activity.
				picker.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(picker);
				sendReport(true);
				return true;
			}
		}
		else {
			Log.w(TAG, "don't scan package name...");
		}

		// Reached when no activity handles the type or none matches the Tumblr package.
		return false;
	}

}
