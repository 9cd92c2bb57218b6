/*
 * Shows the saved face records in a WebView page loaded from assets and routes the page's edit and
 * delete calls back into the activity. onCreate configures the WebView and loads historyList.html.
 * When the page finishes loading, onPageFinished posts MSG_START_INIT_HEADEDIT, whose handler
 * injects the record list through initHistoryList and schedules MSG_STOP_SHOW_LOADING to hide the
 * loading overlay. JavaScriptObject, registered as myjsobj, posts MSG_EDIT_RECORD to the same
 * handler, which looks the record up and opens EditorActivity or EditorActivity2 for a result;
 * when the editor returns REQBACK_CODE, onActivityResult injects the list again. If the first
 * WebView setup throws, a delayed MSG_START_INIT_WEBVIEW_ERR repeats it once.
 */
package com.cynoria.myoface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @说明 历史记录列表页面
 */
@SuppressLint("JavascriptInterface")
public class HistroyActivity extends Activity implements OnClickListener {
	/**
	 * Message codes for mHandler; JavaScriptObject refers to MSG_EDIT_RECORD and
	 * MSG_STOP_SHOW_LOADING by these names, so the page's bridge calls land in the matching cases
	 * below.
	 */
	public static final int MSG_START_INIT_HEADEDIT = 0;
	public static final int MSG_EDIT_RECORD = 1;//编辑记录操作
	public static final int MSG_STOP_SHOW_LOADING = 2;
	public static final int MSG_START_INIT_WEBVIEW_ERR = 3;
	
	private String LOG_TAG = "MYOFace";
	private Button btnGetBack;
	private RelativeLayout relativelayoutLoading;
	/**
	 * Assigned inside a try block in onCreate or in the retry case, which is why onPause and
	 * onResume null-check it before use.
	 */
	private WebView mWebview;
	private LinearLayout ll;

	/**
	 * Sixteen lists each, filled in onCreate in the same category order from the application's
	 * *_PIC_SHOW and *_PIC_INDEX arrays, so position i in one list lines up with position i in the
	 * other.
	 */
	private List<List<Integer>> listAllTypeElemShow = new ArrayList<List<Integer>>();
	private List<List<Integer>> listAllTypeElemIndex = new ArrayList<List<Integer>>();
	private BasicDataApplication mBasicDataApplication = null;

	// 记录是否执行onPause，用于webview恢复
	private boolean isOnPause = false;

	int mSexual = 0;

