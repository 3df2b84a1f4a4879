package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class VideoPlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
        final VideoPlayerV4Activity activity;

        VideoPlayerSeekCompleteListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onSeekComplete(MediaPlayer mp) {
            DebugLog.logVerbose(activity.TAG, "setOnSeekCompleteListener");
            // The hasMessages check keeps repeated seek completions from queuing more than one
            // message 0.
            if (!activity.handler.hasMessages(0)) {
                activity.handler.sendEmptyMessage(0);
            }
            LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
            if (linearlayout != null && mp.isPlaying()) {
                linearlayout.setVisibility(View.VISIBLE);
            }
            // A queued seek continues from here, so seeks run one after another. Focus goes back
            // to the seek bar first.
            if (activity.pendingSeek) {
                activity.seekBar.requestFocus();
                activity.startNextSeek();
            }
            if (activity.playWhenReady) {
                activity.showController();
            }
            // While playWhenReady is false, the player is paused again after every seek.
            if (!activity.playWhenReady){
            	activity.videoView.pause();
            }
        }
    }
