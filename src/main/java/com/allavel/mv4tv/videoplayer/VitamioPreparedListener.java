/*
 * Sets up the player screen once the Vitamio player is prepared. It hides the loading panel,
 * applies the screen mode, and sizes the seek bar and duration label from the media duration. It
 * then restores the saved position, starts playback and sends message 0 to start the refresh tick.
 * The seek bar is disabled under saveDisabled.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

import io.vov.vitamio.MediaPlayer;

final class VitamioPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerSWActivity activity;

	VitamioPreparedListener(VideoPlayerSWActivity videoplayersw) {
		activity = videoplayersw;
	}

	public final void onPrepared(MediaPlayer mediaplayer) {
		DebugLog.logVerbose(activity.logTag, "setOnPreparedListener");
		LinearLayout linearlayout = (LinearLayout) activity
				.findViewById(R.id.loading_progress_middle);
		// The loading panel is hidden only when resumeFromSaved is not set.
		if (null != linearlayout && !activity.resumeFromSaved)
			linearlayout.setVisibility(View.GONE);
		if (activity.fullScreen)
			activity.setScreenMode(0);
		else
			activity.setScreenMode(1);
		if (activity.controllerVisible)
			activity.showController();
		int duration = (int) activity.videoView.getDuration();
		DebugLog
				.logDebug("onCompletion", (new StringBuilder()).append(duration)
						.toString());
		activity.seekBar.setMax(duration);
		// E.g. a duration of 5,400,000 ms is 5400 s, 90 min and 1 h, shown as 01:30:00.
		int totalSeconds = duration / 1000;
		int totalMinutes = totalSeconds / 60;
		int hours = totalMinutes / 60;
		int seconds = totalSeconds % 60;
		int minutes = totalMinutes % 60;
		activity.durationView.setText(String.format("%02d:%02d:%02d",
				new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes),
						Integer.valueOf(seconds) }));
		if (activity.saveDisabled)
			activity.seekBar.setEnabled(false);
		// playedTime is used only if positive and within the duration, e.g. 120,000 ms in a
		// 3,600,000 ms video; otherwise it is reset to 0 and playback starts at the beginning.
		if (activity.playedTime > 0
				&& activity.playedTime <= activity.videoView.getDuration())
			activity.videoView.seekTo(activity.playedTime);
		else
			activity.playedTime = 0;
		activity.videoView.start();
		activity.playButton.setEnabled(true);
		activity.playButton
				.setImageResource(R.drawable.videoplayer_controller_pause_bg);
		if (activity.playing)
			activity.scheduleHideController();
		activity.handler.sendEmptyMessage(0);
	}
}
