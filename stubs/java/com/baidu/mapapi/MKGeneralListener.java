package com.baidu.mapapi;

/**
 * Receives the map engine's network and permission (key) states.
 */
public interface MKGeneralListener {

	/** 2: network connection error, 3: network data error. */
	void onGetNetworkState(int iError);

	/** 300: the authorization key is wrong. */
	void onGetPermissionState(int iError);
}
