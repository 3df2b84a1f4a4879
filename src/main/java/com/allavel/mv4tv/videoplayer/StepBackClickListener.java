/*
 * Seeks backward on click. If no refresh message 0 is queued, one is posted so the seek bar shows
 * the jump without starting a second loop. While playing, the controller auto-hide is re-armed.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class StepBackClickListener
  implements View.OnClickListener
{
  final VideoPlayerV4Activity activity;

  StepBackClickListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.videoView.seekBackward();
    if (!this.activity.handler.hasMessages(0))
      this.activity.handler.sendEmptyMessage(0);
    // While playing is set, the controller auto-hide is re-armed.
    if (this.activity.playing)
      this.activity.scheduleHideController();
  }
}
