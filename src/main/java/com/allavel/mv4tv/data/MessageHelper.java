/*
 * Each init call starts a new background thread with ActiveReportTask. initialize must run before
 * saveUuid, which uses the stored application context; the reading methods take their own Context.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Starts the activation and usage reports (ActiveReportTask) and keeps what they store: the
 * record in "&lt;package&gt;.activeinfo" and the device uuid.
 */
public final class MessageHelper {

	public static final String TAG = "MessageHelper";
	/** The name suffix of the preferences file and the key of the last report run. */
	public static final String LAST_OPEN_TIME_KEY = "LASTOPENTIME";
	public static final String ACTIVE_INFO_KEY = "ACTIVEINFO";
	private static final String UUID_KEY = "UUID";

	private static Context appContext = null;

	public static void init(Context context, String partner) {
		new Thread(new ActiveReportTask(context, partner)).start();
	}

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static JSONObject getLocalActiveInfo(Context context) {
		return UpdateUtil.getActiveInfo(context);
	}

	private static SharedPreferences uuidPreferences(Context context) {
		// The uuid lives in its own preferences file, "<package name>.uuid", private to the app.
		return context.getSharedPreferences(context.getPackageName() + ".uuid", Context.MODE_PRIVATE);
	}

	public static String getStoredUuid(Context context) {
		// null when no uuid has been saved.
		return uuidPreferences(context).getString(UUID_KEY, null);
	}

	public static void saveUuid(String uuid) {
		// commit writes before returning; with appContext still null this throws
		// NullPointerException.
		uuidPreferences(appContext).edit().putString(UUID_KEY, uuid).commit();
	}
}
