package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * Runs switchDecoder, the same call SettingDialog makes when its switch row has focus.
 */
final class SettingsSwitchClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  SettingsSwitchClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    VideoPlayerSWActivity.switchDecoder(this.activity);
  }
}
