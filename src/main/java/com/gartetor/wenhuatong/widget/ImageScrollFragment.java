/*
 * Shows picture news as a ViewPager carousel with a title line and page indicators, advancing one
 * page every 6000 ms. Items come either from the list saved in the bundle or from a
 * PictureNewsInfoLoadTask, which delivers them one by one through onUpdateProgress and reports
 * completion through onPostExecute. startScrollThread selects page 0, tells the host through
 * onDataReadyCallBack whether any pages exist, and starts a thread that posts message 1 to the
 * handler, which moves the pager on the main thread and wraps to the start. Touches ask the host
 * to stop its own scrolling while a finger is down, and a tap without movement opens the current
 * article. The host activity must implement both callback interfaces, and notCanceled is shared
 * between the scroll thread and the main thread.
 */
package com.gartetor.wenhuatong.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.PictureNewsInfo;
import com.gartetor.wenhuatong.logic.PictureNewsInfoLoadTask;
import com.gartetor.wenhuatong.ui.ArticleDetailActivity;
import com.gartetor.wenhuatong.util.onDataReadyCallBack;

import java.util.ArrayList;

public class ImageScrollFragment extends Fragment implements AsyncTaskListener, ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	public static final String TAG = ImageScrollFragment.class.getSimpleName();
	/**
	 * Key for the item list written in onSaveInstanceState and read in onActivityCreated.
	 */
	private static final String KEY_DATA = "infos";

	private ViewPager viewPager;
	private TextView tvPictureNewsTitle;
	private PagerIndicators pagerIndicators;

	private onDataReadyCallBack dataReadyCallBack;

	private PictureNewsInfoLoadTask pictureNewsInfoLoadTask;
	private MyViewPagerAdapter myViewPagerAdapter;

	/**
	 * Index handed to the indicators for the next added page; it grows by one per added item, so
	 * pages get 0, 1, 2 in add order.
	 */
	private int count = 0;

	/**
	 * Gates both the scroll thread loop and the handler. Once onDestroyView clears it, no more
	 * pages are advanced until a new view sets it again.
	 */
	protected boolean notCanceled = true;
	/** The one scroll thread that may run; an older one ends at its next check. */
	private Thread scrollThread;
	/**
	 * A Handler made with the no-argument constructor uses the looper of the thread that builds
	 * this fragment, so messages from the scroll thread move the pager there rather than on the
	 * scroll thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (notCanceled && msg.what == 1) {
				// With three pages and page 2 showing, nextIndex becomes 3, equals the count and
				// wraps to 0.
				int nextIndex = viewPager.getCurrentItem() + 1;
				if (nextIndex == myViewPagerAdapter.getCount()) {
					nextIndex = 0;
				}
				viewPager.setCurrentItem(nextIndex, true);
			}
		}
	};
	/**
	 * Host that is asked to forbid its own scrolling while a finger is on the pager.
	 */
	private ForbiddenScrollCallBack callBack;
	/**
	 * Point of the last ACTION_DOWN; later moves are measured from it, not from the previous move.
	 */
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Set once a move passes 50 px from the down point; decides whether ACTION_UP counts as a tap.
	 */
	private boolean isMoved;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views found here are used by initView, which runs from onActivityCreated after this
		// method.
		View view = inflater.inflate(R.layout.image_show, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vpImages);
		tvPictureNewsTitle = (TextView) view.findViewById(R.id.tvPictureNewsTitle);
		pagerIndicators = (PagerIndicators) view.findViewById(R.id.pagerIndicators);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The adapter's own list is stored, so the saved pages are exactly those shown.
		ArrayList<PictureNewsInfo> pictureNewsInfos = myViewPagerAdapter.getPictureNewsInfos();
		outState.putParcelableArrayList(KEY_DATA, pictureNewsInfos);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run first, because addPictureNewsAndIndicator uses the adapter and
		// indicators it sets up. A view made again after onDestroyView scrolls again.
		initView();
		notCanceled = true;
		ArrayList<PictureNewsInfo> pictureNewsInfos = null;
		if (savedInstanceState != null) {
			pictureNewsInfos = savedInstanceState.getParcelableArrayList(KEY_DATA);
		}
		// A restored list rebuilds the pages without loading; a restored empty list adds nothing
		// and startScrollThread then reports no data.
		if (pictureNewsInfos != null) {
			// Restored items go through the same add path as loaded ones, so adapter and
			// indicators stay in step.
			for (int i = 0; i < pictureNewsInfos.size(); i++) {
				PictureNewsInfo pictureNewsInfo = pictureNewsInfos.get(i);
				addPictureNewsAndIndicator(pictureNewsInfo);
			}
			startScrollThread();
		} else {
			loadImages();
		}
	}

	private void initView() {
		// A new adapter is built for each new view; the child manager is used because the pages
		// are fragments nested in this one.
		myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		pagerIndicators.setPagerIndicatorsListener(new PagerIndicators.PagerIndicatorsListener() {
			@Override
			public void onIndicatorSelected(int page) {
			}

			@Override
			public void onIndicatorSelectEnd(int page) {
			}

			@Override
			public int getTotalPage() {
				return 4;
			}
		});
		// onTouch returns false, so the pager still handles swiping after this listener sees the
		// event.
		viewPager.setOnTouchListener(this);
	}

	private void loadImages() {
		// Any earlier task is stopped first so it no longer reports into this fragment.
		cancelLoad();
		pictureNewsInfoLoadTask = new PictureNewsInfoLoadTask();
		pictureNewsInfoLoadTask.setAsyncTaskListener(this);
		pictureNewsInfoLoadTask.execute();
	}

	@Override
	public void onPreExecute() {
		// The list is emptied before new items arrive through onUpdateProgress.
		myViewPagerAdapter.clear();
	}

	@Override
	public void onPostExecute(Object obj) {
		// Only a true result starts scrolling and calls onDataReady; on false neither happens.
		boolean result = (Boolean) obj;
		if (result) {
			startScrollThread();
		}
	}

	/**
	 * With pages present, page 0 is selected so the title and indicator match it. Every call
	 * starts a new thread, which sends one message every 6000 ms until notCanceled is false or a
	 * later call starts the next one.
	 */
	private void startScrollThread() {
		if (myViewPagerAdapter.getCount() > 0) {
			selectPage(0);
			dataReadyCallBack.onDataReady(true);

		} else {
			dataReadyCallBack.onDataReady(false);
		}
		// 启动线程自动滚动
		scrollThread = new Thread() {
			@Override
			public void run() {
				while (notCanceled && scrollThread == this) {
					try {
						sleep(6000);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop goes on and the checks below still
						// decide whether to post.
						e.printStackTrace();
					}
					// Checked again after the sleep because the view may have been destroyed, or a
					// newer thread started, during those 6000 ms.
					if (notCanceled && scrollThread == this) {
						handler.sendEmptyMessage(1);
					}
				}
			}

		};
		scrollThread.start();
	}

	@Override
	public void onDestroyView() {
		// Cancels loading and detaches the task listener. Clearing the flag ends the scroll thread
		// within one sleep period.
		cancelLoad();
		notCanceled = false;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// The host callbacks set in onAttach are dropped once the fragment leaves the activity.
		callBack = null;
		dataReadyCallBack = null;
		super.onDetach();
	}

	private void cancelLoad() {
		// cancel(true) may interrupt the running task; the listener is cleared and the reference
		// dropped, so the next loadImages starts with no task.
		if (pictureNewsInfoLoadTask != null) {
			if (!pictureNewsInfoLoadTask.isCancelled()) {
				pictureNewsInfoLoadTask.cancel(true);
			}
			pictureNewsInfoLoadTask.setAsyncTaskListener(null);
			pictureNewsInfoLoadTask = null;
		}
	}

	@Override
	public void onUpdateProgress(final Object obj) {
		// The task hands each item on on the main thread, in arrival order and before
		// onPostExecute, so the page is added at once.
		addPictureNewsAndIndicator((PictureNewsInfo) obj);
	}

	private void addPictureNewsAndIndicator(final PictureNewsInfo pictureNewsInfo) {
		// add calls notifyDataSetChanged, so the pager shows the new page straight away.
		myViewPagerAdapter.add(pictureNewsInfo);
		pagerIndicators.addPage(count);
		count++;
	}

	/**
	 * Builds one ImageFragment per position on demand from its list; the list is the one store of
	 * items, also used for saving and for titles.
	 */
	private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<PictureNewsInfo> pictureNewsInfos = new ArrayList<PictureNewsInfo>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pictureNewsInfos.size();
		}

		public void add(PictureNewsInfo pictureNewsInfo) {
			pictureNewsInfos.add(pictureNewsInfo);
			notifyDataSetChanged();
		}

		public void clear() {
			pictureNewsInfos.clear();
		}

		public PictureNewsInfo getItemInfo(int position) {
			return pictureNewsInfos.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			PictureNewsInfo pictureNewsInfo = getItemInfo(position);
			// Each page gets the item's cover address and article id.
			return ImageFragment.newInstance(pictureNewsInfo.getAdrcover(), pictureNewsInfo.getArticleid());
		}

		public ArrayList<PictureNewsInfo> getPictureNewsInfos() {
			// Returns the live list, not a copy.
			return pictureNewsInfos;
		}
	}

	// OnPageChangeListener

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Both swipes and the handler's setCurrentItem land here, which keeps title and indicator
		// in step with the page.
		selectPage(position);
	}

	private void selectPage(int position) {
		// position must lie within the list, since getItemInfo is a plain ArrayList.get.
		PictureNewsInfo pictureNewsInfo = myViewPagerAdapter.getItemInfo(position);
		tvPictureNewsTitle.setText(pictureNewsInfo.getTitle());
		pagerIndicators.setSelectedIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ForbiddenScrollCallBack and onDataReadyCallBack; the
		// casts fail if it does not.
		callBack = (ForbiddenScrollCallBack) activity;
		if (callBack == null) {
			throw new RuntimeException("the activity run ImageScrollFragment must impelement ForbiddenScrollCallBack!");
		}
		dataReadyCallBack = (onDataReadyCallBack) activity;
		if (dataReadyCallBack == null) {
			throw new RuntimeException("the activity run ImageScrollFragment must impelement DataLoadingCallBack!");
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Up and cancel both release the lock, so the host is never left unable to scroll once
			// the gesture ends.
			callBack.changeForbiddenScrollState(true);
			lastX = x;
			lastY = y;
			isMoved = false;
			break;
		case MotionEvent.ACTION_UP:
			callBack.changeForbiddenScrollState(false);
			if (!isMoved) {
				onImageClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			callBack.changeForbiddenScrollState(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Down at (100, 200) then a move to (140, 260) gives 40 and 60; 60 is over 50, so the
			// later ACTION_UP does not open the article.
			float mx = Math.abs(x - lastX);
			float my = Math.abs(y - lastY);
			int minMoved = 50;
			if (mx > minMoved || my > minMoved) {
				isMoved = true;
			}
			break;
		}
		// Returning false lets the ViewPager still get every event for swiping.
		return false;
	}

	private void onImageClick() {
		// With no pages a tap does nothing.
		if (myViewPagerAdapter.getCount() > 0) {

			int currentPosition = viewPager.getCurrentItem();
			PictureNewsInfo currentPictureNews = myViewPagerAdapter.getItemInfo(currentPosition);
			Intent detailIntent = new Intent(getActivity(), ArticleDetailActivity.class);
			detailIntent.putExtra("artcleId", currentPictureNews.getArticleid());
			detailIntent.putExtra("backName", "首页");
			startActivity(detailIntent);
			// Called right after startActivity so the new screen slides in from the right.
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);

		}
	}

	/**
	 * Implemented by the host; true while a finger is down on the pager, false on up or cancel.
	 */
	public interface ForbiddenScrollCallBack {
		void changeForbiddenScrollState(boolean forbidden);
	}
}
