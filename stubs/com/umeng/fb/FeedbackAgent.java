// Stand-in for the feedback SDK (com.umeng.fb), which no registry serves: only the members this
// project calls. Nothing reaches a server; messages are kept on the device.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/** No server to fetch replies from: does nothing. */
	public void sync() {
	}

	/** Opens ConversationActivity. */
	public void startFeedbackActivity() {
		Intent intent = new Intent(mContext, ConversationActivity.class);
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
