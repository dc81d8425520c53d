package com.chaoxing.util;

/**
 * A plain stand-in of the statistics switch: it only remembers which class reports the
 * statistics (com.gartetor.util.StatWrapper in this product).
 */
public class StatWrapper {

	public static Class<?> proxy;
}
