/*
 * Finishes setup for VideoPlayerV4Activity once the media player is prepared. It sets the screen
 * mode and controller, sizes the seek bar and fills the duration label from the video length,
 * resumes from playedTime if it fits, starts playback, and begins the periodic UI refresh. It
 * reads and writes the activity's fields directly, so videoView, seekBar, durationView, playButton
 * and handler must exist before preparation completes.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class ActivityPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VideoPlayerV4Activity activity;

  ActivityPreparedListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer)
  {
    LinearLayout loadingLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
    // The overlay is hidden here only when isResumed is false.
    if ((loadingLayout != null) && (!this.activity.isResumed))
      loadingLayout.setVisibility(View.GONE);
    if (this.activity.fullScreen)
      this.activity.setScreenMode(0);
    else
      this.activity.setScreenMode(1);
    if (this.activity.controllerVisible)
      this.activity.showController();
    int duration = this.activity.videoView.getDuration();
    DebugLog.logDebug("onCompletion", "" + duration);
    this.activity.seekBar.setMax(duration);
    // Example: a duration of 3725000 gives 3725 s and 62 min, so hours 1, minutes 2 and seconds 5
    // show as "01:02:05".
    int totalSeconds = duration / 1000;
    int totalMinutes = totalSeconds / 60;
    int hours = totalMinutes / 60;
    int seconds = totalSeconds % 60;
    int minutes = totalMinutes % 60;
    this.activity.durationView.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) }));
    if (this.activity.saveDisabled)
      this.activity.seekBar.setEnabled(false);
    // resume from the saved position only when it lies within the video
    if ((this.activity.playedTime > 0) && (this.activity.playedTime <= this.activity.videoView.getDuration()))
      this.activity.videoView.seekTo(this.activity.playedTime);
    else
      this.activity.playedTime = 0;
    // Playback starts after any seek, so it begins at the resumed position.
    this.activity.videoView.start();
    this.activity.playButton.setEnabled(true);
    this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    if (this.activity.playing)
      this.activity.scheduleHideController();
    // Posts what 0, which PlayerUiHandler treats as a progress refresh that reposts itself every
    // 200 ms.
    this.activity.handler.sendEmptyMessage(0);
  }
}
