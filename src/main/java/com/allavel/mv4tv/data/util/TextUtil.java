package com.allavel.mv4tv.data.util;

/**
 * The same helpers as util.TextUtil, under the name the http layer uses.
 */
public final class TextUtil extends com.allavel.mv4tv.util.TextUtil {
}
