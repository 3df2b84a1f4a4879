/*
 * Forwards the media player's seek-complete event to the home video view's seekCompleteCallback,
 * passing the player it received, and does nothing when no callback is set.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

final class HomeVideoViewSeekCompleteListener
    implements android.media.MediaPlayer.OnSeekCompleteListener {

    final HomeVideoView homeVideoView;

    HomeVideoViewSeekCompleteListener(HomeVideoView videoview) {
        homeVideoView = videoview;
    }

    public void onSeekComplete(MediaPlayer mediaplayer) {
        if (homeVideoView.seekCompleteCallback != null)
        	homeVideoView.seekCompleteCallback.onSeekComplete(mediaplayer);
    }
}
