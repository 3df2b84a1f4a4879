/*
 * Handles media player errors for a home video view: it logs the what and extra codes, hides the
 * controller, and offers the error to the view's errorCallback.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class HomeVideoViewErrorListener
    implements android.media.MediaPlayer.OnErrorListener {

    final HomeVideoView homeVideoView;

    HomeVideoViewErrorListener(HomeVideoView videoview) {
        homeVideoView = videoview;
    }

    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
    	DebugLog.logDebug(homeVideoView.tag, (new StringBuilder("Error: ")).append(what).append(",").append(extra).toString());
        if (homeVideoView.mediaController != null)
        	homeVideoView.mediaController.hide();
        // The resources lookup below runs only when no callback is set or the callback returns
        // false, and only while the view is attached to a window.
        if (homeVideoView.errorCallback == null || !homeVideoView.errorCallback.onError(homeVideoView.mediaPlayer, what, extra)) {
            if (homeVideoView.getWindowToken() != null) {
                homeVideoView.context.getResources();
            }
        }
        // Returning true tells the player the error was handled, so its completion listener is not
        // called afterwards.
        return true;
    }
}
