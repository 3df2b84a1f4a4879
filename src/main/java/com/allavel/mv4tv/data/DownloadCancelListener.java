/*
 * Cancel button of the download dialog: the current thread's flag turns false so downloadFile
 * stops before its next write, then the dialog closes and, from API 11, navigation is hidden again
 * through appContext cast to Activity.
 */
package com.allavel.mv4tv.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

final class DownloadCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    UpdateUtil.downloadFlags.put(UpdateUtil.downloadThreadId, false);
    AppLog.logVerbose(UpdateUtil.TAG, "downloadThreadID = " + UpdateUtil.downloadThreadId);
    dialog.cancel();
    if (Build.VERSION.SDK_INT >= 11)
    {
      Activity activity = (Activity)UpdateUtil.appContext;
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }
}
