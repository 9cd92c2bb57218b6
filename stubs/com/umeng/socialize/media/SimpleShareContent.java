// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/** Text and an image for one platform; parcels as the text and the image's file path. */
public abstract class SimpleShareContent implements UMediaObject, Parcelable {

	private String mShareContent;
	private UMImage mShareImage;

	public SimpleShareContent() {
	}

	public SimpleShareContent(String content) {
		mShareContent = content;
	}

	public SimpleShareContent(UMImage image) {
		mShareImage = image;
	}

	protected SimpleShareContent(Parcel in) {
		mShareContent = in.readString();
		String path = in.readString();
		if (path != null) {
			mShareImage = new UMImage(null, new File(path));
		}
	}

	public String getShareContent() {
		return mShareContent;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}

	public abstract SHARE_MEDIA getTargetPlatform();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mShareContent);
		dest.writeString(mShareImage == null ? null : mShareImage.getImageCachePath());
	}
}
