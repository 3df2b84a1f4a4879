/*
 * init must run before getInstance or getRootDir, which return null until then. Every setting
 * method is static and works on the default SharedPreferences of the given Context, so none of
 * them needs init. Several methods are second names for one value: isFullscreenEnabled,
 * isVideoPlayerEnabled, readCurrentSetting, getClientKey and getStringSetting each return what
 * another method returns.
 */
package com.allavel.mv4tv.data;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.allavel.mv4tv.R;

/**
 * The user's settings, kept in the default SharedPreferences under the preference keys of
 * res/values (full screen, decode mode, priority, service entrance), plus the plug-in switch and
 * md5 and the last home channel.
 */
public class PlayerSettings {

	private static final String SAVED_CATEGORY_KEY = "saved_category_id";

	private static PlayerSettings instance = null;
	private static String rootDir = null;

	public static void init(Context context) {
		instance = new PlayerSettings();
		// Example: external storage /sdcard and package p give /sdcard/p; nothing here creates the
		// directory.
		rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + context.getPackageName();
	}

	public static PlayerSettings getInstance() {
		return instance;
	}

	public static String getRootDir() {
		return rootDir;
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isFullScreen(Context context) {
		// false when the key has never been stored.
		return prefs(context).getBoolean(context.getString(R.string.setting_videoplayer_fullscreen_key), false);
	}

	public static boolean isFullscreenEnabled(Context context) {
		return isFullScreen(context);
	}

	/** true: software decoding (Vitamio player), false: the system player. */
	public static boolean isVitamioEnabled(Context context) {
		return prefs(context).getBoolean(context.getString(R.string.setting_thirdparty_videoplayer_key), false);
	}

	public static boolean isVideoPlayerEnabled(Context context) {
		return isVitamioEnabled(context);
	}

	public static String getPriorityValue(Context context) {
		// Defaults to "0" when nothing is stored.
		return prefs(context).getString(context.getString(R.string.setting_systemconfig_priority_key), "0");
	}

	/** The chosen service entrance (an address); it takes the place of ApiPaths.flvCatPath. */
	public static String getEntranceValue(Context context) {
		// Falls back to the setting_entrance_default string resource when no entrance has ever
		// been picked.
		return prefs(context).getString(context.getString(R.string.setting_service_entrance_key),
				context.getString(R.string.setting_entrance_default));
	}

	public static String readCurrentSetting(Context context) {
		return getEntranceValue(context);
	}

	public static String getClientKey(Context context) {
		return getEntranceValue(context);
	}

	public static boolean isSwitchOn(Context context, String key) {
		// key is used as given, not looked up as a resource; a missing key means false.
		return prefs(context).getBoolean(key, false);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static String getStringSetting(Context context, String key, String defaultValue) {
		return getString(context, key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getSavedCategoryId(Context context) {
		// -1 means no category has been saved.
		return prefs(context).getInt(SAVED_CATEGORY_KEY, -1);
	}

	public static void saveCategoryId(Context context, int id) {
		// Stored under saved_category_id, beside the resource-named keys in the same file.
		prefs(context).edit().putInt(SAVED_CATEGORY_KEY, id).commit();
	}
}
