/*
 * Both replace and replaceAll forward unchanged to replaceAllOccurrences, so a findString of "."
 * matches only a literal dot.
 */
package com.allavel.mv4tv.data.util;

import com.allavel.mv4tv.util.TextUtil;

/**
 * The same helpers as util.TextUtil; replace and replaceAll are its replaceAllOccurrences
 * (a literal replace, not a regex).
 */
public final class StringUtil extends TextUtil {

	public static String replace(String oldString, String findString, String replaceString) {
		return replaceAllOccurrences(oldString, findString, replaceString);
	}

	public static String replaceAll(String oldString, String findString, String replaceString) {
		return replaceAllOccurrences(oldString, findString, replaceString);
	}
}
