package com.gartetor.scholarship;

public class ScholarshipConfig {

	public static boolean isAddResourceToFavorite;
	public static boolean isUseAction4TitledWebviewer;
	/** Action of the titled web viewer, used when isUseAction4TitledWebviewer is true. */
	public static String titledWebviewerAction;
}
