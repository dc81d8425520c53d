package com.gartetor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanyu pinyin of Chinese text (pinyin4j): lower case, no tones, "ü" written "v". Characters
 * that are not Chinese are kept as they are. A polyphonic character takes the reading that
 * pinyin4j's phrase dictionary gives it in context (长春 -> changchun, 市长 -> shizhang), else its
 * first reading.
 */
public class PinYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** Full pinyin, e.g. "长春市图书馆" -> "changchunshitushuguan"; "" for null. */
	public static String getPinYin(String text) {
		if (text == null) {
			return "";
		}
		try {
			return PinyinHelper.toHanYuPinyinString(text, FORMAT, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return text; // not reached with this format
		}
	}

	/**
	 * First letter of each character's reading in getPinYin(text), e.g. "长春市图书馆" -> "ccstsg";
	 * "" for null.
	 */
	public static String getPinYinHeadChar(String text) {
		if (text == null) {
			return "";
		}
		String pinyin = getPinYin(text);
		StringBuilder sb = new StringBuilder();
		int p = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String reading = toPinyin(c, pinyin, p);
			sb.append(reading != null ? reading.charAt(0) : c);
			p += reading != null ? reading.length() : 1;
		}
		return sb.toString();
	}

	/** The reading of c that pinyin holds at p, else its first reading; null when c has none. */
	private static String toPinyin(char c, String pinyin, int p) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings == null || readings.length == 0 || readings[0].length() == 0) {
				return null;
			}
			for (String reading : readings) {
				if (reading.length() > 0 && pinyin.startsWith(reading, p)) {
					return reading;
				}
			}
			return readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null; // not reached with this format
		}
	}
}
