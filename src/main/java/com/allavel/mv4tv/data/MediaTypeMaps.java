/*
 * Static lookup tables built once when the class loads: recognised media file extensions, and two
 * maps from integer codes to drawable resource ids.
 */
package com.allavel.mv4tv.data;

import com.allavel.mv4tv.R;

import java.util.HashMap;
import java.util.Map;

public final class MediaTypeMaps {
    /**
     * Every key maps to the same string, so get returns the extension itself or null when it is
     * not listed; keys are lower-case and matching is case-sensitive.
     */
    public static Map<String, String> extensionTypes = new HashMap<>();

    /**
     * These maps are public and mutable, and every caller shares them.
     */
    public static Map<Integer, Integer> rankIcons = new HashMap<>();
    /**
     * Alternative set: codes 15 and 18 get different drawables, the rest match rankIcons, and 21
     * and 22 are absent, so get returns null for them.
     */
    public static Map<Integer, Integer> rankIconsAlt = new HashMap<>();

    static {
        extensionTypes.put("3gp", "3gp");
        extensionTypes.put("amr", "amr");
        extensionTypes.put("avi", "avi");
        extensionTypes.put("mkv", "mkv");
        extensionTypes.put("mov", "mov");
        extensionTypes.put("m3u8", "m3u8");
        extensionTypes.put("mp4", "mp4");
        extensionTypes.put("mpg", "mpg");
        extensionTypes.put("rm", "rm");
        extensionTypes.put("flv", "flv");
        extensionTypes.put("rmvb", "rmvb");
        extensionTypes.put("wma", "wma");
        extensionTypes.put("wmv", "wmv");

        rankIcons.put(15, R.drawable.rank_zh);
        rankIcons.put(16, R.drawable.rank_qq);
        rankIcons.put(17, R.drawable.rank_glob);
        rankIcons.put(18, R.drawable.rank_us);
        rankIcons.put(19, R.drawable.rank_uk);
        rankIcons.put(20, R.drawable.rank_rank);

        rankIcons.put(11, R.drawable.singer_hot_bg);
        rankIcons.put(12, R.drawable.singer_zh);
        rankIcons.put(13, R.drawable.singer_jpko);
        rankIcons.put(14, R.drawable.singer_us);

        // Codes 21 and 22 share the image_loading_ver drawable.
        rankIcons.put(21, R.drawable.image_loading_ver);
        rankIcons.put(22, R.drawable.image_loading_ver );




        rankIconsAlt.put(15, R.drawable.rank_zh_2);
        rankIconsAlt.put(16, R.drawable.rank_qq);
        rankIconsAlt.put(17, R.drawable.rank_glob);
        rankIconsAlt.put(18, R.drawable.rank_us_2);
        rankIconsAlt.put(19, R.drawable.rank_uk);
        rankIconsAlt.put(20, R.drawable.rank_rank);

        rankIconsAlt.put(11, R.drawable.singer_hot_bg);
        rankIconsAlt.put(12, R.drawable.singer_zh);
        rankIconsAlt.put(13, R.drawable.singer_jpko);
        rankIconsAlt.put(14, R.drawable.singer_us);
    }
}
