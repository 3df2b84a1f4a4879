/*
 * ApiTaskRunner calls onError only when an error callback is set, after dismissing its dialog.
 */
package com.allavel.mv4tv.data.dialog;

import android.content.Context;

/**
 * Called on the UI thread with what the task threw.
 */
public abstract class ApiErrorCallback {

	public abstract void onError(Context context, Exception exception);
}
