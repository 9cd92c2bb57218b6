/*
 * Bridge exposed to the WebView page that turns JavaScript calls into Messages on the owning
 * screen's Handler. The work therefore runs on that handler's thread instead of the WebView's
 * bridge thread. Record ids arrive as strings, are parsed, and are passed in a Bundle under the
 * key id.
 */
package com.cynoria.myoface;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JavaScriptObject {
	String LOG_TAG = getClass().getSimpleName() ;
	Context mContxt = null;
	Handler mHandler = null;

	public JavaScriptObject(Context context,Handler mHandler) {
		mContxt = context;
		this.mHandler = mHandler;
	}
	@JavascriptInterface
	public void delRecord(String msg) {
		// Integer.valueOf throws NumberFormatException for a non-numeric string. The record is
		// deleted here, before the handler sees the message, and that message only hides the
		// loading overlay.
		int id = Integer.valueOf(msg);
		((BasicDataApplication) mContxt.getApplicationContext()).getRecordHelper().delRecord(id);
		Message message = mHandler.obtainMessage();
		message.what = HistroyActivity.MSG_STOP_SHOW_LOADING;
		Bundle b = new Bundle();
		b.putInt("id", id);
		message.setData(b);
		mHandler.sendMessage(message);
	}

	@JavascriptInterface
	public void editRecord(String msg) {
		Log.e(LOG_TAG, "editRecord:"+msg);
		int id = Integer.valueOf(msg);

		Message message = mHandler.obtainMessage();
		message.what = HistroyActivity.MSG_EDIT_RECORD;
		Bundle b = new Bundle();
		b.putInt("id", id);
		message.setData(b);
		mHandler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void setPosition(int type){
		// Types 0 and 1 map to the EditorActivity2 position messages. Any other value sends the
		// message with what left at its default of 0.
		Message message = mHandler.obtainMessage(); 
		if(type==0){
			message.what = EditorActivity2.MSG_CHANGE_POSITION_0;
		}else if(type==1){
			message.what = EditorActivity2.MSG_CHANGE_POSITION_1;
		}
		mHandler.sendMessage(message);
	}
}
