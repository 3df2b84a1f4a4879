/*
 * Focus listener for a control of VideoPlayerV4Activity. The activity is its only state, and its
 * playing flag is read on every focus event, whether focus is gained or lost.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * While playing is set, any focus change re-arms the controller auto-hide.
 */
final class StepBackFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerV4Activity activity;

  StepBackFocusListener(VideoPlayerV4Activity activity)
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
