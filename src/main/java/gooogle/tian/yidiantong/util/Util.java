package gooogle.tian.yidiantong.util;

import android.content.Context;
import android.os.Environment;

import gooogle.tian.yidiantong.bean.Type;

import java.io.File;

/**
 * 通用：报纸的两个分类，清除缓存。
 */
public class Util {
	/** 日报、商报：ids 12 and 13, as CheckViewPagerAdapter.titles numbers the types */
	public static final Type ribao = new Type();
	public static final Type shangbao = new Type();

	static {
		ribao.setId(12);
		ribao.setTypename("日报");
		shangbao.setId(13);
		shangbao.setTypename("商报");
	}

	/**
	 * 清除应用缓存：网页的缓存数据库、缓存目录（图片等）里的文件。
	 */
	public static void clearAppCache(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		clearCacheFolder(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			clearCacheFolder(context.getExternalCacheDir());
		}
	}

	// 删除目录里的文件和子目录，目录本身留着
	private static void clearCacheFolder(File dir) {
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				clearCacheFolder(child);
			}
			child.delete();
		}
	}
}
