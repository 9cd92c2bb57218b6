// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: only the
// members this project calls.
package com.tencent.mm.sdk.openapi;

/** A link to share. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
