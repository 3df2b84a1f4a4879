package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * While playing is set, any focus change on this control re-arms the controller auto-hide.
 */
final class ControlsFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  ControlsFocusListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (this.activity.playing)
      this.activity.scheduleHideController();
  }
}
