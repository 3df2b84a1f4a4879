/*
 * On playback completion, logs the event and hides the video view's controller if there is one. It
 * then forwards the event to completionCallback with the view's own mediaPlayer field rather than
 * the argument.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoViewCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener {

    final VideoView videoView;

    VideoViewCompletionListener(VideoView videoview) {
        videoView = videoview;
    }

    public void onCompletion(MediaPlayer mediaplayer) {
    	DebugLog.logDebug(videoView.tag, "OnCompletion ");
        if (videoView.mediaController != null)
        	videoView.mediaController.hide();
        if (videoView.completionCallback != null)
        	videoView.completionCallback.onCompletion(videoView.mediaPlayer);
    }
}
