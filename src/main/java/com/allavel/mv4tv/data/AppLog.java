/*
 * Static wrappers over android.util.Log for verbose, debug, info, warn and error levels; each of
 * the seven methods checks one shared private flag first, so while that flag is false no call
 * writes anything.
 */
package com.allavel.mv4tv.data;

import android.util.Log;

public class AppLog {
	/**
	 * No method in this class assigns it, so its starting value decides whether any output
	 * appears.
	 */
	private static boolean enabled = false; 
	
	public static void logVerbose(String TAG, String message)
    {
		if(enabled) {
			Log.v(TAG, message);
		}
    }

    public static void logError(String TAG, String message, Throwable tr)
    {
    	if(enabled) {
    		Log.e(TAG, message, tr);
    	}
    }

    public static void logDebug(String TAG, String message)
    {
    	if(enabled) {
    		Log.d(TAG, message);
    	}
    }

    public static void logWarnWithThrowable(String TAG, String message, Throwable tr)
    {
    	if(enabled) {
    		Log.w(TAG, message, tr);
    	}
    }

    public static void logErrorMessage(String TAG, String message)
    {
    	if(enabled) {
    		Log.e(TAG, message);
    	}
    }

    public static void logInfo(String TAG, String message)
    {
    	if(enabled) {
    		Log.i(TAG, message);
    	}
    }

    public static void logWarn(String TAG, String message)
    {
    	if(enabled) {
    		Log.w(TAG, message);
    	}
    }
}
