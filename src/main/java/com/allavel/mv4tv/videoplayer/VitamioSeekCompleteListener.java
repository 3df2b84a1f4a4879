package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

import io.vov.vitamio.MediaPlayer;

final class VitamioSeekCompleteListener
    implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayerSWActivity activity;

    VitamioSeekCompleteListener(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    /**
     * After a seek, restarts the refresh loop if needed, returns focus to the seek bar after a
     * seek, and pauses the view when activity.playing is false.
     */
    public final void onSeekComplete(MediaPlayer mediaplayer) {
    	DebugLog.logVerbose(activity.logTag, "setOnSeekCompleteListener");
        if (!activity.handler.hasMessages(0))
            activity.handler.sendEmptyMessage(0);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
        if (null != linearlayout && mediaplayer.isPlaying())
            linearlayout.setVisibility(View.GONE);
        // seeking is a one-shot flag, cleared as soon as focus is restored.
        if (activity.seeking) {
            activity.seekBar.requestFocus();
            activity.seeking = false;
        }
        // When activity.playing is set, the controller's hide timer restarts after each seek.
        if (activity.playing)
            activity.scheduleHideController();
        DebugLog.logVerbose(activity.logTag, (new StringBuilder("isPlaying=")).append(activity.playing).toString());
        if (!activity.playing)
            activity.videoView.pause();
    }
}
