package com.torvevan.photo;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the photo picker.
 */
public class FileUtil {

	/**
	 * The file the camera writes its picture to: a new timestamped .jpg in the app's own pictures
	 * folder.
	 */
	public static File getCaptureFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Locale.US keeps the digits ASCII on any device locale. The name changes once a second,
		// so two captures in the same second share one file.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return new File(dir, "IMG_" + name + ".jpg");
	}
}
