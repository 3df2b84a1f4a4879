/*
 * Does the player's UI work on this handler's thread, chosen by message.what. Message 0 is a
 * refresh that repeats itself: it switches the buffering overlay by isPlaying, updates the seek
 * bar and elapsed label, fills in the duration if the bar has no maximum yet, and reposts itself
 * after 200 ms. Message 1 hides the controller unless the user paused, 9 shows message.obj as a
 * long toast, and 12 dismisses the settings dialog.
 */
package com.allavel.mv4tv.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class PlayerUiHandler extends Handler
{
  final VideoPlayerV4Activity activity;

  PlayerUiHandler(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      {
        // refresh the buffering overlay and the progress, then repeat every 200 ms
        LinearLayout loadingLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
        if (loadingLayout != null)
        {
          if (this.activity.videoView.isPlaying())
          {
            if (loadingLayout.getVisibility() == View.VISIBLE)
              loadingLayout.setVisibility(View.GONE);
          }
          else
          {
            TextView resourceNameView = (TextView)this.activity.findViewById(R.id.request_resourcename);
            if (resourceNameView != null)
              resourceNameView.setText("缓冲中");
            if (loadingLayout.getVisibility() == View.GONE)
              loadingLayout.setVisibility(View.VISIBLE);
          }
        }
        // With saveDisabled the bar and elapsed label stay untouched, but the loop keeps
        // reposting.
        if (!this.activity.saveDisabled)
        {
          int position = this.activity.videoView.getCurrentPosition();
          this.activity.seekBar.setProgress(position);
          if (this.activity.isOnline)
          {
            // The buffer percentage is scaled to the bar's range: 40 percent of a max of 600000
            // gives a secondary progress of 240000.
            int bufferPercentage = this.activity.videoView.getBufferPercentage();
            this.activity.seekBar.setSecondaryProgress(bufferPercentage * this.activity.seekBar.getMax() / 100);
          }
          else
          {
            this.activity.seekBar.setSecondaryProgress(0);
          }
          // Example: a position of 4000000 gives 4000 s and 66 min, so hours 1, minutes 6 and
          // seconds 40 show as "01:06:40".
          int totalSeconds = position / 1000;
          int totalMinutes = totalSeconds / 60;
          int hours = totalMinutes / 60;
          int seconds = totalSeconds % 60;
          int minutes = totalMinutes % 60;
          this.activity.hasPlayedView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
          // A max of 0 or less means the duration was not set at prepare time, so it is read again
          // on each tick until the max is positive.
          if (this.activity.seekBar.getMax() <= 0)
          {
            int duration = this.activity.videoView.getDuration();
            DebugLog.logVerbose("onCompletion", "" + duration);
            this.activity.seekBar.setMax(duration);
            int durationSeconds = duration / 1000;
            int durationMinutes = durationSeconds / 60;
            int durationHours = durationMinutes / 60;
            int secondsPart = durationSeconds % 60;
            int minutesPart = durationMinutes % 60;
            this.activity.durationView.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(durationHours), Integer.valueOf(minutesPart), Integer.valueOf(secondsPart) }));
          }
        }
        // The loop stops only when message 0 is removed, as PlayPauseClickListener and
        // ProgressSeekListener do.
        sendEmptyMessageDelayed(0, 200L);
        break;
      }
    case 1:
      // The controller stays visible while the user has paused.
      if (!this.activity.pausedByUser)
        this.activity.hideController();
      break;
    case 9:
      // obj must be a String, or the cast throws ClassCastException.
      Toast.makeText(this.activity.getApplication(), (String)message.obj, Toast.LENGTH_LONG).show();
      break;
    case 12:
      // The dismiss happens only while the activity is not finishing.
      if ((this.activity.settingDialog != null) && (this.activity != null) && (!this.activity.isFinishing()))
        this.activity.settingDialog.dismiss();
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
