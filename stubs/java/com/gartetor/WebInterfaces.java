package com.gartetor;

/**
 * Addresses of the school lists, set by the Application's static block.
 */
public class WebInterfaces {

	public static String URL_SCHOOLCOUNT;
	public static String URL_SCHOOLLIST;
}
