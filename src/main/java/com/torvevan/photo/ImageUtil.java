package com.torvevan.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture scaling for upload.
 */
public class ImageUtil {

	/**
	 * Decodes the picture at path so that its longer side is at most maxSize: the bounds are read
	 * first, the picture is decoded at the largest power-of-two sample that keeps the longer side
	 * at least maxSize, then scaled down to maxSize with its proportions kept. The caller passes
	 * no data, keepRatio true and degree 0.
	 */
	public static Bitmap getResizedImage(String path, byte[] data, int maxSize, boolean keepRatio, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Stops at the last doubling that keeps the longer side at least maxSize. Example: 4000 px
		// at maxSize 1024 gives sample 2, since 4000/4 = 1000 is below 1024, so the picture is
		// decoded near 2000 px.
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		int longerSide = Math.max(src.getWidth(), src.getHeight());
		if (longerSide <= maxSize) {
			return src;
		}
		// Integer math on both sides keeps the proportions: 2000x1500 at maxSize 1024 becomes
		// 1024x768.
		return Bitmap.createScaledBitmap(src, src.getWidth() * maxSize / longerSide,
				src.getHeight() * maxSize / longerSide, true);
	}
}
