package com.cynoria.myoface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

/**
 * Colour picker for the editors' custom hair and skin colours. The palette runs through the hues
 * from left to right, from white at the top through the full colour to black at the bottom; the
 * strip below it shows the colour picked, which starts at the initial colour. OK hands it on.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private final PaletteView mPalette;

	public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
		super(context, R.style.ColorPickerDialog);
		mListener = listener;
		setContentView(R.layout.dialog_colorpicker);
		setTitle(R.string.dialog_colorpicker_title);

		mPalette = new PaletteView(context, initialColor);
		LinearLayout holder = (LinearLayout) findViewById(R.id.dialogcolorpicker_linearlayout_myview);
		holder.addView(mPalette, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (240 * context.getResources().getDisplayMetrics().density)));

		findViewById(R.id.dialogcolorpicker_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the colour at the moment OK is pressed; Cancel hands nothing on.
				mListener.colorChanged(mPalette.mColor);
				dismiss();
			}
		});
		findViewById(R.id.dialogcolorpicker_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private static class PaletteView extends View {
		int mColor;
		private Bitmap mPaletteBitmap;
		private final Paint mPaint = new Paint();

		PaletteView(Context context, int color) {
			super(context);
			mColor = color;
		}

		/** The colour at a point of the palette, which fills the top four fifths of the view. */
		private int colorAt(float x, float y) {
			float w = getWidth();
			float h = getHeight() * 4 / 5f;
			// Capped below 1 so the right edge stays short of a full turn: x = w gives hue 360 ×
			// 0.999 = 359.64.
			float hue = 360f * Math.min(Math.max(x / w, 0f), 0.999f);
			// v runs 0 to 2 down the palette. The top half raises saturation at full value, white
			// to colour; the bottom half lowers value, colour to black. For example, y = h/4 gives
			// v 0.5, so saturation 0.5 and value 1.
			float v = Math.min(Math.max(y / h, 0f), 1f) * 2f;
			return Color.HSVToColor(new float[] { hue, Math.min(v, 1f), Math.min(2f - v, 1f) });
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight() * 4 / 5;
			// Before layout the size is 0, and a bitmap cannot be made with a zero side.
			if (w <= 0 || h <= 0) {
				return;
			}
			// Filling pixel by pixel is costly, so the palette is rebuilt only when the view's
			// size changes.
			if (mPaletteBitmap == null || mPaletteBitmap.getWidth() != w || mPaletteBitmap.getHeight() != h) {
				int[] pixels = new int[w * h];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						pixels[y * w + x] = colorAt(x, y);
					}
				}
				mPaletteBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			}
			canvas.drawBitmap(mPaletteBitmap, 0, 0, null);
			mPaint.setColor(mColor);
			canvas.drawRect(0, h, w, getHeight(), mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches on the bottom strip leave the colour as it is. Returning true for every
			// event keeps the move events coming after the down.
			if (event.getY() < getHeight() * 4 / 5f) {
				mColor = colorAt(event.getX(), event.getY());
				invalidate();
			}
			return true;
		}
	}
}
