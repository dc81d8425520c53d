/*
 * Same flow as the corps loader but parsed by getNearCorpInfoList: the caller passes a full URL,
 * each parsed CorpInfo is handed singly to the optional listener, and the parser's boolean ends
 * the run.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class NearCorpsInfoLoadTask extends MyAsyncTask<String, CorpInfo, Boolean>{
	
	private static final String TAG = NearCorpsInfoLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(String... params) {
		List<CorpInfo> corpInfoList = new ArrayList<CorpInfo>();
		// Taken verbatim as the request URL, so any query values must already be in the string;
		// calling execute with no arguments throws here.
		String url = params[0];
		L.i(TAG, url);
		boolean result = JsonParser.getNearCorpInfoList(url, corpInfoList);
		for(CorpInfo c : corpInfoList) {
			publishProgress(c);
		}
		return result;
	}
	
	@Override
	protected void onProgressUpdate(CorpInfo... values) {
		super.onProgressUpdate(values);
		// values holds one CorpInfo per publish call.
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
