/*
 * Instagram share payload that carries an optional image and always names INSTAGRAM as its target
 * platform. CREATOR rebuilds instances through the protected Parcel constructor, so the field
 * order for reading and writing is defined in SimpleShareContent.
 */
package com.umeng.socialize.instagram.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * instagram分享媒体内容
 */
public class InstagramShareContent extends SimpleShareContent {

	public InstagramShareContent() {
		// The no-argument form starts from empty text and no image.
		super("");
	}

	protected InstagramShareContent(Parcel in) {
		super(in);
	}

	/**
	 * @param image 分享的图片
	 */
	public InstagramShareContent(UMImage image) {
		super(image);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.INSTAGRAM;
	}

	/**
	 * Android uses this to recreate the content after it crosses a Parcel, for example inside an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<InstagramShareContent> CREATOR = new Parcelable.Creator<InstagramShareContent>() {
		@Override
		public InstagramShareContent createFromParcel(Parcel source) {
			return new InstagramShareContent(source);
		}

		@Override
		public InstagramShareContent[] newArray(int size) {
			return new InstagramShareContent[size];
		}
	};

}
