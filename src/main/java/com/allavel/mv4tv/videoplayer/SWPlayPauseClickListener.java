/*
 * Drives playback of VideoPlayerSWActivity from a single button. Each click starts or pauses the
 * activity's videoView and swaps the button icon. It also keeps the controller's hide timer and
 * the handler's what-0 refresh messages in step with the new state. The playing flag and
 * pausedByUser are shared with the activity and its other listeners. playing is read before
 * anything changes and inverted only at the very end, so a second click always takes the other
 * branch.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class SWPlayPauseClickListener
    implements android.view.View.OnClickListener {

    final VideoPlayerSWActivity activity;

    SWPlayPauseClickListener(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    /**
     * Branches on activity.playing, which is flipped only at the end. The false branch starts
     * playback and the true branch pauses it.
     */
    public final void onClick(View view) {
        if (!activity.playing) {
            // pausedByUser mirrors this branch: it is cleared when resuming and set in the pause
            // branch below.
            activity.pausedByUser = false;
            activity.videoView.start();
            activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            activity.scheduleHideController();
            // Restarts the 200 ms refresh loop only if it is not already queued, so ticks never
            // double up.
            if (!activity.handler.hasMessages(0))
                activity.handler.sendEmptyMessage(0);
            // The pause overlay twocode_pause_rl is hidden when the layout has one; a missing view
            // is simply skipped.
            RelativeLayout relativelayout = (RelativeLayout)activity.findViewById(R.id.twocode_pause_rl);
            if (null != relativelayout)
                relativelayout.setVisibility(View.GONE);
        } else {
            activity.pausedByUser = true;
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            // Stops the refresh loop and cancels the hide timer, so the controller stays up until
            // the user resumes.
            activity.handler.removeMessages(0);
            activity.cancelHideController();
            activity.showController();
            // The middle loading panel is reused as a pause notice. It is shown only when
            // videoView reports it is no longer playing. Its text is set to 暂停中 and its spinner is
            // hidden. Each view is null-checked, so a layout without them just shows less.
            LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
            if (null != linearlayout)
                if (!activity.videoView.isPlaying()) {
                    linearlayout.setVisibility(View.VISIBLE);
                    TextView textview = (TextView)activity.findViewById(R.id.request_resourcename);
                    if (null != textview) {
                        textview.setText("暂停中");
                        ProgressBar progressbar = (ProgressBar)activity.findViewById(R.id.loading_progress);
                        if (null != progressbar)
                            progressbar.setVisibility(View.GONE);
                    }
                }
        }
        // Flipped last, so both branches read the old value.
        activity.playing = !activity.playing;
    }
}
