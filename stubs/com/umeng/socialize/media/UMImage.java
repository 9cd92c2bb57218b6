// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** An image kept as a file: a File keeps its path, a Bitmap is written as PNG to the cache dir. */
public class UMImage implements UMediaObject {

	private Context mContext;
	private Bitmap mBitmap;
	private String mCachePath;

	public UMImage(Context context, File file) {
		mContext = context;
		mCachePath = file.getPath();
	}

	public UMImage(Context context, Bitmap bitmap) {
		mContext = context;
		mBitmap = bitmap;
		serialize();
	}

	public boolean isSerialized() {
		return mCachePath != null;
	}

	public void waitImageToSerialize() {
		if (mCachePath == null) {
			serialize();
		}
	}

	/** The image file's path; null when a Bitmap could not be written (or was null). */
	public String getImageCachePath() {
		return mCachePath;
	}

	/** The file's bytes, or null when there is no readable file. */
	public byte[] toByte() {
		if (mCachePath == null) {
			return null;
		}
		File file = new File(mCachePath);
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return data;
	}

	private void serialize() {
		if (mBitmap == null || mContext == null) {
			return;
		}
		File file = new File(mContext.getCacheDir(), "umeng_image_" + System.nanoTime() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			mCachePath = file.getPath();
		} catch (IOException e) {
			com.umeng.socialize.utils.Log.e("UMImage", "can't write " + file + ": " + e);
		}
	}
}
