/*
 * Logs each buffering percentage the media player reports, then stores it in the video view's
 * bufferPercentage field, where later reads find the latest value.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoViewBufferingListener
    implements android.media.MediaPlayer.OnBufferingUpdateListener {

    final VideoView videoView;

    VideoViewBufferingListener(VideoView videoview) {
        videoView = videoview;
    }

    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
    	DebugLog.logVerbose(videoView.tag, "reported percentage:"+percent);
        videoView.bufferPercentage = percent;
    }
}
