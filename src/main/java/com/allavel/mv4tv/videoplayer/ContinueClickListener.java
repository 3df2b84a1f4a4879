/*
 * Handles the resume button of the dialog built by ContinuePlaybackRunnable. It sets
 * resumeFromSaved and copies the saved position into playedTime before calling playFrom with the
 * saved episode index, so both values are in place when that call runs.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class ContinueClickListener
  implements DialogInterface.OnClickListener
{
  final ContinuePlaybackRunnable runnable;

  ContinueClickListener(ContinuePlaybackRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.runnable.task.activity.resumeFromSaved = true;
    this.runnable.task.activity.playedTime = this.runnable.savedPosition;
    this.runnable.task.activity.playFrom(this.runnable.episodeIndex);
  }
}
