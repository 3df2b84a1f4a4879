/*
 * Click listener for an exit button on a dialog: it dismisses the dialog it was built with and
 * then calls finish on MainActivity, closing that screen.
 */
package com.allavel.mv4tv.activity;

import android.app.Dialog;
import android.view.View;

final class MainExitListener implements View.OnClickListener {
	final MainActivity mainActivity;
	final Dialog dialog;
	MainExitListener(MainActivity mainactivity, Dialog dialog1) {
		mainActivity = mainactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		mainActivity.finish();
	}
}
