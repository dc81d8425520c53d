package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.util.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images: from the network in the background (answering on the main thread), or from
 * local files synchronously.
 */
public class SSImageLoader {

	private static SSImageLoader instance;

	private final ExecutorService executor;

	private SSImageLoader() {
		executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "SSImageLoader");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static synchronized SSImageLoader getInstance() {
		if (instance == null) {
			instance = new SSImageLoader();
		}
		return instance;
	}

	/**
	 * Fetches uri over HTTP on a worker thread and decodes it. The listener hears
	 * onComplete(uri, null, bitmap) or onFailed(uri, null) on the main thread.
	 */
	public void loadImage(final String uri, final SimpleOnLoadingListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				byte[] bytes = NetUtil.getBytes(uri);
				if (bytes != null) {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				final Bitmap loaded = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (loaded != null) {
							listener.onComplete(uri, null, loaded);
						} else {
							listener.onFailed(uri, null);
						}
					}
				});
			}
		});
	}

	/** The image file at path, full size; null when it is missing or cannot be decoded. */
	public Bitmap loadLocalImageSync(String path) {
		return loadLocalImageSync(path, null);
	}

	/**
	 * The image file at path, subsampled by a power of two while it stays at least as large as
	 * size (null size: full size). Null when the file is missing or cannot be decoded.
	 */
	public Bitmap loadLocalImageSync(String path, ImageSize size) {
		byte[] bytes = readFile(path);
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/** The bytes of the file at path, or null when it is missing or unreadable. */
	private static byte[] readFile(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(path);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static int sampleSize(int width, int height, ImageSize size) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= size.getWidth() && height / (sample * 2) >= size.getHeight()) {
			sample *= 2;
		}
		return sample;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
