/*
 * On a dialog button click, hides the navigation bar of the activity in UpdateUtil.appContext,
 * only from API 11 on, where setSystemUiVisibility exists; a non-Activity context throws
 * ClassCastException.
 */
package com.allavel.mv4tv.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

final class HideNavigationListener implements DialogInterface.OnClickListener
{
  final UpdateMessageHandler handler;

  HideNavigationListener(UpdateMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (Build.VERSION.SDK_INT >= 11)
    {
      Activity activity = (Activity)UpdateUtil.appContext;
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }
}
