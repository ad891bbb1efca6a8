/*
 * A picture pager placed inside a list. It takes every touch and claims the gesture from its
 * parent on touch-down. A press that ends near where it began is reported as a tap, and paging
 * still works as normal.
 */
package gooogle.tian.yidiantong.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 列表头部的滚动图片：滑动翻页，外层列表不抢这个滑动；轻点一下交给 OnSingleTouchListener。
 */
public class ChildViewPager extends ViewPager {

	/** 轻点图片的回调 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private final int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is how far, in pixels scaled for the screen, a finger may drift and still count as
		// a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * Every touch comes to onTouchEvent, so a tap on a page's picture reaches the listener too.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 不让外层列表拦截，滑动留给自己翻页
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// Example: with touchSlop 16, down at (100, 50) and up at (110, 52) gives distances of 10
		// and 2. Both are under 16, so this is a tap.
		case MotionEvent.ACTION_UP:
			// 抬起时没有移出 touchSlop 就是轻点
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		// The superclass still gets every event, so swiping and settling pages are unchanged.
		return super.onTouchEvent(ev);
	}
}
