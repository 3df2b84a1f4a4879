/*
 * Forward counterpart of StepBackClickListener. It calls seekForward, posts refresh message 0 only
 * when none is queued, and re-arms the auto-hide while playing.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class StepForwardClickListener
  implements View.OnClickListener
{
  final VideoPlayerV4Activity activity;

  StepForwardClickListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.videoView.seekForward();
    if (!this.activity.handler.hasMessages(0))
      this.activity.handler.sendEmptyMessage(0);
    if (this.activity.playing)
      this.activity.scheduleHideController();
  }
}