	/**
	 * Created with the activity on the main thread, so WebView calls and activity launches made
	 * here run on the UI thread even when the message was posted from a JavaScript bridge call.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_INIT_HEADEDIT:
				List<?> listItem = mBasicDataApplication.getRecordHelper().getList();
				// The list's toString output is spliced straight into the script text, so it must
				// read as a valid JavaScript argument for initHistoryList.
				String jsscript = "javascript:initHistoryList(" + listItem + ")";

				mWebview.loadUrl(jsscript);

				//延迟@BasicData.mLoadingTimeHistory毫秒后隐藏loading动画
				Message msg2 = mHandler.obtainMessage();
				msg2.what = MSG_STOP_SHOW_LOADING;
				// The overlay is hidden only after BasicData.mLoadingTimeHistory milliseconds, not
				// as soon as the script is queued.
				mHandler.sendMessageDelayed(msg2, BasicData.mLoadingTimeHistory);
				break;
			case MSG_EDIT_RECORD:{
				Bundle bundle = msg.getData();
				// The id comes from JavaScriptObject.editRecord; a negative id skips the lookup
				// and leaves through the return below without reaching super.handleMessage.
				int index = bundle.getInt("id");
				JSONObject jsonObject = null;
				if (index >= 0) {
					jsonObject = mBasicDataApplication.getRecordHelper().getJSONObjectById(index);
					int count;
					try{
						// count says how many people the record holds: 1 reads personTagA, 2 reads
						// personTagA and personTagB. A missing key throws JSONException, which is
						// logged, and no editor is opened.
						count = jsonObject.getInt("count");
						JSONObject mJSONObject = null;
						JSONObject mJSONObject1 = null;
						JSONObject mJSONObject2 = null;
						int type = jsonObject.getInt("type");
						if(count==1){
							mJSONObject = jsonObject.getJSONObject("personTagA");
						}
						if(count==2){
							mJSONObject1 = jsonObject.getJSONObject("personTagA");
							mJSONObject2 = jsonObject.getJSONObject("personTagB");
						}

						// type picks the editor: 1 and 2 open the single-person EditorActivity
						// with sexualType male or female and the count==1 person; 3, 4 and 5 open
						// EditorActivity2 with dmode 0, 1 or 2 and both people. Any other type
						// opens nothing.
						if(type == 1){
							//编辑模式
							Intent intent = new Intent();
							intent.setClass(HistroyActivity.this, EditorActivity.class);
							Bundle ebundle = new Bundle();
							ebundle.putString("editType", "edit");
							ebundle.putString("sexualType", "male");
							ebundle.putString("person",mJSONObject.toString());
							
							intent.putExtras(ebundle);
							// onActivityResult only reloads the list when the editor returns
							// REQBACK_CODE.
							startActivityForResult(intent, BasicData.REQUEST_CODE);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}else if(type == 2){
							Intent intent = new Intent();
							intent.setClass(HistroyActivity.this, EditorActivity.class);
							Bundle ebundle = new Bundle();
							ebundle.putString("editType", "edit");
							ebundle.putString("sexualType", "female");
							ebundle.putString("person",mJSONObject.toString());
							
							intent.putExtras(ebundle);
							startActivityForResult(intent, BasicData.REQUEST_CODE);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}else if(type == 3){
							Intent intent = new Intent();
							intent.setClass(HistroyActivity.this, EditorActivity2.class);
							Bundle ebundle = new Bundle();
							ebundle.putString("dmode", "0");
							ebundle.putString("editType", "edit");
							ebundle.putString("person1",mJSONObject1.toString());
							ebundle.putString("person2",mJSONObject2.toString());
							
							intent.putExtras(ebundle);
							startActivityForResult(intent, BasicData.REQUEST_CODE);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}else if(type == 4){
							Intent intent = new Intent();
							intent.setClass(HistroyActivity.this, EditorActivity2.class);
							Bundle ebundle = new Bundle();
							ebundle.putString("dmode", "1");
							ebundle.putString("editType", "edit");
							ebundle.putString("person1",mJSONObject1.toString());
							ebundle.putString("person2",mJSONObject2.toString());
							
							intent.putExtras(ebundle);
							startActivityForResult(intent, BasicData.REQUEST_CODE);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}else if(type == 5){
							Intent intent = new Intent();
							intent.setClass(HistroyActivity.this, EditorActivity2.class);
							Bundle ebundle = new Bundle();
							ebundle.putString("dmode", "2");
							ebundle.putString("editType", "edit");
							ebundle.putString("person1",mJSONObject1.toString());
							ebundle.putString("person2",mJSONObject2.toString());
							
							intent.putExtras(ebundle);
							startActivityForResult(intent, BasicData.REQUEST_CODE);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				// 无效的记录id，不交给父类处理
				return;
			}
			case MSG_STOP_SHOW_LOADING:
				//所有初始化完成后，隐藏loading覆盖层
				relativelayoutLoading.setVisibility(View.GONE);
				break;
			// Retry path posted from onCreate when the first WebView setup threw an exception.
			case MSG_START_INIT_WEBVIEW_ERR: {
				// Repeats the onCreate WebView setup, but registers only myjsobj and not
				// historyList. A second failure shows a toast and does not schedule another retry.
				try {
					
					// 初始化web界面
					mWebview = (WebView) findViewById(R.id.webview);
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setHorizontalScrollBarEnabled(false);
					mWebview.setVerticalScrollBarEnabled(false);

					mWebview.setWebChromeClient(new WebChromeClient());

					mWebview.setWebViewClient(new WebViewClient() {
						// Overrides the base method with an empty body, so a load error triggers
						// no action here.
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
						}

						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						// Calls super first and then queues the list injection. The message is
						// only queued, so it is handled after this callback returns.
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);

							// 页面加载完成后初始化历史列表
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_START_INIT_HEADEDIT;
							mHandler.sendMessage(msg);

						}
					});

					mWebview.addJavascriptInterface(new JavaScriptObject(
							HistroyActivity.this, mHandler), "myjsobj");
					mWebview.loadUrl("file:///android_asset/historyList.html");
					mWebview.reload();

				} catch (Exception e) {
					e.printStackTrace();
					
					//提示初始化界面不成功
					ShowToastForErrTips("杯具⊙﹏⊙‖∣ 你的手机不爱我，页面打不开~");
				}

				break;
			}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Short toast anchored at the bottom centre. The error variant below uses a long duration and
	 * sits at the centre of the screen.
	 */
	private void ShowToast(String text) {
		Toast mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mToast.show();
	}
	
	/**
	 * Called when the WebView retry fails, so that message stays on screen longer.
	 */
	private void ShowToastForErrTips(String text) {
		Toast mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * Copies a boxed array into a new ArrayList in the same order. An empty array gives an empty
	 * list, and a null array throws NullPointerException at array.length.
	 */
	private List<Integer> getListByArray(Integer[] array) {
		List<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}

		return list;
	}

