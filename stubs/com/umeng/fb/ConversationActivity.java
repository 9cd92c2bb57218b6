// Stand-in for the feedback SDK (com.umeng.fb), which no registry serves: only the members this
// project calls. Nothing reaches a server; messages are kept on the device.
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The feedback screen, built in code: the messages sent so far (a TextView each in ID_LIST), an
 * input (ID_INPUT) and a send button (ID_SEND). Messages are kept as a JSON array of strings under
 * KEY_MESSAGES in the SharedPreferences file PREFS_NAME.
 */
public class ConversationActivity extends Activity {

	public static final String PREFS_NAME = "umeng_fb_conversation";
	public static final String KEY_MESSAGES = "messages";

	public static final int ID_LIST = 0x0fb00001;
	public static final int ID_INPUT = 0x0fb00002;
	public static final int ID_SEND = 0x0fb00003;

	private LinearLayout mList;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(20);
		root.addView(title);

		ScrollView scroll = new ScrollView(this);
		mList = new LinearLayout(this);
		mList.setId(ID_LIST);
		mList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mList);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		mInput = new EditText(this);
		mInput.setId(ID_INPUT);
		mInput.setHint("请输入您的意见");
		root.addView(mInput);

		Button send = new Button(this);
		send.setId(ID_SEND);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		root.addView(send);
		setContentView(root);

		JSONArray messages = load();
		for (int i = 0; i < messages.length(); i++) {
			addRow(messages.optString(i));
		}
	}

	private void send() {
		String text = mInput.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		JSONArray messages = load();
		messages.put(text);
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(KEY_MESSAGES, messages.toString()).commit();
		addRow(text);
		mInput.setText("");
	}

	private JSONArray load() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		try {
			return new JSONArray(sp.getString(KEY_MESSAGES, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void addRow(String text) {
		TextView row = new TextView(this);
		row.setText(text);
		mList.addView(row);
	}
}
