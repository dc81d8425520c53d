package com.gartetor.wenhuatong;

/**
 * Switches shared by the WenHuaTong products. A product's Application may override them in its
 * static block.
 */
public class WenHuaTongConfig {

	/**
	 * Whether the back key on LibraryActivity also closes the library list it came from. The
	 * Jilin build sets it to false.
	 */
	public static boolean isFinishLibrary = true;
}
