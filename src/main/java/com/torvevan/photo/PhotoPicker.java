package com.torvevan.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery; the picture comes back to the activity's onActivityResult
 * under the given request code.
 */
public class PhotoPicker {

	/** 拍照，照片写到 file */
	public static void launchCamera(Activity activity, int requestCode, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture to file, so the caller reads the picture from file
		// rather than from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选一张图片 */
	public static void launchGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The path of the picture the gallery answered with: a file: uri is its own path, a content:
	 * uri is looked up in the media store (null when it has no such row).
	 */
	public static String getPhotoPathByLocalUri(Context context, Intent data) {
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
		if (cursor != null) {
			// Only the first row is read. An empty cursor leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// Closed whether or not a row came back. A null cursor also ends in a null path.
			cursor.close();
		}
		return path;
	}
}
