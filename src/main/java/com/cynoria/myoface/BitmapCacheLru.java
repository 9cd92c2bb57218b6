/*
 * A process-wide memory cache of Bitmaps keyed by String, with a byte budget taken from the device
 * memory class. initBitmapCache must run first: it creates the single instance under a lock, and
 * that constructor assigns the static LruCache used by all the static methods. Until then, put
 * does nothing and get returns null because both check the instance.
 */
package com.cynoria.myoface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.support.v4.util.LruCache;
import android.util.Log;

public class BitmapCacheLru{

	protected static BitmapCacheLru sInstance = null;
	private static final String SYNC_LOCK = "sync_lock";
	private static LruCache<String, Bitmap> imgCache;

	@SuppressLint("NewApi")
	protected BitmapCacheLru(int maxSize) {
		// sizeOf reports bytes, so the cache's maxSize and size() are both byte counts; before
		// HONEYCOMB_MR1 the size is rowBytes times height.
		imgCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap entry) {
				int bytesOfBitmap;
				if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR1) {
					bytesOfBitmap = getByteCount(entry);
				} else {
					bytesOfBitmap = entry.getRowBytes() * entry.getHeight();
				}
				return bytesOfBitmap;
			}
		};

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public int getByteCount(Bitmap bitmap) {
		// If getByteCount reports zero or less, the size falls back to rowBytes times height.
		int count = bitmap.getByteCount();
		if (count <= 0) {
			count = bitmap.getRowBytes() * bitmap.getHeight();
		}
		return count;
	}

	public static void initBitmapCache(Context context) {
		// The null check inside the lock makes repeated calls keep the first instance and its
		// size.
		synchronized (SYNC_LOCK) {
			if (sInstance == null) {
				sInstance = new BitmapCacheLru(getDefaultLruCacheSize(context));
			}
		}
	}

	public static int getDefaultLruCacheSize(Context context) {
		final ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

		int memClass = am.getMemoryClass();
		
		Log.e("com.cynoria.myoface", "memClass size " + memClass);

		// Example: memory class 64 gives 8 MB; memory class 32 gives 4, which is raised to the 6
		// MB floor, returned as 6291456 bytes.
		int cacheSize = Math.max(memClass / 8, 6); // At least 6MB

		Log.e("com.cynoria.myoface", "cache size " + cacheSize);
		return cacheSize * 1024 * 1024;
	}

	public static void put(String key, Bitmap bitmap) {
		if (sInstance != null && key != null && bitmap != null) {
			// Recycled bitmaps are never stored, since their pixels can no longer be drawn.
			if (!bitmap.isRecycled()) {
				imgCache.put(key, bitmap);
			}
		}
	}

	public static boolean isCached(String key) {
		if (key != null && imgCache.get(key) != null) {
			return true;
		}
		return false;
	}

	public static Bitmap get(String key) {
		Bitmap bitmap = null;
		if (sInstance != null && key != null) {
			bitmap = imgCache.get(key);
		}
		// A recycled entry found on lookup is removed and reported as a miss, so callers only get
		// usable bitmaps.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			} else {
				imgCache.remove(key);
				bitmap = null;
			}
		}
		return null;
	}

	public static void clearCache() {
		imgCache.evictAll();
	}
	
	public static int getCurrentSizePercent() {
		if (imgCache != null && imgCache.maxSize() > 0) {
			// Example: 3 MB used of a 6 MB limit gives 50; integer division rounds down.
			return ((100*imgCache.size()) / imgCache.maxSize());
		}
		return 0;
	}

}
