package com.chaoxing.core.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Splits s at every occurrence of the literal separator (not a regular expression). Empty
	 * parts are kept, so "a,,b" gives {"a", "", "b"}. A null s gives an empty array; a null or
	 * empty separator gives {s}.
	 */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		if (separator == null || separator.length() == 0) {
			return new String[] { s };
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, index));
			start = index + separator.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}
}
