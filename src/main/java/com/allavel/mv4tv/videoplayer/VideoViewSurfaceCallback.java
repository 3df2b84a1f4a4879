/*
 * Binds the video view's media player to its drawing surface. Creating the surface stores the
 * holder and opens the video. A size change may apply a pending seek and start playback.
 * Destroying the surface hides the controller and releases the player.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.SurfaceHolder;

final class VideoViewSurfaceCallback
    implements android.view.SurfaceHolder.Callback {

    final VideoView videoView;

    VideoViewSurfaceCallback(VideoView videoview) {
        videoView = videoview;
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    	videoView.savedWidth = width;
    	videoView.savedHeight = height;
        // Starts only a prepared player whose video size equals the surface size, e.g. 1280x720 on
        // 1280x720.
        if (videoView.mediaPlayer != null && videoView.prepared && videoView.videoWidth == width && videoView.videoHeight == height) {
            if (videoView.pendingSeekPosition != 0) {
            	videoView.mediaPlayer.seekTo(videoView.pendingSeekPosition);
            	videoView.pendingSeekPosition = 0;
            }
            videoView.mediaPlayer.start();
            if (videoView.mediaController != null)
                videoView.mediaController.show();
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        videoView.surfaceHolder = surfaceholder;
        videoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null)
            videoView.mediaController.hide();
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            // Nulling the field after release lets a new surface open a fresh player.
            videoView.mediaPlayer = null;
        }
    }
}
