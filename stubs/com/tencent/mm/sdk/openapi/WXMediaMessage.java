// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: only the
// members this project calls.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries (WXImageObject, WXWebpageObject). */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
	public String title;
	public String description;
}
