package com.gartetor.task;

/**
 * Hears the stages of a MyAsyncTask.
 */
public interface AsyncTaskListener {

	/** Before the background work starts. */
	void onPreExecute();

	/** After the work ends, with its result. */
	void onPostExecute(Object result);

	/** For each item the work produces. */
	void onUpdateProgress(Object progress);
}
