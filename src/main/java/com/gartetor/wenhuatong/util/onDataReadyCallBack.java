package com.gartetor.wenhuatong.util;

/**
 * Told by ImageScrollFragment once its picture news are in. isSuccess is false when no picture
 * arrived.
 */
public interface onDataReadyCallBack {

	public void onDataReady(boolean isSuccess);
}
