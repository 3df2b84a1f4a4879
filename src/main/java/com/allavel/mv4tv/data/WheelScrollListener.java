package com.allavel.mv4tv.data;

/**
 * The settings of PlayerSettings under the name UpdateUtil uses.
 */
public final class WheelScrollListener extends PlayerSettings {
}
