/*
 * Moves playback to the previous playlist entry by decrementing lastPosition and passing it to
 * startPlayback. At index 0 the check fails and the click does nothing, so lastPosition never goes
 * below zero.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

import com.allavel.mv4tv.data.DebugLog;

final class PreviousEpisodeClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  PreviousEpisodeClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DebugLog.logVerbose(this.activity.logTag, "click Previous on position " + this.activity.lastPosition);
    if (this.activity.lastPosition - 1 >= 0)
    {
      VideoPlayerSWActivity playerActivity = this.activity;
      playerActivity.lastPosition = (-1 + playerActivity.lastPosition);
      this.activity.startPlayback(this.activity.lastPosition);
    }
  }
}
