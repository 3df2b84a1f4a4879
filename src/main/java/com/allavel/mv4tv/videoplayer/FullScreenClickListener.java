/*
 * Toggles the screen mode on click. fullScreen selects mode 1 and otherwise mode 0, the same
 * mapping PlayerGestureListener uses for a double tap. The mode changes only when VideoView01
 * exists in the current layout; without it the click only re-arms the auto-hide.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.videoplayer.VitamioVideoView;

final class FullScreenClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  FullScreenClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // While playing is set, clicking re-arms the controller auto-hide.
    if (this.activity.playing)
      this.activity.scheduleHideController();
    // The view is used only as a presence check.
    VitamioVideoView videoView = (VitamioVideoView)this.activity.findViewById(R.id.VideoView01);
    if (this.activity.fullScreen)
    {
      if (videoView != null)
      {
        DebugLog.logVerbose(this.activity.logTag, "changing isFullScreen to false");
        this.activity.setScreenMode(1);
      }
      // Returning keeps the branch below from running right after mode 1 is set.
      return;
    }
    if (videoView != null)
    {
      DebugLog.logVerbose(this.activity.logTag, "changing isFullScreen to true");
      this.activity.setScreenMode(0);
    }
  }
}
