/*
 * When the service-entrance dialog is dismissed, logs it, sets speedTestStopped so the speed-test
 * loop in ServiceSpeedTestThread stops before its next entry, and resets testMode to 10.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

import com.allavel.mv4tv.data.DebugLog;

final
class EntranceDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  EntranceDialogDismissListener(SettingDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
	  DebugLog.logVerbose("SettingDetailActivity", "alertDialog onDismiss---");
	  
	  this.activity.speedTestStopped = true;
	  this.activity.testMode = 10;
  }
  final SettingDetailActivity activity;
}
