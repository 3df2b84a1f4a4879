/*
 * Links the seek bar of VideoPlayerV4Activity to playback. Only user-made changes seek, and the
 * bar value goes straight to seekTo, so it uses the units of getDuration, which the prepare
 * handler set as the max. While the thumb is dragged, the refresh message 0 and the hide message 1
 * are removed; on release only the hide is scheduled again, after 5 s.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class ProgressSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final VideoPlayerV4Activity activity;

  ProgressSeekListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      // For online sources a buffering notice is shown during the seek, but only if the overlay is
      // hidden and the video is playing.
      if (this.activity.isOnline)
      {
        LinearLayout loadingLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
        if ((loadingLayout != null) && (this.activity.videoView.isPlaying()) && (loadingLayout.getVisibility() == View.GONE))
        {
          loadingLayout.setVisibility(View.VISIBLE);
          TextView resourceNameView = (TextView)this.activity.findViewById(R.id.request_resourcename);
          if (resourceNameView != null)
            resourceNameView.setText("缓冲 ...");
        }
      }
      this.activity.showController();
      // Focus moves to the bar so that seeking with keys continues from it.
      this.activity.seekBar.requestFocus();
      this.activity.videoView.seekTo(progress);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    this.activity.handler.removeMessages(0);
    this.activity.handler.removeMessages(1);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    // The refresh loop is not restarted here; only the hide is queued.
    this.activity.handler.sendEmptyMessageDelayed(1, 5000L);
  }
}
