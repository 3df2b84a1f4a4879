/*
 * Drives the player screen from the activity's handler. Message 0 is a self-repeating 200 ms tick
 * that updates the buffering panel, seek bar and time labels. Message 1 hides the controller
 * unless the user paused, message 9 shows obj as a long toast, and message 12 dismisses the
 * settings dialog.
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

final class PlayerMessageHandler extends Handler
{

	final VideoPlayerSWActivity activity;

	PlayerMessageHandler(VideoPlayerSWActivity videoplayersw)
	{
		activity = videoplayersw;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			// refresh buffering indicator, progress and time labels every 200 ms
			LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
			if (null != linearlayout)
			{
				// While playing, the panel is hidden; otherwise it shows the buffer percentage,
				// e.g. 缓冲 45%.
				if (activity.videoView.isPlaying())
				{
					if (linearlayout.getVisibility() == View.VISIBLE)
						linearlayout.setVisibility(View.GONE);
				} else
				{
					TextView textview = (TextView)activity.findViewById(R.id.request_resourcename);
					if (null != textview)
					{
						String s = (new StringBuilder("缓冲 ")).append(activity.videoView.getBufferPercentage()).append("%").toString();
						textview.setText(s);
					}
					if (linearlayout.getVisibility() == View.GONE)
						linearlayout.setVisibility(View.VISIBLE);
				}
			}
			int position = (int)activity.videoView.getCurrentPosition();
			activity.seekBar.setProgress(position);
			// Secondary progress scales the buffer percentage to the bar's range.
			if (activity.isOnline)
				activity.seekBar.setSecondaryProgress(activity.videoView.getBufferPercentage() * activity.seekBar.getMax() / 100);
			else
				activity.seekBar.setSecondaryProgress(0);
			// Splits milliseconds into hours, minutes and seconds, e.g. 3,725,000 ms gives 3725 s,
			// 62 min and 1 h, shown as 01:02:05.
			int playedSeconds = position / 1000;
			int playedMinutes = playedSeconds / 60;
			int playedHours = playedMinutes / 60;
			int seconds = playedSeconds % 60;
			int minutes = playedMinutes % 60;
			activity.hasPlayedView.setText(String.format("%02d:%02d:%02d", new Object[] {
					Integer.valueOf(playedHours), Integer.valueOf(minutes), Integer.valueOf(seconds)
			}));
			int duration = activity.seekBar.getMax();
			// A non-positive max means the duration is not known yet, so it is read again on each
			// tick until positive, and the total label is then set.
			if (duration <= 0)
			{
				duration = (int)activity.videoView.getDuration();
				DebugLog.logVerbose("onCompletion", (new StringBuilder()).append(duration).toString());
				activity.seekBar.setMax(duration);
				int totalSeconds = duration / 1000;
				int totalMinutes = totalSeconds / 60;
				int totalHours = totalMinutes / 60;
				int durationSeconds = totalSeconds % 60;
				int durationMinutes = totalMinutes % 60;
				activity.durationView.setText(String.format("%02d:%02d:%02d", new Object[] {
						Integer.valueOf(totalHours), Integer.valueOf(durationMinutes), Integer.valueOf(durationSeconds)
				}));
			}
			// Re-posting itself keeps the tick alive; senders check hasMessages(0) so that only
			// one loop runs, and a seek bar drag removes it.
			sendEmptyMessageDelayed(0, 200L);
			break;

		case 1:
			// pausedByUser keeps the controller on screen while paused.
			if (!activity.pausedByUser)
				activity.hideController();
			break;

		case 9:
			Toast.makeText(activity.getApplication(), (String)message.obj, Toast.LENGTH_LONG).show();
			break;

		case 12:
			if (activity.settingDialog != null && activity != null && !activity.isFinishing())
			{
				activity.settingDialog.dismiss();
			}
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
