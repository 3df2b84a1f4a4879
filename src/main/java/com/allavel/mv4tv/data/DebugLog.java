package com.allavel.mv4tv.data;

/**
 * The log helper under the name most of the app imports; its members are AppLog's.
 */
public class DebugLog extends AppLog {
}
