/*
 * Splash screen that waits about two seconds on a background thread, loads saved flags from the
 * config preferences into BasicData, and then opens either the guide screen or the start screen.
 * The guide is chosen when the stored version code is lower than the installed one. The new code
 * is saved before the guide starts, so the guide appears once per upgrade. The SoundPool is
 * created in onCreate and released in onDestroy.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public class LoadingPageActivity extends Activity {
	private SoundPool sp_loading;
	private int music_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading_page);
		
		// Created in onCreate and released in onDestroy, so onDestroy always finds a non-null
		// pool.
		sp_loading = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量  

		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The two sleeps total 2000 ms. The thread is not tied to the activity
					// lifecycle, so the isFinishing check below stops navigation if the user has
					// already left.
					Thread.sleep(1200);
					
					// 读取配置信息
					Thread.sleep(800);
					// Left during the splash (back): no next screen.
					if (LoadingPageActivity.this.isFinishing()) {
						return;
					}
					SharedPreferences mMyofaceConfig = getSharedPreferences("config", 0);
					// These flags default to 1 when the key is absent, so a fresh install counts
					// as never having entered either editor. Any stored value other than 1 clears
					// the flag.
					int isNeverEnterEditorActivity = mMyofaceConfig.getInt("NeverEnteredEditorActivity",1);
					
					// 从未进入过人物编辑页面
					if(isNeverEnterEditorActivity == 1){
						BasicData.isNeverEnterEditorActivity = true;
					}else{
						BasicData.isNeverEnterEditorActivity = false;
					}
					
					// 从未进入过情侣页面
					isNeverEnterEditorActivity = mMyofaceConfig.getInt("NeverEnteredEditorActivity2",1);
					if(isNeverEnterEditorActivity == 1){
						BasicData.isNeverEnterEditorActivity2 = true;
					}else{
						BasicData.isNeverEnterEditorActivity2 = false;
					}

					// 设置音效开关,默认打开
					int isSwitchSoundOn = mMyofaceConfig.getInt("SwitchSoundOn",1);
					
					// 设置摇一摇开关,默认关闭
					int isSwitchShakeOn = mMyofaceConfig.getInt("SwitchShakeOn",0);
					BasicData.setSoundSwitch(isSwitchSoundOn);
					BasicData.setShakeSwitch(isSwitchShakeOn);
					
					// 判断是否是一个新的版本,新版本先进入引导界面
					int appVersionCode = LoadingPageActivity.this.getPackageManager().getPackageInfo("com.cynoria.myoface", 0).versionCode;
					// A missing key reads as 0, so on a first install with, for example,
					// versionCode 3, the test 0 < 3 holds and the guide opens.
					int savedAppVersionCode = mMyofaceConfig.getInt("AppVersionCode",0);
					if(savedAppVersionCode<appVersionCode){
						BasicData.isAppNewVersion = true;
					}else{
						BasicData.isAppNewVersion = false;
					}
					
					if(BasicData.isAppNewVersion){
						Editor editor = mMyofaceConfig.edit();
						editor.putInt("AppVersionCode", appVersionCode);
						// commit writes synchronously, and this runs on the background thread, not
						// the main thread. The version is stored before the guide starts, so a
						// later launch with the same version goes to the start screen.
						editor.commit();
						
						BasicData.isAppNewVersion = false;
						// 直接跳转到引导界面
						Intent intent = new Intent(LoadingPageActivity.this,GuidePageActivity.class);
						LoadingPageActivity.this.startActivity(intent);
						LoadingPageActivity.this.finish();
					}else{
						// 直接跳转到主选择画面
						Intent intent = new Intent(LoadingPageActivity.this, StartActivity.class);
						LoadingPageActivity.this.startActivity(intent);
						LoadingPageActivity.this.finish();
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		loadingThread.start();
	}
	
	// 本界面暂停
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 本界面恢复
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp_loading.release();
	}
}
