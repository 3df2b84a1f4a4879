/*
 * Handles Vitamio player errors for the activity. With saveDisabled set, it restarts playback from
 * 0 and reports the error as handled. Otherwise it posts PlayerErrorDialogRunnable to the UI
 * thread with the what code and returns false.
 */
package com.allavel.mv4tv.videoplayer;

import com.allavel.mv4tv.data.DebugLog;

import io.vov.vitamio.MediaPlayer;

final class VitamioErrorListener
    implements MediaPlayer.OnErrorListener {

    final VideoPlayerSWActivity activity;

    VitamioErrorListener(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
    	DebugLog.logVerbose(activity.logTag, "setOnErrorListener");
        if (activity.saveDisabled) {
            activity.startPlayback(0);
            return true;
        } else {
            activity.runOnUiThread(new PlayerErrorDialogRunnable(this, what));
            return false;
        }
    }
}
