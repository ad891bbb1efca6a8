package com.torvevan.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Picture scaling for upload.
 */
public class ImageUtil {

	/**
	 * Decodes a picture from path (or, when path is null, from data) so that its longer side is at
	 * most maxSize: the bounds are read first, the picture is decoded at the largest power-of-two
	 * sample that keeps the longer side at least maxSize, then scaled down to maxSize.
	 *
	 * @param keepRatio true keeps the proportions; false scales both sides to maxSize
	 * @param degree rotation in degrees (0 for none)
	 */
	public static Bitmap getResizedImage(String path, byte[] data, int maxSize, boolean keepRatio, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, data, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = decode(path, data, opts);

		int w = src.getWidth();
		int h = src.getHeight();
		float sx = 1f, sy = 1f;
		if (!keepRatio) {
			sx = (float) maxSize / w;
			sy = (float) maxSize / h;
		} else if (Math.max(w, h) > maxSize) {
			sx = sy = (float) maxSize / Math.max(w, h);
		}
		Matrix m = new Matrix();
		m.postScale(sx, sy);
		m.postRotate(degree);
		return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options opts) {
		if (path != null) {
			return BitmapFactory.decodeFile(path, opts);
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
