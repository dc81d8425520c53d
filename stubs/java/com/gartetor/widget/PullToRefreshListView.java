package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView with a refresh header: pulling the list down while its first row is at the top shows
 * the header and, once released far enough, calls OnRefreshListener.onRefresh;
 * onRefreshComplete hides the header again. The header is added by addRefreshHeaderView (before
 * setAdapter) and counts in getHeaderViewsCount.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final PullRefreshHeader header;
	private LinearLayout headerView;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		header = new PullRefreshHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullRefreshHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		header = new PullRefreshHeader(context);
	}

	public void addRefreshHeaderView() {
		if (headerView != null) {
			return;
		}
		// The wrapper collapses to no height while the header text is hidden.
		headerView = new LinearLayout(getContext());
		headerView.addView(header.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return header.isRefreshing();
	}

	public void onRefreshComplete() {
		header.refreshComplete();
	}

	private boolean isReadyForPull() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean refresh = header.onTouchEvent(ev, headerView != null && onRefreshListener != null && isReadyForPull());
		boolean handled = super.dispatchTouchEvent(ev);
		if (refresh && onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
		// Keeps receiving the gesture once a pull may have started.
		return handled || header.isPulling();
	}
}
