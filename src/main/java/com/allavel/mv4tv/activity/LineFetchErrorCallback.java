/*
 * Shows the exception message from a failed line fetch as a long toast; nothing is retried and the
 * line dialog is not opened.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.data.dialog.ApiErrorCallback;

final class LineFetchErrorCallback extends ApiErrorCallback {
	final LineFetchClickListener owner;

	LineFetchErrorCallback(LineFetchClickListener paramLineFetchClickListener) {
		this.owner = paramLineFetchClickListener;

	}

	@Override
	public final void onError(Context context, Exception ex) {
		Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
	}
}
