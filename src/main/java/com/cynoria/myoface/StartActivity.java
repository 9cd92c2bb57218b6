/*
 * Runs the app's home screen, which opens every other screen. onCreate first opens the guide
 * screen if the installed version code is newer than the one stored in the "config" preferences.
 * It then binds the buttons to this activity as click listener, loads two click sounds and starts
 * analytics and feedback. onClick routes each tap by view id to another screen, to feedback, or to
 * the sound toggle. The static BasicData.isSoundOn flag is shared by onCreate, onClick and
 * onActivityResult, and the toggle writes it back to "config".
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class StartActivity extends Activity implements OnClickListener{

	private String LOG_TAG = "MYOFace";
	public String[] allFiles;
	/**
	 * getSDPath appends this folder name to the external storage root.
	 */
	private String SCAN_PATH = "myotee";
	
	private ButtonSingle btnSingleMale;
	private ButtonSingle btnSingleFemale;
	private ButtonFun btnFunDouble;
	private ButtonFun btnFunHistory;
	private Button btnFeedBack;
	
	private ImageView imgAboutUs;
	private ImageView imgSoundSwitch;
	private ImageView imgShare;
	private RelativeLayout relativelayoutJoinUs;
	private RelativeLayout relativelayoutTeam;
	private SoundPool sp_boy;
	private SoundPool sp_girl;
	/**
	 * Sample IDs returned by SoundPool.load; play needs them to pick the clip in the matching
	 * pool.
	 */
	private int music_boy;
	private int music_girl;
	
	// feedback agent
	FeedbackAgent agent;
	
	//config数据
	SharedPreferences preferences;
	/**
	 * Assigned only at the end of onCreate; the sound toggle in onClick writes through it.
	 */
	SharedPreferences.Editor editor;

	
	//检测是否有新版本，显示帮助页
	private void CheckGuidePage(){
		PackageInfo packageInfo = null;
		try {
			// Reads the installed versionCode, which is compared below with the last code stored
			// under "AppVersionCode" (default 0). For example, stored 3 and installed 4 stores 4
			// and opens the guide; the next launch finds 4 equal to 4 and skips it. On any
			// exception the trace is printed and no guide is shown.
			packageInfo = getPackageManager().getPackageInfo("com.cynoria.myoface", 0);

			int version = packageInfo.versionCode;
			SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
			int appVersion = sp.getInt("AppVersionCode", 0);
			if (appVersion < version) {
				// The new version is saved before the guide starts, so the guide appears once per
				// version even if it is closed at once.
				Editor editor = sp.edit();
				editor.putInt("AppVersionCode", version);
				editor.commit();
				Intent intent = new Intent(StartActivity.this, GuidePageActivity.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private long exitTime = 0;
	
	private void ShowToast(String str){
		// A short toast at the bottom centre of the screen.
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);	      
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	// get the external storage directory 
	public String getSDPath(){ 
		String sdDir = "";
		// With external storage mounted, the result is root plus "/myotee"; otherwise it is the
		// app's internal files directory, with no subfolder. The directory is not created here.
		boolean sdCardExist = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );//判断sd卡是否存在
		if (sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory().toString();//获取根目录
			return sdDir+"/"+SCAN_PATH;
		}
		else { //get internal (system) files directory
			return getFilesDir().getPath();
		}
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQBACK_CODE refreshes the icon, and requestCode is ignored. A result from any
		// screen started for result, whether with code 0 or REQUEST_CODE, redraws the icon from the
		// current BasicData.isSoundOn.
		if(resultCode == BasicData.REQBACK_CODE){
			if(! BasicData.isSoundOn ){
				imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_off);
			} else{
				imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_on);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Views whose id matches no case are ignored.
		switch(v.getId()){
			case R.id.btnsingleMale: //男生单人模式
				MobclickAgent.onEvent(this, "BtnMale");
				// Plays the clip once at full left and right volume, priority 0, no loop, normal
				// rate, and only while sound is on.
				if(BasicData.isSoundOn) sp_boy.play(music_boy, 1, 1, 0, 0, 1);
				
				Intent intent = new Intent();
				intent.setClass(this, EditorActivity.class);
				Bundle bundle = new Bundle();
				// The extras mark a new edit and the gender; the female case differs only in
				// sexualType and its sound.
				bundle.putString("editType", "new");
	            bundle.putString("sexualType", "male");
	            intent.putExtras(bundle);
				// REQUEST_CODE ties this to onActivityResult, so the sound icon can be refreshed
				// after the editor closes.
				startActivityForResult(intent, BasicData.REQUEST_CODE);
				// Called right after starting the screen, so the new screen slides in from the
				// right as home leaves to the left.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				
			case R.id.btnsingleFemale: //女生单人模式
				MobclickAgent.onEvent(this, "BtnFemale");
				if(BasicData.isSoundOn) sp_girl.play(music_girl, 1, 1, 0, 0, 1);
				
				intent = new Intent();
				intent.setClass(this, EditorActivity.class);
				bundle = new Bundle();
				bundle.putString("editType", "new");
	            bundle.putString("sexualType", "female");
	            intent.putExtras(bundle);
				startActivityForResult(intent, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);		
				break;
				
			case R.id.btnfunDouble: //双人模式
				MobclickAgent.onEvent(this, "BtnDouble");
				intent = new Intent();
				intent.setClass(this, ChooseDoubleModeActivity.class);
				// Started for result like the editor, so a result from this screen also reaches
				// onActivityResult.
				startActivityForResult(intent, BasicData.REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				
			case R.id.btnfunHistory: //历史记录
				MobclickAgent.onEvent(this, "BtnHistory");
				intent = new Intent();
				intent.setClass(this, HistroyActivity.class);
				// Started without a result, so returning from history never redraws the sound
				// icon.
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				
			case R.id.btnFeedBack: //意见反馈
				MobclickAgent.onEvent(this, "BtnFeedBack");
				// Uses the agent created and synced in onCreate.
				agent.startFeedbackActivity();
				break;
				
			case R.id.imageview_soundswitch: //声音开关
				// The flag and the icon are switched together so they never disagree.
				if(BasicData.isSoundOn){
					BasicData.isSoundOn = false;
					imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_off);
				} else{
					BasicData.isSoundOn = true;
					imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_on);
				}
				
				// Saves the new state as an int in "config" with a synchronous commit, so it is
				// written before the handler returns.
				editor.putInt("SwitchSoundOn", BasicData.getSoundSwitch());
				editor.commit();
				break;
				
			case R.id.imageview_homepage_share: //分享
				intent = new Intent(StartActivity.this, ShareAppActivity.class);
				startActivityForResult(intent, 0);
				break;
				
			case R.id.relativelayout_joinus: //加入我们
				MobclickAgent.onEvent(this, "BtnJoinUs");
				intent = new Intent();
				intent.setClass(this, JoinUsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				
			case R.id.relativelayout_team: //团队
				MobclickAgent.onEvent(this, "ImgAboutUs");
				intent = new Intent();
				intent.setClass(this, AboutUsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
				
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before the layout is built; the home screen is still created below and sits under
		// the guide.
		CheckGuidePage(); //检测并显示帮助页
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		//男性按钮设置
		btnSingleMale = (ButtonSingle)findViewById(R.id.btnsingleMale);
		btnSingleMale.setResource(R.drawable.btnsingle_man_up_bg, R.drawable.btnsingle_man_up, R.drawable.btnsingle_man_tag, R.string.btnsingle_man_text);
		btnSingleMale.setResoucePressed(R.drawable.btnsingle_man_down_bg, R.drawable.btnsingle_man_down);
		btnSingleMale.setOnClickListener(this);
		
		//女性按钮设置
		btnSingleFemale = (ButtonSingle)findViewById(R.id.btnsingleFemale);
		btnSingleFemale.setResource(R.drawable.btnsingle_woman_up_bg, R.drawable.btnsingle_woman_up, R.drawable.btnsingle_woman_tag, R.string.btnsingle_woman_text);
		btnSingleFemale.setResoucePressed(R.drawable.btnsingle_woman_down_bg, R.drawable.btnsingle_woman_down);
		btnSingleFemale.setOnClickListener(this);
		
		//双人模式按钮设置
		btnFunDouble = (ButtonFun)findViewById(R.id.btnfunDouble);
		btnFunDouble.setResource(R.drawable.btnfun_up_bg, R.drawable.btnfun_double_tag, R.string.btnfun_double_text);
		btnFunDouble.setResoucePressed(R.drawable.btnfun_down_bg);
		btnFunDouble.setOnClickListener(this);
		
		//历史记录
		btnFunHistory = (ButtonFun)findViewById(R.id.btnfunHistory);
		btnFunHistory.setResource(R.drawable.btnfun_up_bg, R.drawable.btnfun_history_tag, R.string.btnfun_history_text);
		btnFunHistory.setResoucePressed(R.drawable.btnfun_down_bg);
		btnFunHistory.setOnClickListener(this);
		
		//意见反馈
		btnFeedBack = (Button)findViewById(R.id.btnFeedBack);
		
		//声音图标的设置
		imgSoundSwitch = (ImageView)findViewById(R.id.imageview_soundswitch);
		
		// The icon starts from the current shared flag, matching what the toggle and
		// onActivityResult draw.
		if(!BasicData.isSoundOn){
			imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_off);
		} else{
			imgSoundSwitch.setBackgroundResource(R.drawable.bt_homepage_sound_on);
		}
		
		//分享
		imgShare = (ImageView)findViewById(R.id.imageview_homepage_share);
		
		//加入我们
		relativelayoutJoinUs = (RelativeLayout)findViewById(R.id.relativelayout_joinus);
		
		//团队
		relativelayoutTeam = (RelativeLayout)findViewById(R.id.relativelayout_team);
		
		// With these calls, onClick handles taps on all five views, along with the four buttons
		// set up above.
		btnFeedBack.setOnClickListener(this);
		imgSoundSwitch.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		relativelayoutJoinUs.setOnClickListener(this);
		relativelayoutTeam.setOnClickListener(this);
		
		//各个按钮声音
		sp_boy = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_boy = sp_boy.load(this, R.raw.boy, 1);
		
		sp_girl = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_girl = sp_girl.load(this, R.raw.girl, 1);
		
		//友盟数据统计分析
		MobclickAgent.setDebugMode(true);
		// Counts each creation of the home screen as one "EnterMainPage" event.
		MobclickAgent.onEvent(this,"EnterMainPage");
		
        // 实例化友盟反馈接口
		agent = new FeedbackAgent(this);
		agent.sync();
		
		// The same "config" file CheckGuidePage reads and writes.
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		editor = preferences.edit();
  
	}
	
	//暂停Activity，数据统计
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session covers exactly the
		// time this screen is visible.
		MobclickAgent.onPause(this);
	}
	//重新开始Activity，数据统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	//杀死进程，数据统计
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees both pools once the screen is destroyed.
		sp_boy.release();
		sp_girl.release();
		// Only leaving home ends the process; a configuration change recreates the screen.
		if (isFinishing()) {
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}
	
}
