package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container for one content view (the wait panel) that can be pulled down. Once
 * addRefreshHeaderView has added the header, a downward pull shows it, and releasing it beyond
 * the refresh height starts a refresh: the header stays open and the listener's onRefresh is
 * called until onRefreshComplete closes it.
 */
public class PullToRefreshScrollView extends LinearLayout {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** The header opens by half the finger's distance. */
	private static final float RESISTANCE = 2f;
	private static final int REFRESH_HEIGHT_DP = 60;

	private TextView headerView;
	private OnRefreshListener onRefreshListener;
	private int state = STATE_NORMAL;
	private float downY;
	private final int touchSlop;
	private final int refreshHeight;

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Adds the pull header above the content. Without it the view does not react to pulls. A
	 * second call adds nothing.
	 */
	public void addRefreshHeaderView() {
		if (headerView != null) {
			return;
		}
		headerView = new TextView(getContext());
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.GRAY);
		headerView.setTextSize(14);
		headerView.setText("下拉刷新");
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Closes the header after a refresh, so the next pull can start another.
	 */
	public void onRefreshComplete() {
		state = STATE_NORMAL;
		setHeaderHeight(0);
		if (headerView != null) {
			headerView.setText("下拉刷新");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (headerView == null || state == STATE_REFRESHING) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the touch slop is taken from the content.
			if (ev.getY() - downY > touchSlop) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != STATE_REFRESHING) {
				float distance = ev.getY() - downY;
				int height = distance > 0 ? (int) (distance / RESISTANCE) : 0;
				setHeaderHeight(height);
				if (height >= refreshHeight) {
					state = STATE_RELEASE_TO_REFRESH;
					headerView.setText("松开刷新");
				} else {
					state = height > 0 ? STATE_PULLING : STATE_NORMAL;
					headerView.setText("下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == STATE_RELEASE_TO_REFRESH) {
				startRefresh();
			} else if (state != STATE_REFRESHING) {
				state = STATE_NORMAL;
				setHeaderHeight(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (state != STATE_REFRESHING) {
				state = STATE_NORMAL;
				setHeaderHeight(0);
				headerView.setText("下拉刷新");
			}
			break;
		}
		// Every event is taken, so the moves after a down keep coming here.
		return true;
	}

	private void startRefresh() {
		state = STATE_REFRESHING;
		setHeaderHeight(refreshHeight);
		headerView.setText("正在刷新...");
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private void setHeaderHeight(int height) {
		if (headerView == null) {
			return;
		}
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
