package com.chaoxing.core.util;

/**
 * Application-wide names set by the Application's static block.
 */
public class AppGlobalConfig {

	/** Broadcast action sent when a screen of the app starts. */
	public static String STARTACTIVITY;
	/** Broadcast action sent when a screen of the app stops. */
	public static String STOPACTIVITY;
}
