/*
 * Callers set a context, an optional dialog message, a task and callbacks, then call start;
 * setCallback, load and execute are plain aliases. start shows an indeterminate, non-cancelable
 * progress dialog only when a message is set and the context is an Activity. It then runs perform
 * on a new thread and posts one runnable to the main looper. That runnable dismisses the dialog
 * and calls exactly one callback: success when perform returned, error when it threw.
 */
package com.allavel.mv4tv.data.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs an ApiTask on a background thread and hands its result or error to the callbacks on the UI
 * thread. With a message set and an Activity context, a progress dialog shows while it runs.
 */
public class ApiTaskRunner {

	private final Context context;
	private String message;
	private ApiTask task;
	private ApiSuccessCallback successCallback;
	private ApiErrorCallback errorCallback;

	public ApiTaskRunner(Context context) {
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTask(ApiTask task) {
		this.task = task;
	}

	public void setSuccessCallback(ApiSuccessCallback successCallback) {
		this.successCallback = successCallback;
	}

	public void setCallback(ApiSuccessCallback successCallback) {
		setSuccessCallback(successCallback);
	}

	public void setErrorCallback(ApiErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final ProgressDialog dialog;
		if (message != null && context instanceof Activity) {
			dialog = ProgressDialog.show(context, null, message, true, false);
		} else {
			dialog = null;
		}
		new Thread() {
			@Override
			public void run() {
				Exception error = null;
				try {
					task.perform();
				} catch (Exception e) {
					error = e;
				}
				final Exception thrown = error;
				// The callback fields are read when this runnable runs, not when start was called,
				// so a setter called after start still changes which callback receives the
				// outcome.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
						if (thrown == null) {
							if (successCallback != null)
								successCallback.onSuccess(context, task.getResult());
						} else if (errorCallback != null) {
							errorCallback.onError(context, thrown);
						}
					}
				});
			}
		}.start();
	}

	public void load() {
		start();
	}

	public void execute() {
		start();
	}
}
