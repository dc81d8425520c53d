package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gartetor.widget.PullToRefreshBase;

/**
 * Holds the wait panel (a RelativeLayout given in XML) and can be pulled down: releasing a pull
 * far enough calls the listener's onRefresh, and onRefreshComplete closes the header again.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<RelativeLayout> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, RelativeLayout.class);
	}

	/**
	 * The pull header is part of the view from the start, so there is nothing more to add.
	 */
	public void addRefreshHeaderView() {
	}

	public interface OnRefreshListener extends PullToRefreshBase.OnRefreshListener {
	}
}
