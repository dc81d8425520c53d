/*
 * Loads picture news from a fixed endpoint constant without task arguments and forwards each
 * parsed PictureNewsInfo, one per onUpdateProgress call, to an optional AsyncTaskListener.
 * onPreExecute comes first, and onPostExecute with the parser's boolean comes last.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.PictureNewsInfo;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PictureNewsInfoLoadTask extends MyAsyncTask<Void, PictureNewsInfo, Boolean>{
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Void... params) {
		List<PictureNewsInfo> pictureNewsInfoList = new ArrayList<PictureNewsInfo>();
		boolean result = JsonParser.getPictureNewsInfoList(WenHuaTongInterface.WENHUATONG_PICTURE_NEWS_INFO, pictureNewsInfoList);
		// An empty or failed parse publishes nothing, so the listener may see only the start and
		// end calls.
		for(PictureNewsInfo p : pictureNewsInfoList) {
			publishProgress(p);
		}
		return result;
	}
	
	@Override
	protected void onProgressUpdate(PictureNewsInfo... values) {
		super.onProgressUpdate(values);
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
		// Held in a plain field and read at each callback, so replacing it mid-run sends later
		// events to the new listener.
		this.asyncTaskListener = asyncTaskListener;
	}

}
