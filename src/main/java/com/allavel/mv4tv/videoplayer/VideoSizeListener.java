/*
 * Copies the player's frame size into the owning HomeVideoView's videoWidth and videoHeight
 * whenever MediaPlayer reports a size change, and logs both values.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoSizeListener implements
        MediaPlayer.OnVideoSizeChangedListener {
    
    final HomeVideoView videoView;
    
    VideoSizeListener(HomeVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read back from the player; the width and height arguments are only logged.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        
        DebugLog.logVerbose(videoView.tag, "onVideoSizeChanged mVideoWidth:" + 
        		videoView.videoWidth + ", mVideoHeight:" +
        		videoView.videoHeight);
        
        DebugLog.logVerbose(videoView.tag, "onVideoSizeChanged width:" + width + ", height:" + height);
        
        if (videoView.sizeChangeListener != null) {
        }
        
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
        {
        }
    }
}
