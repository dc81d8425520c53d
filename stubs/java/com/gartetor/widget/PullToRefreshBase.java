package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical layout that holds a refresh header and its content view T (given as a child in
 * XML). Pulling the content down from its top shows the header and, once released far enough,
 * calls OnRefreshListener.onRefresh; onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final Class<T> viewClass;
	private final PullRefreshHeader header;
	private OnRefreshListener onRefreshListener;
	protected T refreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs, Class<T> viewClass) {
		super(context, attrs);
		this.viewClass = viewClass;
		setOrientation(VERTICAL);
		header = new PullRefreshHeader(context);
		addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (viewClass.isInstance(child)) {
				refreshableView = viewClass.cast(child);
				return;
			}
		}
		throw new IllegalStateException(getClass().getSimpleName() + " needs a "
				+ viewClass.getSimpleName() + " child");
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

	/**
	 * Whether the content shows its top, so that a downward drag is a pull and not a scroll.
	 */
	protected boolean isReadyForPull() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return refreshableView == null || refreshableView.getScrollY() == 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean refresh = header.onTouchEvent(ev, onRefreshListener != null && isReadyForPull());
		boolean handled = super.dispatchTouchEvent(ev);
		if (refresh && onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
		// Keeps receiving the gesture once a pull may have started, even if no child took it.
		return handled || header.isPulling();
	}
}
