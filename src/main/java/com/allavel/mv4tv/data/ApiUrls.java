package com.allavel.mv4tv.data;

/**
 * The URL templates of UrlTemplates under the name most callers use.
 */
public final class ApiUrls extends UrlTemplates {
}
