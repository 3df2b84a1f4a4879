package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * While playing is set, focus changes on the progress control re-arm the controller auto-hide.
 */
final class ProgressFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerV4Activity activity;

  ProgressFocusListener(VideoPlayerV4Activity activity)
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
