/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (the afinal library is served by no package
 * registry reachable here). Written from the app's callers: create(Context) and
 * display(ImageView, url[, loading[, failed]]). The view shows the loading picture, the picture is
 * fetched with HttpURLConnection on FinalHttp's background threads and decoded with
 * BitmapFactory, then set on the main thread (or the failed picture); decoded pictures are kept
 * in a small in-memory cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private static final int TIMEOUT = 15000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 内存缓存, 按字节计, 最多占可用内存的1/8 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个ImageView最后要显示的地址: 列表复用的View只显示最后一次的图片 */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String url) {
		display(imageView, url, null, null);
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap) {
		display(imageView, url, loadingBitmap, null);
	}

	public void display(final ImageView imageView, final String url, Bitmap loadingBitmap,
			final Bitmap loadFailBitmap) {
		wanted.put(imageView, url);
		if (url == null || url.length() == 0) {
			Bitmap shown = loadFailBitmap != null ? loadFailBitmap : loadingBitmap;
			if (shown != null) {
				imageView.setImageBitmap(shown);
			}
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		FinalHttp.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(url, bitmap);
						}
						if (!url.equals(wanted.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (loadFailBitmap != null) {
							imageView.setImageBitmap(loadFailBitmap);
						}
					}
				});
			}
		});
	}

	/** 下载并解码, 失败时返回null */
	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
