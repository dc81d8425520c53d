package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through one reused Toast, so a new message replaces the one on screen. Call from
 * the main thread.
 */
public class ToastManager {

	private static Toast toast;
	private static Context toastContext;

	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}

	public static void showTextToast(Context context, String text) {
		Context appContext = context.getApplicationContext();
		if (toast == null || toastContext != appContext) {
			toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
			toastContext = appContext;
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showNoNetWorkMessage(Context context) {
		showTextToast(context, "网络不可用，请检查网络连接");
	}
}
