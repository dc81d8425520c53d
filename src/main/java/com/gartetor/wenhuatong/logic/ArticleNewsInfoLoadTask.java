/*
 * Background loader for an article list: it builds the list URL from the task's string arguments,
 * lets JsonParser fill a list of ArticleNewsInfo, and hands each entry to an optional
 * AsyncTaskListener one at a time. The listener sees onPreExecute, then one onUpdateProgress per
 * entry, then onPostExecute with the parser's boolean.
 */
package com.gartetor.wenhuatong.logic;

import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ArticleNewsInfoLoadTask extends MyAsyncTask<String, ArticleNewsInfo, Boolean>{
	
	private static final String TAG = ArticleNewsInfoLoadTask.class.getSimpleName();
	
	/**
	 * Checked for null at every callback; with none set, events are dropped.
	 */
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(String... params) {
		List<ArticleNewsInfo> articleNewsInfoList = new ArrayList<ArticleNewsInfo>();
		String url = WenHuaTongInterface.WENHUATONG_ARTICLE_LIST_INFO;
		url = String.format(url, params);
		L.i(TAG, url);
		boolean result = JsonParser.getArticleNewsInfoList(url, articleNewsInfoList);
		// Entries are published after parsing ends, even when the result is false; an empty list
		// yields no progress calls at all.
		for(ArticleNewsInfo a : articleNewsInfoList) {
			publishProgress(a);
		}
		return result;
	}
	
	@Override
	protected void onProgressUpdate(ArticleNewsInfo... values) {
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
