// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	FACEBOOK, TWITTER, INSTAGRAM, WHATSAPP, LINE, TUMBLR, KAKAO;

	/** The platform whose name is the keyword of a CustomPlatform ("line", "Kakao", ...), or null. */
	public static SHARE_MEDIA forKeyword(String keyword) {
		for (SHARE_MEDIA media : values()) {
			if (media.name().equalsIgnoreCase(keyword)) {
				return media;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
