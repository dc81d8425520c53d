package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot marked. The number of dots is the
 * number of addPage calls; the listener's getTotalPage is not consulted, because a caller may
 * answer it with a fixed number while its pages arrive one by one.
 */
public class PagerIndicators extends View {

	private static final float DOT_DIAMETER_DP = 6;
	private static final float DOT_GAP_DP = 6;
	private static final int COLOR_SELECTED = Color.WHITE;
	private static final int COLOR_NORMAL = 0x80FFFFFF;

	private int totalPage = 0;
	private int selectedPage = 0;
	/** The dot under the finger, -1 when none is being touched. */
	private int touchedPage = -1;
	private PagerIndicatorsListener pagerIndicatorsListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotDiameter;
	private final float dotGap;

	// Geometry of the row, worked out by layoutDots for drawing and for hit tests alike.
	private float diameter;
	private float cellWidth;
	private float startX;

	public PagerIndicators(Context context) {
		this(context, null);
	}

	public PagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		dotDiameter = DOT_DIAMETER_DP * density;
		dotGap = DOT_GAP_DP * density;
	}

	public void setPagerIndicatorsListener(PagerIndicatorsListener pagerIndicatorsListener) {
		this.pagerIndicatorsListener = pagerIndicatorsListener;
	}

	/**
	 * Adds the dot of one more page. page is the new page's index as the caller counts it; every
	 * call adds one dot whatever the index, so a counter that was not restarted cannot add empty
	 * dots.
	 */
	public void addPage(int page) {
		totalPage++;
		requestLayout();
		invalidate();
	}

	/**
	 * Marks the dot of page. An index with no dot marks none.
	 */
	public void setSelectedIndicator(int page) {
		selectedPage = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (totalPage > 0) {
			width += (int) Math.ceil(totalPage * dotDiameter + (totalPage - 1) * dotGap);
		}
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(dotDiameter);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Centres the row in the space inside the padding. When the dots do not fit at their normal
	 * size, each gets an equal share of the width and half of it is dot.
	 */
	private void layoutDots() {
		float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		diameter = Math.min(dotDiameter, availableHeight);
		cellWidth = diameter + dotGap;
		if (totalPage > 0 && totalPage * cellWidth - dotGap > availableWidth) {
			cellWidth = availableWidth / totalPage;
			diameter = Math.min(diameter, cellWidth / 2);
		}
		float rowWidth = totalPage * cellWidth - (cellWidth - diameter);
		startX = getPaddingLeft() + (availableWidth - rowWidth) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (totalPage == 0) {
			return;
		}
		layoutDots();
		float radius = diameter / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == selectedPage ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(startX + i * cellWidth + radius, cy, radius, paint);
		}
	}

	/**
	 * The page whose dot is nearest to x, or -1 when there are no dots.
	 */
	private int pageAt(float x) {
		if (totalPage == 0) {
			return -1;
		}
		layoutDots();
		int page = (int) Math.floor((x - startX + (cellWidth - diameter) / 2) / cellWidth);
		if (page < 0) {
			page = 0;
		} else if (page >= totalPage) {
			page = totalPage - 1;
		}
		return page;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchedPage = pageAt(event.getX());
			if (touchedPage < 0) {
				return false;
			}
			if (pagerIndicatorsListener != null) {
				pagerIndicatorsListener.onIndicatorSelected(touchedPage);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Sliding along the row selects each dot passed over once.
			int page = pageAt(event.getX());
			if (touchedPage >= 0 && page >= 0 && page != touchedPage) {
				touchedPage = page;
				if (pagerIndicatorsListener != null) {
					pagerIndicatorsListener.onIndicatorSelected(touchedPage);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchedPage >= 0 && pagerIndicatorsListener != null) {
				pagerIndicatorsListener.onIndicatorSelectEnd(touchedPage);
			}
			touchedPage = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface PagerIndicatorsListener {

		/** A dot is touched, or the finger slid onto it. */
		public void onIndicatorSelected(int page);

		/** The finger left the row; page is the last dot touched. */
		public void onIndicatorSelectEnd(int page);

		public int getTotalPage();
	}
}
