/*
 * Holds one shared Bitmap in a static field; delBitmap recycles it unless already recycled, then
 * clears the reference.
 */
package com.cynoria.myoface;

import android.graphics.Bitmap;

public class BitmapStore {
  private static Bitmap bmp = null;

  static Bitmap getBitmap() {
    return bmp;
  }

  static void setBitmap(Bitmap bitmap) {
    bmp = bitmap;
  }

  static void delBitmap() {
    if (bmp != null && !bmp.isRecycled()) {
      bmp.recycle();
    }
    bmp = null;
  }
}
