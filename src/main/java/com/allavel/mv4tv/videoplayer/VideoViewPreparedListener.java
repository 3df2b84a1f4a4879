/*
 * Finishes preparation for a video view: it marks the view prepared, notifies preparedCallback,
 * enables the controller and records the video size. It then applies any seek or start requested
 * before preparation ended, clearing each so it runs once. For a video with a size and no pending
 * start, a paused view that is past the beginning shows its controller.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoViewPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener {

    final VideoView videoView;

    VideoViewPreparedListener(VideoView videoview) {
        videoView = videoview;
    }

    public void onPrepared(MediaPlayer mediaplayer) {
    	videoView.prepared = true;
        if (videoView.preparedCallback != null)
        	videoView.preparedCallback.onPrepared(videoView.mediaPlayer);
        if (videoView.mediaController != null)
        	videoView.mediaController.setEnabled(true);
        videoView.videoWidth = mediaplayer.getVideoWidth();
        videoView.videoHeight = mediaplayer.getVideoHeight();
        DebugLog.logVerbose(videoView.tag, (new StringBuilder("mSeekWhenPrepared: ")).append(videoView.pendingSeekPosition).append(", mStartWhenPrepared: ").append(videoView.pendingStart).toString());
        DebugLog.logVerbose(videoView.tag, (new StringBuilder("mVideoWidth: ")).append(videoView.videoWidth).append(", mVideoHeight: ").append(videoView.videoHeight).toString());
        DebugLog.logVerbose(videoView.tag, (new StringBuilder("mSurfaceWidth: ")).append(videoView.savedWidth).append(", mSurfaceHeight: ").append(videoView.savedHeight).toString());
        // A width or height of 0, meaning no video track or a size not yet known, skips the
        // controller check; the pending seek and start are applied the same way in both branches.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            // Each pending request is cleared once it is applied, so a later prepare does not
            // replay it. The seek is kept here for the controller check below.
            int seekPosition = videoView.pendingSeekPosition;
            if(videoView.pendingSeekPosition != 0){
                videoView.mediaPlayer.seekTo(videoView.pendingSeekPosition);
                videoView.pendingSeekPosition = 0;
            }
            if(videoView.pendingStart){
                videoView.mediaPlayer.start();
                videoView.pendingStart = false;
            } else {
                // A player that is already playing leaves the controller as it is.
                if(videoView.isPlaying())
                    return;
                // E.g. after a pending seek to 30,000 ms with no start, show(0) keeps the
                // controller up until it is hidden explicitly.
                if((seekPosition != 0 || videoView.getCurrentPosition() > 0) && videoView.mediaController != null)
                    videoView.mediaController.show(0);
            }
        } else {
            if(videoView.pendingSeekPosition != 0){
            	videoView.mediaPlayer.seekTo(videoView.pendingSeekPosition);
            	videoView.pendingSeekPosition = 0;
            }
            if(videoView.pendingStart){
            	videoView.mediaPlayer.start();
            	videoView.pendingStart = false;
            }
        }
    }
}
