/*
 * Click listener that only dismisses the dialog it was built with, leaving MainActivity open,
 * unlike MainExitListener, which also finishes the screen.
 */
package com.allavel.mv4tv.activity;

import android.app.Dialog;
import android.view.View;

final class MainDismissListener implements View.OnClickListener {
	final MainActivity mainActivity;
	final Dialog dialog;
	MainDismissListener(MainActivity mainactivity, Dialog dialog1) {
		mainActivity = mainactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
