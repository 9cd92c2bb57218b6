// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

/** What one service (descriptor) shares. */
public class SocializeEntity {

	public String mDescriptor;
	private String mShareContent;
	private UMediaObject mMedia;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public UMediaObject getMedia() {
		return mMedia;
	}

	public void setMedia(UMediaObject media) {
		mMedia = media;
	}
}
