package com.baidu.mapapi;

import android.content.Context;

/**
 * A plain stand-in of the Baidu map engine. There is no engine and no key check: init records
 * the listener and succeeds, and the listener is never told of an error.
 */
public class BMapManager {

	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	/** Records the listener; always returns true. */
	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
