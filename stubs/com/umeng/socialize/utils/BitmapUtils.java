// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/** The decoded file, or null. */
	public static Bitmap getBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The file an image named so is saved to: the path itself. */
	public static String getFileName(String name) {
		return name;
	}

	/** Writes JPEG for a .jpg/.jpeg name, else PNG. */
	public static void saveBitmap(String path, Bitmap bitmap) {
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("BitmapUtils", "can't save " + path + ": " + e);
		}
	}
}
