/*
 * Shows a list of corps loaded in the background and opens LibraryActivity for the one tapped.
 * onCreate adds a SelectLibraryFragment that receives the CORP_NAME extra, then calls loadData,
 * which starts a CorpsInfoLoadTask with this activity as its listener. The task reports back in
 * order: onPreExecute makes a fresh buffer, onUpdateProgress adds one CorpInfo per call, and
 * onPostExecute copies the buffer into the shared adapter and passes the Boolean result to the
 * fragment. onPause detaches the listener and cancels the task, and onResume starts the load again
 * if it was cut off.
 */
package com.gartetor.wenhuatong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.video.util.L;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.ToastManager;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.document.NamedInfo;
import com.gartetor.wenhuatong.logic.CorpsInfoLoadTask;
import com.gartetor.wenhuatong.widget.SelectLibraryFragment;

import java.util.ArrayList;

public class SelectLibraryActivity extends DefaultFragmentActivity implements
		SelectLibraryFragment.SelectLibraryHelper, AsyncTaskListener {
	
	private static final String TAG = SelectLibraryActivity.class.getSimpleName();
	
	/**
	 * Intent extra keys; CORP_NAME also serves as the key of the fragment's argument bundle.
	 */
	public static final String CORP_TYPE = "corpType";
	public static final String CORP_NAME = "corpName";
	
	private MyLibrariesAdapter myAdapter;
	/**
	 * Blocks a second load while one is running. onPreExecute sets it and onPostExecute clears it,
	 * or onResume, for a load that onPause cancelled.
	 */
	private boolean isloading = false;

	private SelectLibraryFragment fragment;
	private CorpsInfoLoadTask loadTask;

	/**
	 * Filled by onUpdateProgress during a load, then emptied and set to null in onPostExecute;
	 * onPreExecute creates a new one for each load.
	 */
	private ArrayList<CorpInfo> tmpCorpInfos;
	/**
	 * Request code for LibraryActivity, checked again in onActivityResult.
	 */
	private final int mRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		fragment = SelectLibraryFragment.newInstance();
		Bundle argus = new Bundle();
		argus.putString(CORP_NAME, getIntent().getStringExtra(CORP_NAME));
		fragment.setArguments(argus);
		fm.beginTransaction().add(android.R.id.content, fragment).commit();

		loadData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	private void loadData() {
		// isloading is set in onPreExecute, not here, so the guard only blocks a new load once the
		// running task has started.
		if (!isloading) {

			loadTask = new CorpsInfoLoadTask();
			loadTask.setAsyncTaskListener(this);
			final int noCorpTypeId = -1;
			// -1 stands for "no corp type given". With extra 3, the URL is the format string
			// filled with 3; without it, the format string is used with no arguments.
			int corpTypeId = getIntent().getIntExtra(CORP_TYPE, noCorpTypeId);
			String corpInfoUrl;
			if(corpTypeId == noCorpTypeId){
				corpInfoUrl = String.format(WenHuaTongInterface.WENHUATONG_CORPS_INFO);
			}else {
				corpInfoUrl = String.format(WenHuaTongInterface.WENHUATONG_CORPS_INFO,corpTypeId);
			}
			L.i(TAG, "" + corpInfoUrl);
			loadTask.execute(corpInfoUrl);
		}
	}

	@Override
	public SelectLibraryFragment.AbstractSelectLibraryAdapter<? extends NamedInfo> newAdapter() {
		// Created once and reused, so the fragment and this activity's callbacks work on the same
		// instance. onItemClick and onPostExecute read myAdapter and rely on newAdapter having
		// been called first.
		if (myAdapter == null) {
			myAdapter = new MyLibrariesAdapter(fragment);
		}

		return myAdapter;
	}

	@Override
	public void onItemClick(View view, int position) {
		CorpInfo corpInfo = (CorpInfo) myAdapter.getItem(position);
		Intent intent = new Intent(this, LibraryActivity.class);
		// The child receives the tapped CorpInfo plus a flag that it was opened from this list.
		intent.putExtra("corpInfo", corpInfo);
		intent.putExtra("fromLibraryList",
				true);
		startActivityForResult(intent, mRequestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data Intent is ignored. Only an isFinish extra of true also closes this
		// list.
		if (requestCode == mRequestCode && data != null) {
			boolean isFinish = data.getBooleanExtra(
					"isFinish", false);
			if (isFinish) {
				finish();
			}
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Inner class of the fragment, so its constructor has to name the enclosing fragment instance.
	 */
	private class MyLibrariesAdapter extends
			SelectLibraryFragment.AbstractSelectLibraryAdapter<CorpInfo> {

		public MyLibrariesAdapter(SelectLibraryFragment fragment) {
			fragment.super();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled rows. The ViewHolder kept in the tag saves a findViewById for each
			// bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.select_library_list_item, parent, false);
				holder.tvLibrary = (TextView) convertView
						.findViewById(R.id.tvLibrary);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// namedInfos is the list held by the base adapter, filled through add in
			// onPostExecute.
			CorpInfo corpInfo = namedInfos.get(position);
			holder.tvLibrary.setText(corpInfo.getName());
			return convertView;
		}

		public class ViewHolder {
			TextView tvLibrary;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 解除监听并取消任务，避免任务持有本Activity
		loadTask.setAsyncTaskListener(null);
		// Skipped for a task that is already cancelled. A second cancel would have no effect.
		if(!loadTask.isCancelled()) 
			loadTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load that onPause cancelled never reached onPostExecute, so it starts again here.
		if (isloading && loadTask.isCancelled()) {
			isloading = false;
			loadData();
		}
	}

	@Override
	public void onPreExecute() {
		isloading = true;
		tmpCorpInfos = new ArrayList<CorpInfo>();
	}

	@Override
	public void onPostExecute(Object obj) {
		// An empty buffer counts as a failed load: the old list stays and a toast is shown. Both
		// branches hide the progress indicator.
		if (tmpCorpInfos.size() > 0) {
			myAdapter.clear();
			for (CorpInfo corpInfo : tmpCorpInfos) {
				myAdapter.add(corpInfo);
			}
			tmpCorpInfos.clear();
			tmpCorpInfos = null;
			L.i(TAG,"clear");
			fragment.hidePbWait();
		} else {
			fragment.hidePbWait();
			ToastManager.showTextToast(this, R.string.load_failed);
		}
		// The task's result must be a Boolean, which becomes the fragment's pinyin display flag.
		// isloading is cleared only at the end, after the list is updated.
		Boolean isShowPinyin = (Boolean) obj;
		fragment.setShowPinyin(isShowPinyin);
		isloading = false;
	}

	@Override
	public void onUpdateProgress(Object obj) {
		// Each progress update carries exactly one CorpInfo.
		CorpInfo corpInfo = (CorpInfo) obj;
		tmpCorpInfos.add(corpInfo);
	}

}
