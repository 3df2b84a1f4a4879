/*
 * Forwards every focus event to the static VideoPlayerSWActivity.restartDialogTimeout with the
 * stored activity. The view and the hasFocus flag are ignored.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

/**
 * Runs restartDialogTimeout on every focus change, whether focus is gained or lost.
 */
final class SWSettingsFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  SWSettingsFocusListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    VideoPlayerSWActivity.restartDialogTimeout(this.activity);
  }
}
