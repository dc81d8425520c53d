/*
 * Shows one menu's articles in a pull-to-refresh list, using the same paging flow as the grid:
 * loadData asks ArticleNewsInfoLoadTask for a page, onUpdateProgress gathers items into tmpInfos
 * and fetches covers, and onPostExecute appends them to MyAdapter. isForceRefresh marks a
 * pull-to-refresh, which asks from the base offset and replaces the list instead of appending.
 * Scrolling to the end attaches a "load more" footer and starts the next page, and every result
 * removes that footer again. MyAdapter renders each row with a locally cached thumbnail and up to
 * three text fields chosen by the item's field description.
 */
package com.gartetor.wenhuatong.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.image.loader.ImageSize;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.L;
import com.gartetor.util.StringHelper;
import com.gartetor.util.TextUtils;
import com.gartetor.util.Utils;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.logic.ArticleNewsInfoLoadTask;
import com.gartetor.wenhuatong.ui.ArticleDetailActivity;
import com.gartetor.widget.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListFragment extends ListFragment implements
		AsyncTaskListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener  {
	private static final String TAG = ArticleListFragment.class.getSimpleName();
	private static final String MENU_NAME = "menuName";
	private static final String MENU_ID = "menuId";
	private static final String CORP_ID = "corpId";
	private static final String FIRST = "first";
	private static final String LENGTH = "length";
	private static final String IS_FROM_HOME = "isFromHome";
	private SSImageLoader mImageLoader;
	private PullToRefreshListView listView;
	private View footer;
	private MyAdapter adapter;
	private RelativeLayout rlPbWait;
	private ImageView ivLoad;
	private TextView tvLoad;	
	private boolean isLoading = false; //表示当前是否正在加载数据
	private ArticleNewsInfoLoadTask infoLoadTask;
	/**
	 * Set by onRefresh and cleared at the end of every onPostExecute.
	 */
	private boolean isForceRefresh = false;
	private ArrayList<ArticleNewsInfo> tmpInfos = new ArrayList<ArticleNewsInfo>();
	
	public static ArticleListFragment newInstance(String menuName,String menuId,String corpId,int first,int length,boolean isFromHome){
		ArticleListFragment articleNewsListFragment = new ArticleListFragment();
		Bundle argus = new Bundle();
		argus.putString(MENU_NAME, menuName);
		argus.putString(MENU_ID, menuId);
		argus.putString(CORP_ID, corpId);
		argus.putInt(FIRST, first);
		argus.putInt(LENGTH, length);
		argus.putBoolean(IS_FROM_HOME, isFromHome);
		articleNewsListFragment.setArguments(argus);
		return articleNewsListFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_article_list, container,false);
		listView = (PullToRefreshListView)view.findViewById(android.R.id.list);
		// The footer is inflated once against listView for its layout params but not attached;
		// showFooter adds it when a page load starts.
		footer = inflater.inflate(R.layout.listview_footer_more, listView, false);
		rlPbWait = (RelativeLayout)view.findViewById(R.id.rlPbWait);
		ivLoad = (ImageView) view.findViewById(R.id.ivLoad);
		tvLoad = (TextView) view.findViewById(R.id.tvLoad);
		return view;
	}
	
	private void showFooter() {
		// The count check keeps the footer from being added twice while a load is pending.
		if (listView.getFooterViewsCount() < 1) {
			listView.addFooterView(footer);
		}
	}

	@Override
	public void onDestroyView() {
		cancelTasks();
		super.onDestroyView();
	}

	private void cancelTasks() {
		if (infoLoadTask != null) {
			infoLoadTask.setAsyncTaskListener(null);
			infoLoadTask.cancel(true);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(adapter.getArticleNewsInfos().size() > 0) {
			L.i(TAG, getArguments().getString(MENU_NAME) + " onSaveInstanceState");
			outState.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) adapter.getArticleNewsInfos());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageLoader = SSImageLoader.getInstance();
		adapter = new MyAdapter();
		listView.addRefreshHeaderView();
		getListView().setAdapter(adapter);
		getListView().setOnScrollListener(this);
		getListView().setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// A list saved under "data" is shown directly, without a network load.
		if(savedInstanceState != null && savedInstanceState.getParcelableArrayList("data") != null) {
			List<ArticleNewsInfo> data = savedInstanceState.getParcelableArrayList("data");
			adapter.setArticleNewsInfos(data);
			adapter.notifyDataSetChanged();
			rlPbWait.setVisibility(View.GONE);
		} else {
			loadData();
		}
	}
	
	private void loadData(){
		isLoading = true;
		String menuId = getArguments().getString(MENU_ID);
		String corpId = getArguments().getString(CORP_ID);
		int curCount=0;
		// With FIRST 0, LENGTH 10 and 30 rows loaded, a scroll load asks for first "30"; a refresh
		// asks for first "0".
		if(!isForceRefresh){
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
		// Unlike the grid, isLoading is set only in loadData and is not touched here.
		tmpInfos.clear();
	}

	@Override
	public void onPostExecute(Object obj) {
		boolean result = (Boolean) obj;
		if (result) {
			if (isForceRefresh) {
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
				ivLoad.setImageResource(R.drawable.no_information);
				tvLoad.setText(R.string.no_infomation);
				hideFooter();
			}
		} else {
			ivLoad.setImageResource(R.drawable.no_information);
			tvLoad.setText(R.string.load_failed);
		}
		// The footer is removed after every result, success or failure.
		hideFooter();
		if (isForceRefresh) {
			listView.onRefreshComplete();
		}
		isForceRefresh = false;
	}
	
	private void hideFooter() {
		// Removes the footer only when it is the single footer attached.
		if (listView.getFooterViewsCount() == 1) {
			listView.removeFooterView(footer);
		}
	}

	@Override
	public void onUpdateProgress(Object obj) {
		ArticleNewsInfo articleNewsInfo = (ArticleNewsInfo) obj;
		tmpInfos.add(articleNewsInfo);
		if(StringHelper.isValidateUrl(articleNewsInfo.getAdrcover())){
			downloadVCover(articleNewsInfo.getAdrcover());
		}
	}
	
	/**
	 * Skips the download when a file already exists at the MD5-derived path; a finished image is
	 * saved as PNG and the list is redrawn.
	 */
	private void downloadVCover(String articleCover) {
		final String path = ResourcePathGenerator
				.getLocalImagePathByUrlMd5(articleCover);
		if (!TextUtils.isBlank(path) && !new File(path).exists()) {
			mImageLoader.loadImage(articleCover, new SimpleOnLoadingListener(){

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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Requiring the first visible row to be past the headers keeps a short list from loading
		// on its first layout. With 1 header and 10 items the total is 11, so first 6 plus 5
		// visible equals 11 and a load starts.
		boolean startScroll = firstVisibleItem > listView.getHeaderViewsCount();
		boolean isLastVisible = firstVisibleItem + visibleItemCount == totalItemCount;
		if (startScroll && !isLoading && isLastVisible) {
			showFooter();
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the refresh header, so it is subtracted; a result equal to the item
		// count is the footer row and is ignored.
		position -= getListView().getHeaderViewsCount();
		int footerPosition = adapter.getCount();
		if (position == footerPosition) {
			return;
		}
		ArticleNewsInfo articleNewsInfo = (ArticleNewsInfo) adapter
				.getItem(position);
		Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
		intent.putExtra("artcleId",
				articleNewsInfo.getArticleid());
		intent.putExtra("backName", getArguments().getString(MENU_NAME));
		intent.putExtra(IS_FROM_HOME, getArguments().getBoolean(IS_FROM_HOME));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.hold);
	}

	@Override
	public void onRefresh() {
        // A pending page load is cancelled so its items do not mix into the refresh result.
        if(isLoading){
            cancelTasks();
        }
        isLoading = false;
		isForceRefresh = true;
		loadData();
	}
	
	/**
	 * Holds the rows in a plain list that is replaced by a restored list or cleared on refresh.
	 */
	private class MyAdapter extends BaseAdapter {
		
		private List<ArticleNewsInfo> articleNewsInfos = new ArrayList<ArticleNewsInfo>();
		
		@Override
		public int getCount() {
			return articleNewsInfos.size();
		}
		
		public void clear(){
			articleNewsInfos.clear();
		}
		
		public void addArticleNewsInfo(ArticleNewsInfo articleNewsInfo){
			this.articleNewsInfos.add(articleNewsInfo);
		}

		@Override
		public Object getItem(int position) {
			return articleNewsInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when the list is cleared.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.article_list_item, parent, false);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture); 
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle); 
				viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition); 
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime); 
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ArticleNewsInfo articleNewsInfo = articleNewsInfos.get(position);
			// The thumbnail is decoded synchronously at 90 by 60 dp from the "img_"-prefixed cache
			// path on each bind; without that file the default background is shown.
			int viewHeight = DisplayUtil.dp2px(getActivity(), 60);
            int viewWidth = DisplayUtil.dp2px(getActivity(), 90);
            Bitmap bm = null;
            if(StringHelper.isValidateUrl(articleNewsInfo.getAdrcover())){
            	String imgPath = ResourcePathGenerator.getLocalImagePathByUrlMd5WithPrefix(articleNewsInfo.getAdrcover(), "img_");
            	bm = mImageLoader.loadLocalImageSync(imgPath, new ImageSize(viewWidth, viewHeight));
            }
            if(bm != null){
            	viewHolder.ivPicture.setImageBitmap(bm);
            }else{
            	viewHolder.ivPicture.setImageResource(R.drawable.small_default_bg);
            }
			HashMap<String,String> fieldDesc = articleNewsInfo.getFieldDesc();
			// Both views are reset to visible because a recycled row may have had them hidden by
			// an earlier item.
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.tvPosition.setVisibility(View.VISIBLE);
			// An empty description shows the default fields, as a missing one does.
			if(fieldDesc == null || fieldDesc.isEmpty()){
				viewHolder.tvTitle.setText(articleNewsInfo.getTitle());
				viewHolder.tvTime.setText(articleNewsInfo.getActtime());
				viewHolder.tvPosition.setText(articleNewsInfo.getActaddress());
			}else{
				int index = 0;
				// Entries fill title, time and position in the map's iteration order, which for a
				// HashMap need not match insertion order; a fourth or later entry is not shown.
				for(Map.Entry<String, String> entry:fieldDesc.entrySet()){
					Object data = articleNewsInfo.getFieldData(entry.getKey());
					if(index == 0){
						viewHolder.tvTitle.setText(data.toString());
					}else if(index == 1){
						viewHolder.tvTime.setText(data.toString());
					}else if(index == 2){
						viewHolder.tvPosition.setText(data.toString());
					}
					index++;
				}
				// One entry hides both lower fields, and two hide only the position.
				if(index == 1){
					viewHolder.tvTime.setVisibility(View.GONE);
					viewHolder.tvPosition.setVisibility(View.GONE);
				}else if(index == 2){
					viewHolder.tvPosition.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
		public List<ArticleNewsInfo> getArticleNewsInfos() {
			return articleNewsInfos;
		}

		/**
		 * The given list is used directly, so later adds and clears change it.
		 */
		public void setArticleNewsInfos(List<ArticleNewsInfo> articleNewsInfos) {
			this.articleNewsInfos = articleNewsInfos;
		}

		/**
		 * Caches the row's child views in its tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			ImageView ivPicture;
			TextView tvTitle;
			TextView tvTime;
			TextView tvPosition;
		}
	}
}
