// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: only the members
// this project calls.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	void registerApp();

	/** Starts the send; false when Weibo is not installed or takes no such Intent. */
	boolean sendRequest(SendMessageToWeiboRequest request);

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	/**
	 * Reads a reply (WBConstants.EXTRA_ERR_CODE, EXTRA_ERR_MSG) from the intent and hands it to
	 * response; an intent without a reply code is not a Weibo reply and is ignored.
	 */
	void handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
