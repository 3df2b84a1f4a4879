package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * Button handler for a dialog that toggles testMode between 11 and 10.
 */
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
    // From 11: enable, switch to 10 and close. Otherwise: disable, switch to 11 and keep the
    // dialog open for a second press.
    if (this.activity.testMode == 11) {
      this.activity.speedTestStopped = true;
      this.activity.testMode = 10;

      // Restore the dialog's private "mShowing" flag so dismiss() really closes it
      try
      {
        // The field is looked up on the superclass of the runtime dialog class; if that fails, the
        // trace is printed and dismiss still runs.
        Field localField1 = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");

        localField1.setAccessible(true);

        localField1.set(paramDialogInterface, Boolean.valueOf(true));
      }
      catch (Exception localException1) {
        localException1.printStackTrace();
      }

      paramDialogInterface.dismiss();
    } else {
      this.activity.speedTestStopped = false;
      this.activity.testMode = 11;

      // Clear "mShowing" so the button click does not close the dialog
      try {
        Field localField2 = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");

        localField2.setAccessible(true);

        localField2.set(paramDialogInterface, Boolean.valueOf(false));
      }
      catch (Exception localException2) {
        localException2.printStackTrace();
      }

      // The positive button is relabelled and the list redrawn while the dialog stays open.
      this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
      ArrayAdapter localArrayAdapter = (ArrayAdapter)this.listView.getAdapter();
      if (localArrayAdapter != null)
        localArrayAdapter.notifyDataSetChanged();
      SettingDetailActivity.startLineTest(this.activity, this.listView);
    }
  }
}
