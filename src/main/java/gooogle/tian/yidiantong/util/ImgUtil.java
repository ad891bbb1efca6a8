package gooogle.tian.yidiantong.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes an ImageView to screen width with a height derived from the server image size.
 */
public class ImgUtil {
	/**
	 * 计算图片的实际的高度。
	 *
	 * @param img
	 *                      【ImageView】
	 * @param destiImgWidth
	 *            【目的图片在服务器端的宽度】
	 * @param destiImgHeight
	 *            【目的图片在服务器端的高度】
	 * @param screenWidth
	 *            【屏宽】
	 */
	public static void setImgParams(ImageView img, int destiImgWidth,
			int destiImgHeight, int screenWidth) {
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// Integer arithmetic; e.g. 640 × 480 at screen 720 gives 540. destiImgWidth of 0 throws.
		int height = screenWidth * destiImgHeight / destiImgWidth;
		params.width = screenWidth;
		params.height = height;
		img.setLayoutParams(params);
	}

	/**
	 *
	 * @param context
	 *            【当前环境】
	 * @param img
	 *            【目标ImageView】
	 * @param destImgWidth
	 *            【图片在服务器端的宽度】
	 * @param destImgHeight
	 *            【图片在服务器端的高度】
	 */
	public static void setImgParams(Activity context, ImageView img,
			int destImgWidth, int destImgHeight) {
		DisplayMetrics metric = new DisplayMetrics();
		int width;
		int height;
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		ViewGroup.LayoutParams params = img.getLayoutParams();
		// The screen width in pixels times the image's aspect, as setImgParams above.
		height = width * destImgHeight / destImgWidth;
		params.width = width;
		params.height = height;
		img.setLayoutParams(params);
	}

}
