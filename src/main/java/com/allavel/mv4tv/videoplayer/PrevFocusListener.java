/*
 * Holds the player activity it was built with; the flag argument is ignored, so focus gain and
 * loss take the same path.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class PrevFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerV4Activity activity;
	
    PrevFocusListener(VideoPlayerV4Activity a) {
        activity = a;
    }

    /**
     * Like the other focus listeners, re-arms the controller auto-hide while playing is set.
     */
    public final void onFocusChange(View view, boolean flag) {
        if(activity.playing){
        	activity.scheduleHideController();
        }
    }
}
