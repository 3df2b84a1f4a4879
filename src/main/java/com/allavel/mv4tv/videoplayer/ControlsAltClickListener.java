package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * Performs the same action as SettingsSwitchClickListener by running switchDecoder.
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
    VideoPlayerSWActivity.switchDecoder(this.activity);
  }
}
