package com.allavel.mv4tv.util;

/**
 * Null-safe text and number helpers.
 */
public final class TextUtil {

	/**
	 * String.valueOf(value), or defaultValue when value is null.
	 */
	public static String valueOrDefault(Object value, String defaultValue) {
		return value == null ? defaultValue : String.valueOf(value);
	}

	public static String toStringOrDefault(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String asString(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String formatVersion(String versionName, String defaultValue) {
		return valueOrDefault(versionName, defaultValue);
	}

	/**
	 * The int value of the text, or defaultValue when it is null or no number.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int toIntOrDefault(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	public static int parseLevel(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}
}
