/*
 * Handles media player errors for a video view: it logs both codes, hides the controller, and
 * passes the error to errorCallback.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class VideoViewErrorListener
    implements android.media.MediaPlayer.OnErrorListener {

    final VideoView videoView;

    VideoViewErrorListener(VideoView videoview) {
        videoView = videoview;
    }

    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
    	DebugLog.logDebug(videoView.tag, (new StringBuilder("Error: ")).append(what).append(",").append(extra).toString());
        if (videoView.mediaController != null)
        	videoView.mediaController.hide();
        // The resources lookup runs only when no callback is set or it returns false, and only
        // while the view has a window token.
        if (videoView.errorCallback == null || !videoView.errorCallback.onError(videoView.mediaPlayer, what, extra)) {
            if (videoView.getWindowToken() != null) {
                videoView.context.getResources();
            }
        }
        // Returning true marks the error handled, so no completion event follows.
        return true;
    }
}
