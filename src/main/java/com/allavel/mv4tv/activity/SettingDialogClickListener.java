/*
 * Toggles a line speed test from the dialog's button. testMode 11 means a test is running:
 * clicking stops it by setting the stop flag and mode 10, then closes the dialog. Any other mode
 * starts a test: it clears the flag, sets mode 11, relabels the positive button, refreshes the
 * list and calls startLineTest while the dialog stays open. Whether the dialog closes depends on
 * its private mShowing field, set by reflection.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

final class SettingDialogClickListener implements DialogInterface.OnClickListener {
  final SettingDetailActivity activity;
  final AlertDialog dialog;
  final ListView listView;

  SettingDialogClickListener(SettingDetailActivity paramSettingDetailActivity, AlertDialog paramAlertDialog, ListView paramListView) {
    this.activity = paramSettingDetailActivity;
    this.dialog = paramAlertDialog;
    this.listView = paramListView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // Mode 11 is set by the else branch below, so clicks alternate between starting and stopping a
    // test.
    if (this.activity.testMode == 11) {
      this.activity.speedTestStopped = true;
      this.activity.testMode = 10;

      // Restore the dialog's private "mShowing" flag so dismiss() really closes it
      try
      {
        // The field is looked up on the dialog class's superclass; if the lookup or the set fails,
        // the error is logged and the dialog's flag is left as it was.
        Field showingField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");

        showingField.setAccessible(true);

        showingField.set(paramDialogInterface, true);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      paramDialogInterface.dismiss();
    } else {
      this.activity.speedTestStopped = false;
      this.activity.testMode = 11;

      // Clear "mShowing" so the button click does not close the dialog
      try {
        Field showingField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");

        showingField.setAccessible(true);

        showingField.set(paramDialogInterface, false);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      // The positive button's label is changed while the test runs.
      this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
      ArrayAdapter adapter = (ArrayAdapter)this.listView.getAdapter();
      if (adapter != null)
        adapter.notifyDataSetChanged();
      // The test starts only after the list adapter has been refreshed.
      SettingDetailActivity.startLineTest(this.activity, this.listView);
    }
  }
}
