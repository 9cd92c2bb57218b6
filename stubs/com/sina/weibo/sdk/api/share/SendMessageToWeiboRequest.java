// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: only the members
// this project calls.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {

	public String transaction;
	public WeiboMessage message;
}
