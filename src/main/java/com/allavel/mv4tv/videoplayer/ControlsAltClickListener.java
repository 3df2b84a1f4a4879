package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * Performs the same action as SettingsSwitchClickListener by running access$3600.
 */
final class ControlsAltClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  ControlsAltClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    VideoPlayerSWActivity.access$3600(this.activity);
  }
}
