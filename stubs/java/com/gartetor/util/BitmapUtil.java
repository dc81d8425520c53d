package com.gartetor.util;

import android.graphics.Bitmap;

public class BitmapUtil {

	/** The bitmap scaled (filtered) to width x height; null when bitmap is null or a side is not positive. */
	public static Bitmap getScaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
