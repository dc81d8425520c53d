package com.gartetor.util;

import android.content.Context;
import android.util.Log;

/**
 * A plain stand-in of the statistics service: events are written to the log, nothing is sent.
 */
public class StatWrapper {

	private static final String TAG = "StatWrapper";

	/** A barcode was scanned. */
	public static void onScanBarcode(Context context) {
		Log.i(TAG, "onScanBarcode");
	}
}
