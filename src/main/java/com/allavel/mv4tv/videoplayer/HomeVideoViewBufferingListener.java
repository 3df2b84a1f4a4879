/*
 * Logs each buffering percentage the media player reports, then stores it in the home video view's
 * bufferPercentage field, so later reads of that field see the latest value.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class HomeVideoViewBufferingListener
    implements android.media.MediaPlayer.OnBufferingUpdateListener {

    final HomeVideoView homeVideoView;

    HomeVideoViewBufferingListener(HomeVideoView videoview) {
        homeVideoView = videoview;
    }

    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
    	DebugLog.logVerbose(homeVideoView.tag, "reported percentage:"+percent);
        homeVideoView.bufferPercentage = percent;
    }
}
