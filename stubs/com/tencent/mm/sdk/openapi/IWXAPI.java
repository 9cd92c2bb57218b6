// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: only the
// members this project calls. A send is an ACTION_SEND Intent to the WeChat app's package.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Package of the WeChat app. */
	String WECHAT_PACKAGE = "com.tencent.mm";

	/** Extras of the Intent a send starts. */
	String EXTRA_APP_ID = "com.tencent.mm.sdk.appid";
	String EXTRA_TRANSACTION = "com.tencent.mm.sdk.transaction";
	String EXTRA_SCENE = "com.tencent.mm.sdk.scene";
	String EXTRA_IMAGE_DATA = "com.tencent.mm.sdk.image_data";
	String EXTRA_THUMB_DATA = "com.tencent.mm.sdk.thumb_data";

	void registerApp(String appId);

	/** Starts the send; false when WeChat is not installed or takes no such Intent. */
	boolean sendReq(SendMessageToWX.Req req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
