package gooogle.tian.yidiantong.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行里的九宫格：测量时给出足够大的高度，所有格子都显示出来，不在行内滚动。
 */
public class SodukuGridView extends GridView {

	public SodukuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two bits; a larger
	 * size would run into them.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid take the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
