/*
 * Each click calls toggleScreenMode on the VideoPlayerSWActivity it was built with, the same
 * effect as ControlsToggleClickListener.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class ControlsVisibilityClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  ControlsVisibilityClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.toggleScreenMode();
  }
}
