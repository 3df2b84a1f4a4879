/*
 * Forwards the media player's seek-complete event to the video view's seekCompleteCallback,
 * passing the player it received. Without a callback it does nothing.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

final class VideoViewSeekCompleteListener
    implements android.media.MediaPlayer.OnSeekCompleteListener {

    final VideoView videoView;

    VideoViewSeekCompleteListener(VideoView videoview) {
        videoView = videoview;
    }

    public void onSeekComplete(MediaPlayer mediaplayer) {
        if (videoView.seekCompleteCallback != null)
        	videoView.seekCompleteCallback.onSeekComplete(mediaplayer);
    }
}
