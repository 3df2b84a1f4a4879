/*
 * Reads the activity's playing field anew on each call; hasFocus is ignored, so gaining and losing
 * focus act alike.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * While playing is set, focus changes on the next button re-arm the controller auto-hide.
 */
final class NextFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerV4Activity activity;

  NextFocusListener(VideoPlayerV4Activity activity)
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
