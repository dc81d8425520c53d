package com.gartetor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises what a scanned code holds.
 */
public class RegexUtils {

	private static final Pattern URL = Pattern.compile(
			"^https?://[\\w\\-]+(\\.[\\w\\-]+)*(:\\d+)?([/?#]\\S*)?$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ISBN13 = Pattern.compile("(?<!\\d)(97[89]\\d{10})(?!\\d)");
	private static final Pattern ISBN10 = Pattern.compile("(?<![\\dXx])(\\d{9}[\\dXx])(?![\\dXx])");

	/** True when text is a web address that a browser opens: http://... or https://.... */
	public static boolean checkUrl(String text) {
		return text != null && URL.matcher(text.trim()).matches();
	}

	/**
	 * The ISBN in text: 13 digits starting with 978 or 979, else 10 characters of which the last
	 * may be X (returned upper case). Spaces and hyphens inside the number are ignored, as in
	 * "ISBN 978-7-111-12345-6". Null when there is none. The check digit is not verified.
	 */
	public static String getISBN(String text) {
		if (text == null) {
			return null;
		}
		String compact = text.replaceAll("[\\s\\-]", "");
		Matcher m = ISBN13.matcher(compact);
		if (m.find()) {
			return m.group(1);
		}
		m = ISBN10.matcher(compact);
		if (m.find()) {
			return m.group(1).toUpperCase();
		}
		return null;
	}
}
