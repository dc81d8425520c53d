package com.gartetor.util;

/**
 * Product identity, set by the Application's static block.
 */
public class ProductConfig {

	public static int productId;
	public static String version;
	public static String clientType;
}
