/*
 * Background loader for one article's detail: it fills a fresh ArticleDetailNewsInfo from a JSON
 * endpoint and passes it to an optional AsyncTaskListener. The lifecycle overrides each forward to
 * the listener: first onPreExecute, then one onUpdateProgress with the detail or null, then
 * onPostExecute with the parser's boolean.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.ArticleDetailNewsInfo;
import com.gartetor.wenhuatong.util.JsonParser;

public class ArticleDetailInfoLoadTask extends MyAsyncTask<String, ArticleDetailNewsInfo, Boolean>{
	
	private static final String TAG = ArticleDetailInfoLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(String... params) {
		ArticleDetailNewsInfo articleDetailNewsInfo = new ArticleDetailNewsInfo();
		String url = WenHuaTongInterface.WENHUATONG_ARTICLE_DETAIL_INFO;
		// The params array is the format argument list, so each string fills one placeholder of
		// the URL template in order.
		url = String.format(url, params);
		L.i(TAG, url);
		boolean result = JsonParser.getArticleDetailInfoList(url, articleDetailNewsInfo);
		// A failed load is reported as null (the listener then shows no information), on the
		// main thread, since the listener touches views.
		publishProgress(result ? articleDetailNewsInfo : null);
		return result;
	}
	
	@Override
	protected void onProgressUpdate(ArticleDetailNewsInfo... values) {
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
