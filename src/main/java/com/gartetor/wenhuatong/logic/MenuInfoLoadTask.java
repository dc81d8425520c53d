/*
 * Loads menu entries from a fixed endpoint constant with no task arguments, then replays each
 * parsed MenuInfo to an optional AsyncTaskListener through onUpdateProgress, bracketed by its
 * onPreExecute and onPostExecute calls.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.MenuInfo;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MenuInfoLoadTask extends MyAsyncTask<Void, MenuInfo, Boolean>{
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Void... params) {
		List<MenuInfo> menuInfoList = new ArrayList<MenuInfo>();
		boolean result = JsonParser.getMenuInfoList(WenHuaTongInterface.WENHUATONG_MENU_INFO, menuInfoList);
		for(MenuInfo m : menuInfoList) {
			publishProgress(m);
		}
		// Success comes from the parser alone; any entries it added to the list were already
		// published, whatever this value is.
		return result;
	}
	
	@Override
	protected void onProgressUpdate(MenuInfo... values) {
		super.onProgressUpdate(values);
		// A missing listener is tolerated at every callback; events are then dropped.
		if(asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(asyncTaskListener != null)
			asyncTaskListener.onPostExecute(result);
	}

	@Override
	public AsyncTaskListener getAsyncTaskListener() {
		return asyncTaskListener;
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

}
