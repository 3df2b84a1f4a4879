package com.allavel.mv4tv.data.util;

import com.allavel.mv4tv.util.TextUtil;

/**
 * The same helpers as util.TextUtil, under the name the report task uses.
 */
public final class UrlTextUtil extends TextUtil {
}
