package com.gartetor.task;

import android.os.AsyncTask;

/**
 * An AsyncTask that reports to an AsyncTaskListener. onPreExecute runs before doInBackground
 * and onPostExecute after every progress update (AsyncTask guarantees both when execute is
 * called on the main thread).
 * <p>
 * Subclasses may call onProgressUpdate directly from doInBackground, so the base version is a
 * no-op that is safe on any thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@Override
	protected abstract Result doInBackground(Params... params);

	@Override
	protected void onPreExecute() {
	}

	/** Does nothing, on whatever thread it is called. */
	@Override
	protected void onProgressUpdate(Progress... values) {
	}

	@Override
	protected void onPostExecute(Result result) {
	}

	public abstract AsyncTaskListener getAsyncTaskListener();

	public abstract void setAsyncTaskListener(AsyncTaskListener asyncTaskListener);
}
