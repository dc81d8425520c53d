package com.chaoxing.video.util;

public class VideoModuleConfig {

	/** Folder of downloaded videos, homeFolder + "/video". */
	public static String videoFolderPath;
}
