/*
 * Intercepts the back key on the service-entrance dialog: it stops the speed test, forces the
 * dialog's mShowing flag through reflection, then dismisses the dialog and consumes the key; any
 * other key returns false so the dialog handles it normally.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.mv4tv.data.DebugLog;

import java.lang.reflect.Field;

final class EntranceDialogKeyListener implements DialogInterface.OnKeyListener {
	final SettingDetailActivity activity;
	final AlertDialog alertDialog;

	EntranceDialogKeyListener(SettingDetailActivity paramSettingDetailActivity,
                              AlertDialog paramAlertDialog) {
		this.activity = paramSettingDetailActivity;
		this.alertDialog = paramAlertDialog;

	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		DebugLog.logVerbose("SettingDetailActivity", "alertDialog onKey---");
		Field field;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Ends the speed-test loop, which checks speedTestStopped before each entry.
			this.activity.speedTestStopped = true;

			try {
				// getDeclaredField finds only fields declared on that exact class, so the lookup
				// targets the direct superclass of the dialog's runtime class.
				field = this.alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				// 将mShowing变量设为true，使dismiss()能关闭对话框
				field.set(this.alertDialog, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// dismiss() runs even when the reflection step failed and only printed its stack
			// trace.
			this.alertDialog.dismiss();

			return true;
		} else {
			return false;
		}
	}
}
