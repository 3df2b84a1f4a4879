/*
 * Completion callback for HomeVideoView. It logs the end of playback and hides the view's media
 * controller when one is attached. It then passes the event, with the view's mediaPlayer, to the
 * completion callback if one is set.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class HomeVideoViewCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
        final HomeVideoView videoView;

        HomeVideoViewCompletionListener(HomeVideoView homevideoview) {
            videoView = homevideoview;
        }

        public final void onCompletion(MediaPlayer mediaplayer) {
            DebugLog.logDebug(videoView.tag, "OnCompletion ");
            if (videoView.mediaController != null)
                videoView.mediaController.hide();
            if (videoView.completionCallback != null)
                videoView.completionCallback.onCompletion(videoView.mediaPlayer);
        }
    }
