package com.gartetor.push;

/**
 * A plain stand-in of the push service's settings: they are set by the Application's static
 * block; no push service runs.
 */
public class PushConfig {

	/** Whether push is switched on. */
	public static boolean OPEN_PUSH;
	/** Class name of the screen a push message opens. */
	public static String APP_MAIN_ACTIVITY;
}
