/*
 * When the video size changes, refreshes the video view's stored width and height from the player.
 * It logs both the stored values and the values the callback reported, then notifies
 * sizeChangeListener if one is set.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoView videoView;

    VideoViewSizeChangedListener(VideoView videoview) {
        videoView = videoview;
    }

    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
    	// The sizes come from the player getters, not the callback arguments.
    	videoView.videoWidth = mediaplayer.getVideoWidth();
    	videoView.videoHeight = mediaplayer.getVideoHeight();
        DebugLog.logVerbose(videoView.tag, (new StringBuilder("onVideoSizeChanged mVideoWidth:")).append(videoView.videoWidth).append(", mVideoHeight:").append(videoView.videoHeight).toString());
        DebugLog.logVerbose(videoView.tag, (new StringBuilder("onVideoSizeChanged width:")).append(width).append(", height:").append(height).toString());
        if (videoView.sizeChangeListener != null)
        	videoView.sizeChangeListener.onSizeChanged();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
        }
    }
}
