/*
 * Shows the complaint failure message as a toast when the submission task reports an error.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ApiErrorCallback;

final class ComplainFailureCallback extends ApiErrorCallback {
	final ComplainDialogListener dialogListener;

	ComplainFailureCallback(ComplainDialogListener complaindialoglistener) {
		dialogListener = complaindialoglistener;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		// The duration 1 equals Toast.LENGTH_LONG; the exception is neither shown nor logged, so
		// every error gives the user the same message.
		Toast.makeText(
				dialogListener.clickListener.aboutActivity,
				dialogListener.clickListener.aboutActivity
						.getString(R.string.complain_submit_fail), 1).show();
	}
}
