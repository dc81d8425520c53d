package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how an SSImageLoader load ends, on the main thread. Both methods do nothing; override
 * what is needed.
 */
public class SimpleOnLoadingListener {

	/** The image at imageUri was loaded and decoded. */
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	/** The image at imageUri could not be fetched or decoded. */
	public void onFailed(String imageUri, View view) {
	}
}
