/*
 * Click handler that calls toggleScreenMode on VideoPlayerSWActivity; SettingDialog makes the same
 * call when its full-screen row has focus.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class ControlsToggleClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  ControlsToggleClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.toggleScreenMode();
  }
}
