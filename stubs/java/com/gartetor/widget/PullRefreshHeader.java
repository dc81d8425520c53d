package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartetor.R;

/**
 * The header text and the pull gesture shared by PullToRefreshBase and PullToRefreshListView: a
 * touch that starts while the content is at its top and is dragged down by at least
 * PULL_DISTANCE_DP asks for a refresh when it is released.
 */
class PullRefreshHeader {

	static final int PULL_DISTANCE_DP = 60;

	private final TextView tvHeader;
	private final int pullDistance;
	private boolean pulling = false;
	private boolean refreshing = false;
	private float downY;

	PullRefreshHeader(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		pullDistance = (int) (PULL_DISTANCE_DP * density + 0.5f);
		tvHeader = new TextView(context);
		tvHeader.setGravity(Gravity.CENTER);
		tvHeader.setTextColor(Color.GRAY);
		int padding = (int) (10 * density + 0.5f);
		tvHeader.setPadding(0, padding, 0, padding);
		tvHeader.setVisibility(View.GONE);
	}

	TextView getView() {
		return tvHeader;
	}

	boolean isPulling() {
		return pulling;
	}

	boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Follows one touch event. readyForPull tells whether a pull may start now (the content is
	 * at its top and somebody listens). Returns true when the released gesture asks for a refresh;
	 * the header then shows 正在刷新... until refreshComplete.
	 */
	boolean onTouchEvent(MotionEvent ev, boolean readyForPull) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = !refreshing && readyForPull;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				float distance = ev.getY() - downY;
				if (distance > 0) {
					show(distance >= pullDistance ? R.string.stub_release_to_refresh : R.string.stub_pull_to_refresh);
				} else {
					hide();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				if (ev.getY() - downY >= pullDistance) {
					refreshing = true;
					show(R.string.stub_refreshing);
					return true;
				}
				hide();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				hide();
			}
			break;
		default:
			break;
		}
		return false;
	}

	void refreshComplete() {
		refreshing = false;
		hide();
	}

	private void show(int textRes) {
		tvHeader.setText(textRes);
		tvHeader.setVisibility(View.VISIBLE);
	}

	private void hide() {
		tvHeader.setVisibility(View.GONE);
	}
}
