/*
 * Runs BitmapUtil decoding and scaling, the BitmapCacheLru rules for recycled and null entries,
 * and the LearnGestureListener fling filter under Robolectric with native graphics, so real
 * bitmaps are encoded, decoded and measured. Test pictures are blank PNGs made in memory by png,
 * and are written to the cache directory or registered as a content stream where a source needs
 * them.
 */
package com.cynoria.myoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** BitmapUtil, BitmapCacheLru and LearnGestureListener as the editors use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapToolsTest {

	/**
	 * The Robolectric application, which supplies the cache directory, the content resolver and
	 * the context for cache setup.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The pixels keep their initial value, so only the width and height matter to the tests.
	 */
	private static byte[] png(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void resizedDecodePicksTheSampleSizeFromEachSource() throws Exception {
		byte[] data = png(1000, 400);
		File file = new File(context.getCacheDir(), "big.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		// 1000 wide to 200: halved twice (250 is below 400), so a quarter of the size.
		Bitmap fromPath = BitmapUtil.getResizedBitmap(file.getPath(), null, context, null, 200, true);
		assertEquals(250, fromPath.getWidth());
		assertEquals(100, fromPath.getHeight());
		// Fitting the larger side of a tall picture, and a size of 0 decodes it whole.
		Bitmap tall = BitmapUtil.getResizedBitmap(null, png(300, 900), context, null, 400, false);
		// The expected 150 is 300 halved, the same sample size that takes the 900-pixel side to
		// 450.
		assertEquals(150, tall.getWidth());
		assertEquals(1000, BitmapUtil.getResizedBitmap(null, data, context, null, 0, true).getWidth());

		Uri uri = Uri.parse("content://com.cynoria.test/pic");
		ContentResolver resolver = context.getContentResolver();
		// The shadow resolver serves these bytes for the uri, so decode reads the picture through
		// the content resolver.
		shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(data));
		assertEquals(1000, BitmapUtil.decode(null, null, context, uri, null).getWidth());
		// With no path, data or uri, decode returns null instead of throwing.
		assertNull(BitmapUtil.decode(null, null, context, null, null));
	}

	@Test
	public void zoomImageScalesToTheNewSize() {
		Bitmap zoomed = BitmapUtil.zoomImage(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 30, 60);
		assertEquals(30, zoomed.getWidth());
		assertEquals(60, zoomed.getHeight());
	}

	@Test
	public void cacheKeepsLiveBitmapsAndEvictsRecycledOnes() {
		// The cache is used through static calls, so it is set up from the context before any put.
		BitmapCacheLru.initBitmapCache(context);
		Bitmap live = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
		BitmapCacheLru.put("live", live);
		assertSame(live, BitmapCacheLru.get("live"));

		Bitmap dead = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
		BitmapCacheLru.put("dead", dead);
		// Recycled after it was put; get and isCached must then treat the entry as missing.
		dead.recycle();
		assertNull(BitmapCacheLru.get("dead"));
		assertFalse(BitmapCacheLru.isCached("dead"));

		BitmapCacheLru.put("none", null);
		// Neither a null value nor a null key leaves anything that can be read back.
		BitmapCacheLru.put(null, live);
		assertFalse(BitmapCacheLru.isCached("none"));
		assertNull(BitmapCacheLru.get(null));
	}

	private static boolean fling(float fromX, float toX, float velocityX) {
		long now = SystemClock.uptimeMillis();
		// Both events sit at y 10, so the movement is purely horizontal and lasts 50 ms.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 10, 0);
		return new LearnGestureListener().onFling(down, up, velocityX, 0);
	}

	@Test
	public void onlyALongFastHorizontalFlingCounts() {
		// A 100-pixel move left or right at speed 300 counts as a fling, but a 40-pixel move at
		// 300, or a 100-pixel move at 20, does not.
		assertTrue(fling(200, 100, -300));
		assertTrue(fling(100, 200, 300));
		assertFalse(fling(100, 140, 300));
		assertFalse(fling(200, 100, 20));
	}
}
