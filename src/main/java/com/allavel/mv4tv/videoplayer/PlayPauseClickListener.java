/*
 * Toggles playback of VideoPlayerV4Activity on click. Resuming starts the video, shows the pause
 * image, re-arms the controller auto-hide, restarts the refresh loop and hides the pause layout.
 * Pausing stops the loop, keeps the controller on screen and turns the loading overlay into a
 * paused notice. pausedByUser records the choice, and PlayerUiHandler checks it before hiding the
 * controller.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;

/**
 * The branch tests playing as it was before the click. The flag is flipped only at the end.
 */
final class PlayPauseClickListener
  implements View.OnClickListener
{
  final VideoPlayerV4Activity activity;

  PlayPauseClickListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.playing)
    {
      this.activity.pausedByUser = false;
      this.activity.videoView.start();
      this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      this.activity.scheduleHideController();
      // Message 0 is posted only when none is queued, so repeated clicks cannot start a second
      // refresh loop that reposts itself.
      if (!this.activity.handler.hasMessages(0))
        this.activity.handler.sendEmptyMessage(0);
      RelativeLayout pauseLayout = (RelativeLayout)this.activity.findViewById(R.id.twocode_pause_rl);
      if (pauseLayout != null)
        pauseLayout.setVisibility(View.GONE);
    }
    else
    {
      this.activity.pausedByUser = true;
      this.activity.videoView.pause();
      this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
      // Removing message 0 freezes the seek bar and elapsed time while paused.
      this.activity.handler.removeMessages(0);
      // The pending hide is cancelled before showing, so the controller stays up for the whole
      // pause.
      this.activity.cancelHideController();
      this.activity.showController();
      LinearLayout loadingLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      // The notice appears only once the view reports it is no longer playing; the text replaces
      // the loading label and the spinner is hidden.
      if ((loadingLayout != null) && (!this.activity.videoView.isPlaying()))
      {
        loadingLayout.setVisibility(View.VISIBLE);
        TextView resourceNameView = (TextView)this.activity.findViewById(R.id.request_resourcename);
        if (resourceNameView != null)
        {
          resourceNameView.setText("暂停中");
          ProgressBar progressBar = (ProgressBar)this.activity.findViewById(R.id.loading_progress);
          if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        }
      }
    }
    this.activity.playing = (!this.activity.playing);
  }
}