	//编辑页返回后刷新历史列表
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// REQBACK_CODE means the editor finished, so the list is rebuilt from the record helper.
		if (resultCode == BasicData.REQBACK_CODE) {

			// Same script as MSG_START_INIT_HEADEDIT, but run directly instead of through the
			// handler, and no further overlay hide is scheduled. mWebview is used without a null
			// check, so this path expects setup to have succeeded.
			List<?> listItem = mBasicDataApplication.getRecordHelper().getList();
			String jsscript = "javascript:initHistoryList(" + listItem + ")";
			mWebview.loadUrl(jsscript);

		}
	}

	public void onClick(View v) {		
		// Only the back button is handled. setResult comes before finish so the caller receives
		// REQBACK_CODE, and overridePendingTransition follows finish to animate the exit.
		switch (v.getId()) {
		case R.id.btnGetBack: {
			Intent intent = new Intent();
			// Returns REQBACK_CODE to the caller, the same code this screen uses to decide
			// whether to refresh.
			HistroyActivity.this.setResult(BasicData.REQBACK_CODE, intent);
			// 切换activity效果
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			break;
		}
		default:
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; the framework throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_history);

		// 获取句柄
		btnGetBack = (Button) findViewById(R.id.btnGetBack);
		relativelayoutLoading = (RelativeLayout) findViewById(R.id.relativelayout_myoface_loading);
		btnGetBack.setOnClickListener(this);

		// 初始化
		mBasicDataApplication = (BasicDataApplication) getApplication();
		listAllTypeElemIndex.clear();
		listAllTypeElemShow.clear();
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FACE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EYE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.MOUSE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.NOSE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.FEATURE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.GLASS_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.HAT_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.LIKE_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.BG_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.EXP_PIC_SHOW));
		listAllTypeElemShow.add(getListByArray(mBasicDataApplication.QIPAO_PIC_SHOW));

		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIR_MAN_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAIRCOLOR_PIC_SHOW));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FACE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.SKINCOLOR_PIC_SHOW));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYEBROWS_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EYE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.MOUSE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.NOSE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.FEATURE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.GLASS_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.CLOTHES_MAN_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.HAT_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.LIKE_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.BG_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.EXP_PIC_INDEX));
		listAllTypeElemIndex.add(getListByArray(mBasicDataApplication.QIPAO_PIC_INDEX));

		// Any exception during setup is caught so the activity still opens. The retry is posted
		// after BasicData.mLoadingTimeRetry milliseconds and handled by the
		// MSG_START_INIT_WEBVIEW_ERR case.
		try {
			// 初始化web界面
			mWebview = (WebView) findViewById(R.id.webview);
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.setHorizontalScrollBarEnabled(false);
			mWebview.setVerticalScrollBarEnabled(false);

			mWebview.setWebChromeClient(new WebChromeClient());
			// Here super.onPageFinished runs after the message is posted, the reverse of the retry
			// client. Because the message is only queued, either order has it handled after the
			// callback returns.
			mWebview.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {

					// 页面加载完成后初始化历史列表
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_START_INIT_HEADEDIT;
					mHandler.sendMessage(msg);

					super.onPageFinished(view, url);
				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			});

			// Exposes the activity object itself to page scripts under the name historyList,
			// alongside the myjsobj bridge that forwards edit and delete calls to mHandler.
			mWebview.addJavascriptInterface(HistroyActivity.this,
					"historyList");
			
			mWebview.addJavascriptInterface(new JavaScriptObject(
					HistroyActivity.this, this.mHandler), "myjsobj");
			// loadUrl followed by reload can let the page finish loading more than once. Each
			// finish posts MSG_START_INIT_HEADEDIT, so the list can be injected, and the overlay
			// hide scheduled, more than once.
			mWebview.loadUrl("file:///android_asset/historyList.html");
			mWebview.reload();

		} catch (Exception e) {
			e.printStackTrace();
			//加载失败，稍后重试
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_START_INIT_WEBVIEW_ERR;
			mHandler.sendMessageDelayed(msg, BasicData.mLoadingTimeRetry);
		}

		// 添加友盟统计
		MobclickAgent.onEvent(this, "EnterHistoryPage");
	}

	// 本界面暂停
	protected void onPause() {
		super.onPause();
		
		// 暂停webview
		try {
			// isOnPause is set only when there was a WebView to pause, so onResume resumes it only
			// after a matching pause.
			if (null != mWebview) {
				mWebview.onPause();
				
				//记录本activity被暂停了
				isOnPause = true;
			}
		} catch (Exception mE) {
			mE.printStackTrace();
		}

		// Pairs with MobclickAgent.onResume in onResume to bracket the analytics session for this
		// screen.
		MobclickAgent.onPause(this);
	}

	// 本界面恢复
	protected void onResume() {
		super.onResume();
	
		try {
			// False on the first onResume after onCreate, so a WebView that was never paused is
			// not resumed.
			if (isOnPause) {
				// 激活webview
				if (null != mWebview) {
					mWebview.onResume();	
				}

				isOnPause = false;
			}
		} catch (Exception mE) {
			mE.printStackTrace();
		}
		
		MobclickAgent.onResume(this);
	}
}
