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
            DebugLog.logVerbose(activity.logTag, "setOnSeekCompleteListener");
            // The hasMessages check keeps repeated seek completions from queuing more than one
            // message 0.
            if (!activity.handler.hasMessages(0)) {
                activity.handler.sendEmptyMessage(0);
            }
            LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
            if (linearlayout != null && mp.isPlaying()) {
                linearlayout.setVisibility(View.GONE);
            }
            // After a key seek, focus goes back to the seek bar and the seeking flag is
            // cleared.
            if (activity.seeking) {
                activity.seekBar.requestFocus();
                VideoPlayerV4Activity.clearSeeking(activity);
            }
            if (activity.playing) {
                activity.scheduleHideController();
            }
            // While playing is false, the player is paused again after every seek.
            if (!activity.playing){
            	activity.videoView.pause();
            }
        }
    }
