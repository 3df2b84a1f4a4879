/*
 * Handles the activity's seek bar. Each user change shows the controller and seeks the view to the
 * bar's progress in milliseconds. Touch start cancels the refresh tick and any pending hide, and
 * touch end queues the hide five seconds later.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class SeekBarChangeListener
    implements android.widget.SeekBar.OnSeekBarChangeListener {

	final VideoPlayerSWActivity activity;

	SeekBarChangeListener(VideoPlayerSWActivity videoplayersw) {
		activity = videoplayersw;
	}

	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser) {
			// Under isOnline, a buffering panel is shown while the seek is in progress.
			if (activity.isOnline) {
				LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
				// The panel is shown only while playing and only if hidden, so repeated progress
				// events keep its text.
				if (null != linearlayout
						&& activity.videoView.isPlaying()) {
					if (linearlayout.getVisibility() == View.GONE) {
						linearlayout.setVisibility(View.VISIBLE);
						TextView textview = (TextView) activity.findViewById(R.id.request_resourcename);
						if (null != textview)
							textview.setText("缓冲 ...");
					}
				}
			}
			activity.showController();
			activity.seekBar.requestFocus();
			activity.videoView.seekTo(progress);
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
		// Removing the tick stops it overwriting the thumb during a drag; the seek-complete path
		// restarts it.
		activity.handler.removeMessages(0);
		activity.handler.removeMessages(1);
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
		activity.handler.sendEmptyMessageDelayed(1, 5000L);
	}
}
