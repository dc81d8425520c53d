package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.util.JsonParser;

/**
 * Registers this client with the portal's statement service. The one param is the registtype,
 * 1 on the first start and 2 after it; the result tells whether the server answered 1.
 */
public class WHTStatementTask extends MyAsyncTask<Integer, Void, Boolean>{
	
	private static final String TAG = WHTStatementTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Integer... params) {
		// Only the first param is used. No params throws ArrayIndexOutOfBoundsException.
		String url = String.format(WenHuaTongInterface.WENHUATONG_STATEMENT, params[0]);
		L.i(TAG, url);
		return JsonParser.getStatementResult(url);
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
