/*
 * Gesture callbacks for VideoPlayerV4Activity. A double tap flips the screen mode, choosing mode 1
 * when fullScreen is set and mode 0 otherwise. Long press and confirmed single tap are only
 * logged.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.mv4tv.data.DebugLog;

final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final VideoPlayerV4Activity activity;

  PlayerGestureListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent event)
  {
    if (this.activity.fullScreen)
      this.activity.setScreenMode(1);
    else
      this.activity.setScreenMode(0);
    DebugLog.logDebug(this.activity.logTag, "onDoubleTap");
    return true;
  }

  @Override
  public final void onLongPress(MotionEvent event)
  {
    DebugLog.logDebug(this.activity.logTag, "onLongPress");
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent event)
  {
    DebugLog.logDebug(this.activity.logTag, "onSingleTapConfirmed");
    // Returning true marks the tap as consumed.
    return true;
  }
}
