/*
 * Loads the footer corp entries from a fixed endpoint constant and forwards each FooterCorpInfo,
 * one at a time, to an optional AsyncTaskListener. No arguments are needed, hence the Void
 * parameter type. The listener receives onPreExecute, one onUpdateProgress per parsed entry, and
 * onPostExecute with the parser's boolean.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.FooterCorpInfo;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class FooterInfoLoadTask extends MyAsyncTask<Void, FooterCorpInfo, Boolean>{
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Void... params) {
		List<FooterCorpInfo> footerCorpInfoList = new ArrayList<FooterCorpInfo>();
		boolean result = JsonParser.getFooterInfoList(WenHuaTongInterface.WENHUATONG_CORPS_TYPES_INFO, footerCorpInfoList);
		// Publishing starts only after the whole list is parsed, so entries arrive in parse order
		// and none arrive before parsing ends.
		for(FooterCorpInfo f : footerCorpInfoList) {
			publishProgress(f);
		}
		return result;
	}
	
	@Override
	protected void onProgressUpdate(FooterCorpInfo... values) {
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
		this.asyncTaskListener = asyncTaskListener;
	}

}
