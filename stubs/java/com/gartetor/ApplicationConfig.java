package com.gartetor;

/**
 * Switches and actions of the product, set by the Application's static block.
 */
public class ApplicationConfig {

	/** Action of the school (sign-in) selection screen, opened when the user is not logged in. */
	public static String SelectSchoolAction;
	/** Whether the home screen checks for a newer version. */
	public static boolean isUpdateVersion;
	public static boolean isVisibleHomeButton;
	public static boolean isVisibleAbout;
	public static boolean isAreaLibrary;
	public static boolean isShowSchoolsNearBy;
	public static boolean isShowNewsNavigationActivity;
	public static boolean isUpdateVersionInGartetor;
}
