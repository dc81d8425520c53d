package com.gartetor.resource;

import com.chaoxing.util.ConstantModule;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Paths of the local image cache: &lt;cache dir&gt;/&lt;prefix&gt;&lt;MD5 of the URL&gt;.png. The cache dir is
 * ConstantModule.homeFolder/images, or java.io.tmpdir/images when homeFolder is unset or cannot
 * be created.
 */
public class ResourcePathGenerator {

	private static final String DEFAULT_PREFIX = "img_";

	/** Same as getLocalImagePathByUrlMd5WithPrefix(url, "img_"). */
	public static String getLocalImagePathByUrlMd5(String url) {
		return getLocalImagePathByUrlMd5WithPrefix(url, DEFAULT_PREFIX);
	}

	/** The cache path of the image at url; null when url is null. */
	public static String getLocalImagePathByUrlMd5WithPrefix(String url, String prefix) {
		if (url == null) {
			return null;
		}
		String name = (prefix == null ? "" : prefix) + md5Hex(url) + ".png";
		return new File(getImageFolder(), name).getAbsolutePath();
	}

	private static File getImageFolder() {
		File home = ConstantModule.homeFolder;
		if (home != null && (home.isDirectory() || home.mkdirs())) {
			return new File(home, "images");
		}
		return new File(System.getProperty("java.io.tmpdir"), "images");
	}

	private static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
