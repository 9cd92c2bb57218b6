/*
 * Tumblr-targeted share media with a title, which UMTumblrHandler reads and puts in the intent
 * subject next to the text and image.
 */
package com.umeng.socialize.tumblr.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

/**
 * 针对Tumblr定制的ShareMedia
 */
public class TumblrShareContent extends SimpleShareContent {

	private String mTitle;

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.TUMBLR;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
