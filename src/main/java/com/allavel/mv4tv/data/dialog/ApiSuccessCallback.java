/*
 * ApiTaskRunner calls onSuccess only when a success callback is set, after dismissing its dialog.
 */
package com.allavel.mv4tv.data.dialog;

import java.util.Map;

import android.content.Context;

/**
 * Called on the UI thread with the task's result map when its perform returned.
 */
public abstract class ApiSuccessCallback {

	public abstract void onSuccess(Context context, Map<String, Object> result);
}
