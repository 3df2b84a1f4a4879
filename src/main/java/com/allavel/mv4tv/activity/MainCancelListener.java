/*
 * Cancel listener for a MainActivity dialog; onCancel does nothing, so cancelling only closes the
 * dialog and triggers no further action.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

final class MainCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity mainActivity;
	MainCancelListener(MainActivity mainactivity) {
		mainActivity = mainactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
	}
}
