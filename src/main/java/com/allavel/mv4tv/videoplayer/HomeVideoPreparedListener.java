/*
 * Completes the prepare step for HomeVideoView. It marks the view prepared, forwards the event to
 * an optional callback, enables the media controller and records the video size. It then applies
 * any seek and start requested before preparation ended, clearing each pending value after use so
 * it is not replayed. With a nonzero size and no pending start, the controller is shown when there
 * is a position to resume from.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class HomeVideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final HomeVideoView videoView;

  HomeVideoPreparedListener(HomeVideoView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer)
  {
    // prepared is set before the callback runs, so the view already counts as prepared inside it.
    this.videoView.prepared = true;
    if (this.videoView.preparedCallback != null)
      this.videoView.preparedCallback.onPrepared(this.videoView.mediaPlayer);
    if (this.videoView.mediaController != null)
      this.videoView.mediaController.setEnabled(true);
    // The size comes from the player passed in. If either dimension is 0, the else branch runs.
    this.videoView.videoWidth = mediaPlayer.getVideoWidth();
    this.videoView.videoHeight = mediaPlayer.getVideoHeight();
    DebugLog.logVerbose(this.videoView.tag, "mSeekWhenPrepared: " + this.videoView.pendingSeekPosition + ", mStartWhenPrepared: " + this.videoView.pendingStart);
    DebugLog.logVerbose(this.videoView.tag, "mVideoWidth: " + this.videoView.videoWidth + ", mVideoHeight: " + this.videoView.videoHeight);
    DebugLog.logVerbose(this.videoView.tag, "mSurfaceWidth: " + this.videoView.savedWidth + ", mSurfaceHeight: " + this.videoView.savedHeight);
    if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0))
    {
      // A pending seek of 0 means no seek. The seek is issued before start so playback begins at
      // that position, and is kept here for the controller check below.
      int seekPosition = this.videoView.pendingSeekPosition;
      if (this.videoView.pendingSeekPosition != 0)
      {
        this.videoView.mediaPlayer.seekTo(this.videoView.pendingSeekPosition);
        this.videoView.pendingSeekPosition = 0;
      }
      if (this.videoView.pendingStart)
      {
        this.videoView.mediaPlayer.start();
        this.videoView.pendingStart = false;
      }
      else if ((!this.videoView.isPlaying()) && ((seekPosition != 0) || (this.videoView.getCurrentPosition() > 0)) && (this.videoView.mediaController != null))
      {
        // Reached when nothing will start and either a pending seek such as 30000 or a current
        // position above 0 exists; the controller is shown with argument 0.
        this.videoView.mediaController.show(0);
      }
    }
    else
    {
      // Without a size, the pending seek and start are still applied, but the controller is never
      // shown.
      if (this.videoView.pendingSeekPosition != 0)
      {
        this.videoView.mediaPlayer.seekTo(this.videoView.pendingSeekPosition);
        this.videoView.pendingSeekPosition = 0;
      }
      if (this.videoView.pendingStart)
      {
        this.videoView.mediaPlayer.start();
        this.videoView.pendingStart = false;
      }
    }
  }
}
