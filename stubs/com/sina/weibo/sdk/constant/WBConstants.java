// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: only the members
// this project calls.
package com.sina.weibo.sdk.constant;

public class WBConstants {

	/** Package of the Weibo app. */
	public static final String WEIBO_PACKAGE = "com.sina.weibo";

	/** Extras of the Intent a send starts. */
	public static final String EXTRA_APP_KEY = "com.sina.weibo.sdk.appkey";
	public static final String EXTRA_TRANSACTION = "com.sina.weibo.sdk.transaction";
	public static final String EXTRA_IMAGE_DATA = "com.sina.weibo.sdk.image_data";

	/** Extras of the reply Weibo sends back (int code of ErrorCode, String message). */
	public static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.resp_errcode";
	public static final String EXTRA_ERR_MSG = "com.sina.weibo.sdk.resp_errmsg";

	public static class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}
}
