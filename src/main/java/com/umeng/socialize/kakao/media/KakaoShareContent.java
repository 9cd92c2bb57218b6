/*
 * Share content whose target platform is reported as KAKAO; everything else comes from
 * SimpleShareContent.
 */
package com.umeng.socialize.kakao.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

public class KakaoShareContent extends SimpleShareContent{
	
	@Override
	public SHARE_MEDIA getTargetPlatform(){
		return SHARE_MEDIA.KAKAO;
	}

}
