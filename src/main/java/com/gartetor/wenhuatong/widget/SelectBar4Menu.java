/*
 * Draws a horizontal tab bar: a row of equal-width text tabs sits over a three-slot background row
 * whose middle image marks the current tab. The weights of the two transparent spacers around that
 * image are rewritten by onScrollTo, so the marker slides in step with a pager's scroll. Tab
 * clicks go to a caller-supplied callback. The caller then reports the chosen view through
 * changeSelectedView, which recolours every tab. setItemStyle2 swaps the marker image and turns
 * the spacers into a thin grey baseline.
 */
package com.gartetor.wenhuatong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.util.DisplayUtil;
import com.gartetor.wenhuatong.R;

public class SelectBar4Menu extends RelativeLayout{
	
	protected static final String TAG = SelectBar4Menu.class.getSimpleName();
	private static final int WC = LayoutParams.WRAP_CONTENT;
	private static final int MP = LayoutParams.MATCH_PARENT;
	private LinearLayout container;// 文字显示容器
	private LinearLayout bgContainer;// 背景图片容器
	public SelectBar4Menu(Context context) {
		this(context, null);
	}
	public SelectBar4Menu(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A ViewGroup skips its own drawing by default; this turns drawing back on so the
		// invalidate in changeSelectedView redraws the bar.
		setWillNotDraw(false);
		setGravity(Gravity.CENTER_VERTICAL);

		// The background row is added before the text row, so RelativeLayout draws it underneath
		// the tabs.
		initBackgroudContainer(context);

		container = new LinearLayout(context);
		container.setLayoutParams(new ViewGroup.LayoutParams(MP, MP));
		container.setGravity(Gravity.CENTER_VERTICAL);
		addView(container);
	}

	/**
	 * 初始化背景图片的容器，先添加背景图 ImageView
	 */
	private void initBackgroudContainer(Context context) {
		bgContainer = new LinearLayout(context);
		bgContainer.setLayoutParams(new LinearLayout.LayoutParams(MP, MP));
		bgContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(bgContainer);

		// 第一个占位
		ImageView iv1 = new ImageView(context);
		iv1.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, MP);
		// The left spacer starts with no width, so the marker begins at the first slot.
		layout.weight = 0 ;
		bgContainer.addView(iv1, layout);

		// 第二个图片
		ImageView iv2 = new ImageView(context);
		iv2.setImageResource(R.drawable.menu_bar_item_selected);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		layout = new LinearLayout.LayoutParams(0, MP);
		// Vertical margins are converted from dp, but the 5 horizontal margins are raw pixels.
		layout.topMargin = DisplayUtil.dp2px(context, 6);
		layout.bottomMargin = DisplayUtil.dp2px(context, 6);
		layout.leftMargin = 5;
		layout.rightMargin = 5;
		layout.weight = 1;
		bgContainer.addView(iv2, layout);
		
		// 第三个占位
		ImageView iv3 = new ImageView(context);
		iv3.setBackgroundColor(Color.TRANSPARENT);
		layout = new LinearLayout.LayoutParams(0, MP);
		// With weights 0, 1 and 5, the marker fills one sixth of the width until onScrollTo or
		// resetImage() sets weights that match the tab count.
		layout.weight = 5 ;
		bgContainer.addView(iv3, layout);
	}
	/**
	 * 背景图片根据滑动进行更改权重
	 */
	public void onScrollTo(final int number, final float percent /* 小于1 */) {
		setWeight(0, number + percent);
		setWeight(1, 1);
		setWeight(2, container.getChildCount() - 1 - percent - number);
		// Changing weights alone does not relayout the row, so a new pass is requested.
		requestLayout();
	};
	
	/**
	 * Expects index 0 to 2, the three children added in initBackgroudContainer.
	 */
	private void setWeight(int index, float percent) {
		View v = bgContainer.getChildAt(index);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) v.getLayoutParams();
		layout.weight = percent;
		v.setLayoutParams(layout);
	}

	/**
	 * 这里需要动态的设置孩子的值，每增加一个就要重新设置一下
	 */
	public void addChild(int index, String name, final SelectedViewOnClickCallBack callBack) {
		TextView tv = new TextView(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, MP);
		// Each tab is a full screen width divided by the new count, not this view's width. With a
		// 1080 px screen and 2 existing tabs, every tab becomes 360 px.
		int eachChildWidth = DisplayUtil.getScreenWidthInPx(getContext())/(container.getChildCount()+1);
		layoutParams.width = eachChildWidth ;
		// Existing tabs are shrunk in place so that all tabs keep the same width.
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).getLayoutParams().width = eachChildWidth ;
		}
		tv.setText(name);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// callBack is called without a check, so it must not be null.
				callBack.onClickCallBack(v);
			}
		});

		container.addView(tv, index, layoutParams);
	}
	
	/**
	 * 改变选中的孩子的颜色
	 */
	public void changeSelectedView(final View view){
		// Posting runs the recolour on the UI thread after pending work, so callers on other
		// threads are handled.
		post(new Runnable() {
			
			@Override
			public void run() {
				changeTextColor4All(view);
				invalidate();
			}
		});
	}

	private void changeTextColor4All(View v) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof TextView) {
				// Only the tab that equals the given view turns light blue; every other TextView
				// turns black.
				if (child.equals(v))
					((TextView) child).setTextColor(getResources().getColor(R.color.light_blue));
				else
					((TextView) child).setTextColor(Color.BLACK);
			}

		}
	}

	public LinearLayout getContainer() {
		return container;

	}
	
	public interface SelectedViewOnClickCallBack{
		
		public void onClickCallBack(View view);
	}
	/**
	 * Switches to an underline style: the marker loses its margins and gets a new image, and both
	 * spacers become grey baselines.
	 */
	public void setItemStyle2() {
		ImageView iv2 = (ImageView) bgContainer.getChildAt(1);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) iv2.getLayoutParams();
		layout.bottomMargin = 0 ;
		layout.leftMargin = 0 ;
		layout.rightMargin = 0;
		layout.topMargin = 3 ;
		iv2.setImageResource(R.drawable.menu_item_direction);
		resetImage(0);
		resetImage(2);
	}
	/**
	 * Shrinks the spacer to a 1 px grey line at the bottom of its slot. The right spacer also gets
	 * a weight equal to the tab count.
	 */
	private void resetImage(int index){
		ImageView view = (ImageView) bgContainer.getChildAt(index);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) view.getLayoutParams();
		layout.bottomMargin = 0 ;
		layout.height = 1 ;
		layout.gravity = Gravity.BOTTOM ;
		view.setBackgroundColor(Color.rgb(178, 178, 178));
		if(index == 2)
			layout.weight = this.container.getChildCount() ;
	}
	/**
	 * A right weight of count - 1, with the marker at 1, makes the marker one tab wide while the
	 * left weight is 0.
	 */
	public void resetImage() {
		setWeight(2, this.container.getChildCount() - 1);
	}

}
