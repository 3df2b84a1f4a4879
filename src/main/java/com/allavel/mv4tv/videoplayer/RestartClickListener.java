/*
 * Handles the restart button of the resume dialog by calling startPlayback with 0, the same call
 * ContinuePlaybackRunnable makes for dialog style 2.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class RestartClickListener
  implements DialogInterface.OnClickListener
{
  final ContinuePlaybackRunnable runnable;

  RestartClickListener(ContinuePlaybackRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.runnable.task.activity.startPlayback(0);
  }
}
