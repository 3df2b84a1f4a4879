/*
 * Holds one VideoPlayerSWActivity; hasFocus is unused, so every focus change runs the same playing
 * check.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SWNextFocusListener
    implements android.view.View.OnFocusChangeListener {

    final VideoPlayerSWActivity activity;

    SWNextFocusListener(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    /**
     * While activity.playing is set, any focus change restarts the controller's hide timer.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.playing)
            activity.scheduleHideController();
    }
}
