/*
 * The prefix is copied once, at class initialization; a later reassignment of
 * UrlTemplates.solrSearchPrefixUrl does not change SEARCH_URL.
 */
package com.allavel.mv4tv.data;

/**
 * The search URL prefix of UrlTemplates under the name the search screen uses.
 */
public final class Constants {
	public static String SEARCH_URL = UrlTemplates.solrSearchPrefixUrl;
}
