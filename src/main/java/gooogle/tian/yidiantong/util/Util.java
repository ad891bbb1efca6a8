/*
 * Holds the two fixed newspaper types, filled once in the static block. It also empties the app's
 * cache directory by walking it depth first.
 */
package gooogle.tian.yidiantong.util;

import android.content.Context;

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
	 * 清除应用缓存：缓存目录里的文件。
	 */
	public static void clearAppCache(Context context) {
		clearCacheFolder(context.getCacheDir());
	}

	// 删除目录里的文件和子目录，目录本身留着
	private static void clearCacheFolder(File dir) {
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				// A folder is emptied first because File.delete fails on a folder that still has
				// entries.
				clearCacheFolder(child);
			}
			child.delete();
		}
	}
}
