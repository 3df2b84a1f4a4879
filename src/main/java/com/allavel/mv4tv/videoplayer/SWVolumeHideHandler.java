/*
 * The constructor calls no explicit super constructor, so the implicit Handler() binds it to the
 * looper of the creating thread, and handleMessage touches the view there. A delayed send gives a
 * timed hide.
 */
package com.allavel.mv4tv.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message, whatever its what value, hides the volume/brightness view (8 is View.GONE). A null
 * view is ignored.
 */
final class SWVolumeHideHandler extends Handler
{
  final VideoPlayerSWActivity activity;

  SWVolumeHideHandler(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (this.activity.volumeBrightnessView != null)
      this.activity.volumeBrightnessView.setVisibility(View.GONE);
  }
}
