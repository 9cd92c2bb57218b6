// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: only the
// members this project calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	/** The picture as PNG bytes, taken when the object is made. */
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = Util.bmpToByteArray(bitmap, false);
	}
}
