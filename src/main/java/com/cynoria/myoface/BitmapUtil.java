/*
 * Decodes an image from a file path, a byte array or a content Uri, with optional downsampling.
 * decode uses the first non-null source in that order. getResizedBitmap first reads only the image
 * bounds, picks a power-of-two sample factor with sampleSize, then decodes again. zoomImage scales
 * an existing bitmap to exact dimensions with a Matrix.
 */
package com.cynoria.myoface;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtil {

	public static Bitmap decode(String path, byte[] imageData, Context ctx,
			Uri uri, Options opt) throws Exception {
		Bitmap b = null;
		// A path wins over data and uri; if all three are null the result is null.
		if (path != null) {
			b = BitmapFactory.decodeFile(path, opt);
		} else if (imageData != null) {
			b = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
			return b;
		} else if (uri != null) {
			ContentResolver cr = ctx.getContentResolver();
			InputStream in = cr.openInputStream(uri);
			try {
				b = BitmapFactory.decodeStream(in, null, opt);
			} finally {
				// The finally block closes the stream even when decoding throws.
				in.close();
			}
			return b;
		}
		return b;
	}

	public static Bitmap getResizedBitmap(String path, byte[] imageData,
			Context ctx, Uri uri, int size, boolean isWidth) throws Exception {
		Options opts = null;
		if (size > 0) {
			BitmapFactory.Options info = new BitmapFactory.Options();
			info.inPreferredConfig = Bitmap.Config.RGB_565;
			info.inPurgeable = true;
			info.inInputShareable = true;
			// only the image bounds are needed here
			info.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass returns no pixels but fills outWidth and
			// outHeight.
			decode(path, imageData, ctx, uri, info);
			int dim = info.outWidth;
			// With isWidth true only the width is limited; otherwise the larger of width and
			// height is.
			if (!isWidth) {
				dim = Math.max(dim, info.outHeight);
			}
			int sample = sampleSize(dim, size);
			// The second pass uses fresh options, so the bounds pass settings are not carried
			// over; when size is 0 or less opts stays null and the image decodes at full size.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		try {
			return decode(path, imageData, ctx, uri, opts);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Halves while the width is still at least twice the target, at most 10 times, so the factor
	 * tops out at 1024. Example: width 1000, target 200 goes 1000 to 500 (2), then to 250 (4), and
	 * 250 is under 400, so it stops at 4.
	 */
	private static int sampleSize(int width, int target) {
		int s = 1;
		for (int i = 0; i < 10; i++) {
			if (width < target * 2) {
				break;
			}
			width /= 2;
			s = s * 2;
		}
		return s;
	}

	public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// Each axis has its own scale, so the aspect ratio can change: 200x100 to 100x100 uses 0.5
		// and 1.0.
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}
	
}
