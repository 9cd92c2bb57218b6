/*
 * Share content bound to LINE; UMLineHandler unwraps its text and image from it.
 */
package com.umeng.socialize.line.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

public class LineShareContent extends SimpleShareContent{
	
	@Override
	public SHARE_MEDIA getTargetPlatform(){
		return SHARE_MEDIA.LINE;
	}

}
