/*
 * Shares text or an image to the LINE app through an Android ACTION_SEND intent, with no
 * authorization step. Clicking the platform entry stores the click's context and entity, registers
 * the post listener, then calls shareTo if the client is installed or shows a toast if it is not.
 * shareTo reads content from the entity, needs text or an image, finds an activity whose package
 * or class name contains LINE's package, and targets the intent there. Images are given a cache
 * file with a known extension first, re-saved when needed. The entity is kept in the static
 * mEntity, so handler instances share it.
 */
package com.umeng.socialize.line.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.line.media.LineShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class UMLineHandler extends UMSsoHandler {
	
	/**
	 * Matched as a lowercase substring against the package and class names of resolved activities.
	 */
	private static final String PACKAGE_NAME = "jp.naver.line.android";
	
	private static final String TAG = UMLineHandler.class.getSimpleName();

	public UMLineHandler(Context ctx){
		this.mContext = ctx;
	}

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
		
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}
	
	@Override
	protected CustomPlatform createNewPlatform(){
		mCustomPlatform = new CustomPlatform("line", 
				ResContainer.getString(mContext, "line_showword"), 
				ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_line"));
		
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext, 
				ResContainer.ResType.DRAWABLE, 
				"umeng_socialize_line_gray");
		// The click's context replaces mContext, so the toast and startActivity use it.
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			
			@Override
			public void onClick(Context context, SocializeEntity socialize, SocializeListeners.SnsPostListener listener) {
				UMLineHandler.this.mContext = context;
				UMLineHandler.mEntity = socialize;
				UMLineHandler.this.handleOnClick(mCustomPlatform, socialize,listener);
			}
		};
		return mCustomPlatform;
	}
	
	@Override
	protected void handleOnClick(CustomPlatform platform,
			SocializeEntity socialize, SocializeListeners.SnsPostListener mListener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.LINE);
		this.mSocializeConfig.registerListener(mListener);
		// Without the client, nothing is shared and no report is sent.
		if(isClientInstalled()){
			this.shareTo();
		}else{
			String info = ResContainer.getString(this.mContext, "line_no_client");
			Toast.makeText(this.mContext, info, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public int getRequstCode() {
		return 10101;
	}
	
	/**
	 * Passes when text is non-empty or the media is a UMImage; for example, other media with empty
	 * text fails.
	 */
	private boolean checkData(){
		if(!TextUtils.isEmpty(mShareContent)){
			return true;
		}
		
		if(mShareMedia == null){
			return false;
		}else if(mShareMedia instanceof UMImage){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * 请求分享页面
	 */
	@Override
	public boolean shareTo(){
		// Must run first, because checkData and every later step read the fields it sets.
		parseShareContent();
		
		if(!checkData()){
			return false;
		}
		boolean result = false;
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if(mShareMedia != null){
        	shareIntent.setType("image/*");
        }else{
        	shareIntent.setType("text/*");
        }
        
        List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        // With no matching activity at all, it returns false without a chooser or report.
        if(resInfoList.isEmpty()){
        	Log.w(TAG, "don't scan package name...");
        	return false;
        }
        
        for (ResolveInfo resInfo : resInfoList) {
            ActivityInfo activity=resInfo.activityInfo;  
            // The first activity whose name matches wins; the loop breaks there.
            if(activity.packageName.toLowerCase().contains(PACKAGE_NAME) ||
               activity.name.toLowerCase().contains(PACKAGE_NAME) ) {  
            	String path = getImagePath();
            	// An image path sends only EXTRA_STREAM, so the text is not attached; text goes
            	// out only when there is no path.
            	if(!TextUtils.isEmpty(path)){
            		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            	}else{
            		shareIntent.putExtra(Intent.EXTRA_TEXT, mShareContent);
            	}
            	
            	// Pins the intent to LINE's package, so only LINE is offered.
            	shareIntent.setPackage(activity.packageName); 
            	result = true;
            	break;
            }  
		}
        
        if(!result){
        	return result;
        }
        
        Intent shareChooser = Intent.createChooser(shareIntent, "choose Line app");
        // Needed because mContext may be a non-Activity context.
        shareChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(shareChooser);
		
        // Runs once the chooser starts, whether or not the user finishes the share.
        sendReport(true);
		return result;
	}
	
	
	/**
	 * Returns null unless the media is a UMImage. It blocks until the image is serialized, so its
	 * cache path exists.
	 */
	private String getImagePath() {
		String path = null;
		do {
			if(mShareMedia != null && mShareMedia instanceof UMImage){
				UMImage umImage = (UMImage) mShareMedia;
				
				if(!umImage.isSerialized()){
					umImage.waitImageToSerialize();
				}
				
				path = umImage.getImageCachePath();
				
				if(!isValidImage(path)){//格式不支持，则按检测到的格式重新保存
				    String imageType = ImageFormat.checkFormat(umImage.toByte());
				    path = convertImage(path,imageType);
				}
				
			}
		} while (false);

		return path;
	}

	/**
	 * 从文件中读取一张图片，按指定格式重新保存，返回新的图片文件路径
	 */
	private String convertImage(String path,String imageType) {
		// If the file cannot be decoded, the original path is returned unchanged. Otherwise the
		// bitmap is saved under a name built from the path plus "." and the type, then recycled.
		String result = path;
		
		Bitmap bitmap = BitmapUtils.getBitmapFromFile(path);
		if(null == bitmap){
			return result;
		}
		
		String newPath = BitmapUtils.getFileName(path+"."+imageType);
		BitmapUtils.saveBitmap(newPath, bitmap);
		bitmap.recycle();
		
		result = newPath;
		return result;
	}

	/**
	 * Takes the text after the first dot and needs an exact, case-sensitive match in FORMAT_NAMES.
	 * A dot at index 0, a trailing dot or no dot gives false. With "/x.dir/a.png" the suffix is
	 * "dir/a.png", which fails. The path must be non-null.
	 */
	private boolean isValidImage(String path) {
		boolean result = false;
		do {
			int tagIndex = path.indexOf(".");
			if(tagIndex >0 && tagIndex < path.length() -1){
				String imagePostfix = path.substring(tagIndex+1);
				String[] formats = ImageFormat.FORMAT_NAMES;
				for(String format:formats){
					if(imagePostfix.equals(format)){
						result = true;
						break;
					}
				}
			}
		} while (false);

		return result;
	}

	private void parseShareContent() {
		mShareContent = mEntity.getShareContent();
		mShareMedia = mEntity.getMedia();
		// LINE content replaces both fields with its own text and image, even when its text is
		// empty.
		if (mShareMedia instanceof LineShareContent) {
			LineShareContent wcontent = (LineShareContent) mShareMedia;
			mShareContent = wcontent.getShareContent();
			mShareMedia = wcontent.getShareImage();
		}
	}
	
	@Override
	protected void sendReport(boolean isSucess) {
		// isSucess is ignored; the entity descriptor, text, media and LINE's name are sent.
		SocializeUtils.sendAnalytic(mContext, 
				mEntity.mDescriptor, 
				mShareContent, 
				mShareMedia,SHARE_MEDIA.LINE.toString());
	}

}
