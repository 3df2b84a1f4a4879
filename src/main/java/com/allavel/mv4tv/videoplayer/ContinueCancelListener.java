/*
 * Runs when the resume dialog is cancelled, since its builder is cancelable. It calls
 * markSkipPauseSave, dismisses the dialog and finishes the activity.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class ContinueCancelListener
  implements DialogInterface.OnCancelListener
{
  final ContinuePlaybackRunnable runnable;

  ContinueCancelListener(ContinuePlaybackRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    VideoPlayerSWActivity.markSkipPauseSave(this.runnable.task.activity);
    dialog.dismiss();
    this.runnable.task.activity.finish();
  }
}
