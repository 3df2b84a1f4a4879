/*
 * Handles a forward button click. It moves the activity's video view forward and starts the 200 ms
 * refresh tick (message 0) unless one is already queued. While playing, it re-arms the
 * controller's auto-hide.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class ForwardClickListener
    implements android.view.View.OnClickListener {

    final VideoPlayerSWActivity activity;

    ForwardClickListener(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    public final void onClick(View view) {
        activity.videoView.forward();
        if (!activity.handler.hasMessages(0))
            activity.handler.sendEmptyMessage(0);
        if (activity.playing)
            activity.scheduleHideController();
    }
}
