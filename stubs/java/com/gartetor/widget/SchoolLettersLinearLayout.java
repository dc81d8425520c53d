package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical bar of index letters. Each letter appears once, in alphabetical order; tapping one
 * calls ScrollListener.scroll2Char with it.
 */
public class SchoolLettersLinearLayout extends LinearLayout implements View.OnClickListener {

	public interface ScrollListener {
		void scroll2Char(char c);
	}

	private ScrollListener scrollListener;

	public SchoolLettersLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SchoolLettersLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Adds a button for c unless the bar already has one.
	 */
	public void addLetterBtn(char c) {
		int index = getChildCount();
		for (int i = 0; i < getChildCount(); i++) {
			char existing = (Character) getChildAt(i).getTag();
			if (existing == c) {
				return;
			}
			if (existing > c) {
				index = i;
				break;
			}
		}
		TextView tvLetter = new TextView(getContext());
		tvLetter.setText(String.valueOf(c));
		tvLetter.setTag(Character.valueOf(c));
		tvLetter.setGravity(Gravity.CENTER);
		tvLetter.setTextSize(12);
		tvLetter.setTextColor(Color.DKGRAY);
		tvLetter.setOnClickListener(this);
		addView(tvLetter, index, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	public void onClick(View v) {
		if (scrollListener != null) {
			scrollListener.scroll2Char((Character) v.getTag());
		}
	}
}
