package com.allavel.mv4tv.data.util;

import com.allavel.mv4tv.util.TextUtil2;

/**
 * The same helpers as util.TextUtil2, under the name the http layer uses.
 */
public final class TextUtil extends TextUtil2 {
}
