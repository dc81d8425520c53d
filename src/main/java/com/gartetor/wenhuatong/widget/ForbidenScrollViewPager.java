package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off. Pages still change through setCurrentItem, so a
 * tab bar can drive it while the finger cannot.
 */
public class ForbidenScrollViewPager extends ViewPager {

	private boolean forbidenScroll = false;

	public ForbidenScrollViewPager(Context context) {
		super(context);
	}

	public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true stops swiping between pages; touches then go to the pages' own views only.
	 */
	public void setForbidenScroll(boolean forbidenScroll) {
		this.forbidenScroll = forbidenScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves a horizontal drag to the child, e.g. the picture pager inside.
		if (forbidenScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (forbidenScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
