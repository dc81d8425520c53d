/*
 * Shows one menu's articles in a pull-to-refresh grid, paging them in through
 * ArticleNewsInfoLoadTask with this fragment as its listener. loadData builds each request from
 * the arguments set by newInstance plus the current item count. onUpdateProgress collects each
 * item into tmpInfos and starts its cover download, and onPostExecute then moves the collected
 * items into the adapter or shows an empty or failed message. isPushHeader marks a
 * pull-to-refresh, which asks again from the base offset and replaces the grid contents. isFootr
 * marks a scroll-to-end load, which shows the bottom spinner while it runs.
 */
package com.gartetor.wenhuatong.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.L;
import com.gartetor.util.StringHelper;
import com.gartetor.util.StringUtil;
import com.gartetor.util.TextUtils;
import com.gartetor.util.Utils;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.logic.ArticleNewsInfoLoadTask;
import com.gartetor.wenhuatong.ui.ArticleDetailActivity;
import com.gartetor.widget.PullToRefreshBase;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.widget.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArticleGridFragment extends Fragment implements TextView.OnEditorActionListener,
		MyGridViewAdapter.OnItemClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshBase.OnRefreshListener,AsyncTaskListener {
	private static final String TAG = ArticleGridFragment.class.getSimpleName();
	private static final String MENU_NAME = "menuName";
	private static final String MENU_ID = "menuId";
	private static final String CORP_ID = "corpId";
	private static final String FIRST = "first";
	private static final String LENGTH = "length";
	private static final String IS_FROM_HOME = "isFromHome";
	protected GridView gvContent = null;
	private MyGridViewAdapter adapter;
	private ImageView ivLoad;
	private TextView tvLoad;
	private Activity mActivity = null;
	protected boolean hasMore = false;  
    private boolean isLoading = false;  
    private RelativeLayout rlPbWait;
    protected AtomicBoolean isPushHeader = new AtomicBoolean(false); 
	private View rlWaitMore = null;
	private boolean isFootr = false;
	private PullToRefreshGridView refreshView = null; 
	private ArticleNewsInfoLoadTask infoLoadTask;
	private ArrayList<ArticleNewsInfo> tmpInfos =new ArrayList<ArticleNewsInfo>();
	private SSImageLoader mImageLoader;
	protected ArrayList<ArticleNewsInfo> infoList = new ArrayList<ArticleNewsInfo>();
	
	/**
	 * FIRST is the base offset and LENGTH the page size; loadData adds the grid's item count to
	 * FIRST and uses 10 when LENGTH is absent.
	 */
	public static ArticleGridFragment newInstance(String menuName,String menuId,String corpId,int first,int length,boolean isFromHome){
		ArticleGridFragment articleGridFragment = new ArticleGridFragment();
		Bundle argus = new Bundle();
		argus.putString(MENU_NAME, menuName);
		argus.putString(MENU_ID, menuId);
		argus.putString(CORP_ID, corpId);
		argus.putInt(FIRST, first);
		argus.putInt(LENGTH, length);
		argus.putBoolean(IS_FROM_HOME, isFromHome);
		articleGridFragment.setArguments(argus);
		return articleGridFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;   
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout from getLayoutRes must contain every id looked up below, or the matching
		// field stays null.
		View view = inflater.inflate(getLayoutRes(), container,false);
		rlWaitMore = view.findViewById(R.id.rlWaitMore);
		rlPbWait = (RelativeLayout)view.findViewById(R.id.rlPbWait);
		ivLoad = (ImageView) view.findViewById(R.id.ivLoad);
		tvLoad = (TextView) view.findViewById(R.id.tvLoad);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		gvContent = (GridView) view.findViewById(R.id.gridview);
		// Scroll and refresh callbacks are registered on the pull-to-refresh wrapper, not on
		// gvContent itself.
		refreshView.setOnScrollListener(this);
		refreshView.setOnRefreshListener(this);
		return view;
	}
	
	protected int getLayoutRes(){
		return R.layout.fragment_article_grid;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageLoader = SSImageLoader.getInstance();
		adapter = new MyGridViewAdapter(getActivity());
		adapter.setOnItemClickListener(this);
		gvContent.setAdapter(adapter);
		// A list saved under "data" is shown as is, and no network load is started for it.
		if(savedInstanceState != null && savedInstanceState.getParcelableArrayList("data") != null) {
			List<ArticleNewsInfo> data = savedInstanceState.getParcelableArrayList("data");
			adapter.setArticleNewsInfos(data);
			adapter.notifyDataSetChanged();
			rlPbWait.setVisibility(View.GONE);
		} else {
			loadData();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty list is saved, so an empty grid loads again from the network after
		// recreation.
		if(adapter.getArticleNewsInfos().size() > 0) {
			L.i(TAG, getArguments().getString(MENU_NAME) + " onSaveInstanceState");
			outState.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) adapter.getArticleNewsInfos());
		}
	}
	
	@Override
	public void onDestroyView() {
		cancelTasks();
		super.onDestroyView();
	}
	
	/**
	 * The listener is detached before cancelling so the task cannot call back into a fragment
	 * whose views are gone.
	 */
	private void cancelTasks() {
		if (infoLoadTask != null) {
			infoLoadTask.setAsyncTaskListener(null);
			infoLoadTask.cancel(true);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
				&& actionId != EditorInfo.IME_ACTION_NEXT) {
			if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
				event.getKeyCode();
			}
		}
		return true;
	}
	
	protected void loadData(){
		isLoading = true;
		String menuId = getArguments().getString(MENU_ID);
		String corpId = getArguments().getString(CORP_ID);
		int curCount = 0;	
		// For a refresh the count is ignored: with FIRST 0, LENGTH 10 and 20 items shown, a scroll
		// load asks for first "20", length "10", while a refresh asks for first "0".
		if(!isPushHeader.get()){
			curCount = adapter.getCount();
		}
		String first = String.valueOf(getArguments().getInt(FIRST,0)+curCount);
		String length = String.valueOf(getArguments().getInt(LENGTH,10));
		infoLoadTask = new ArticleNewsInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(this);
		infoLoadTask.execute(menuId,corpId,first,length);
	}
	
	@Override
	public void onPreExecute() {
		// tmpInfos holds only the current run's items; onUpdateProgress fills it between this call
		// and onPostExecute.
		tmpInfos.clear();
		isLoading =true;
		if(isFootr) {
			rlWaitMore.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		if(isFootr) {
			rlWaitMore.setVisibility(View.GONE);
			isFootr = false;
		}
		// The task reports success as a Boolean.
		boolean result = (Boolean) obj;
		if (result) {
			// A refresh clears the old items before the new page is appended, so the grid holds
			// only the fresh page.
			if (isPushHeader.get()) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			boolean isLoadMoreData = tmpInfos.size() > 0;
			if (isLoadMoreData) {
				for (ArticleNewsInfo articleNewsInfo : tmpInfos) {
					adapter.addArticleNewsInfo(articleNewsInfo);
				}
				adapter.notifyDataSetChanged();
				isLoading = false;
				rlPbWait.setVisibility(View.GONE);
			} else {
				// On an empty page isLoading stays true and the wait panel stays visible to show
				// this message, so scroll-end checks start no further load until a refresh.
				ivLoad.setImageResource(R.drawable.no_information);
				tvLoad.setText(R.string.no_infomation);
			}
		} else {
			ivLoad.setImageResource(R.drawable.no_information);
			tvLoad.setText(R.string.load_failed);
		}
		// Ends the pull animation and clears the flag so the next load appends again.
		if (isPushHeader.get()) {
			refreshView.onRefreshComplete();
			isPushHeader.set(false);
		}
	}
	
	/**
	 * Lets subclasses redraw the grid without reaching the private adapter.
	 */
	protected void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateProgress(Object obj) {
		ArticleNewsInfo articleNewsInfo = (ArticleNewsInfo) obj;
		tmpInfos.add(articleNewsInfo);
		// Only items whose cover is a valid URL start a download.
		if(StringHelper.isValidateUrl(articleNewsInfo.getAdrcover())){
	    	downloadCover(articleNewsInfo);
		}
	}
	
	private void downloadCover(ArticleNewsInfo item) {
		if (!StringUtil.isEmpty(item.getAdrcover())) {
			final String path = ResourcePathGenerator
					.getLocalImagePathByUrlMd5(item.getAdrcover());
			// The cache path comes from the URL's MD5; a file already there is not downloaded
			// again, and a finished download is saved as PNG before the grid is redrawn.
			if (!TextUtils.isBlank(path) && !new File(path).exists()) {
				mImageLoader.loadImage(item.getAdrcover(), new SimpleOnLoadingListener(){

					@Override
					public void onComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if(loadedImage != null){
							Utils.savePNG(loadedImage, path);
	    				} 
						adapter.notifyDataSetChanged();
					}
					
				});
			}
		}
	}

	@Override
	public void onRefresh() {
		// A paging load cancelled below never reaches onPostExecute, so its spinner is hidden here.
		rlWaitMore.setVisibility(View.GONE);
		isFootr = false;
		isPushHeader.set(true);
        // A pending load is cancelled first so its items do not reach tmpInfos alongside the
        // refresh's.
        if(isLoading){
            cancelTasks();
        }
        isLoading = false;
        loadData();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {  
        if(scrollState==SCROLL_STATE_IDLE){  
            // Loads only when scrolling has stopped with the last item on screen.
            if(view.getLastVisiblePosition()==view.getCount()-1){  
                if(!isLoading){ 
                	// Loads only when the item count is even, so a grid holding, say, 11 items
                	// starts no further page.
                	if(adapter.getCount()%2 == 0){
                		isFootr = true;
                        loadData();
                	}
                }  
            }  
        }  
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Unlike onRefresh, this path cancels no pending load before starting its own.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isFootr = false;
		isPushHeader.set(true);
		loadData();
	}

	/**
	 * Opens the detail screen with the article id, the menu name as the back label and the home
	 * flag, sliding in from the right.
	 */
	@Override
	public void onItemClick(final int position,boolean isLongClick) {
		final ArticleNewsInfo articleNewsInfo = (ArticleNewsInfo) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
		intent.putExtra("artcleId",articleNewsInfo.getArticleid());
		intent.putExtra("backName", getArguments().getString(MENU_NAME));
		intent.putExtra(IS_FROM_HOME, getArguments().getBoolean(IS_FROM_HOME));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	} 

	
}
