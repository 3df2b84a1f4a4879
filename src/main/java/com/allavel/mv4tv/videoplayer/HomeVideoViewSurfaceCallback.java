/*
 * Ties the home video view's media player to the lifetime of its drawing surface. Creating the
 * surface stores the holder and opens the video. A size change can apply a pending seek and start
 * playback. Destroying the surface hides the controller and releases the player.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.SurfaceHolder;

final class HomeVideoViewSurfaceCallback
    implements android.view.SurfaceHolder.Callback {

    final HomeVideoView homeVideoView;

    HomeVideoViewSurfaceCallback(HomeVideoView videoview) {
        homeVideoView = videoview;
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    	homeVideoView.savedWidth = width;
    	homeVideoView.savedHeight = height;
        // Playback starts here only for a prepared player whose video size matches the surface,
        // e.g. a 1280x720 video on a 1280x720 surface.
        if (homeVideoView.mediaPlayer != null && homeVideoView.prepared && homeVideoView.videoWidth == width && homeVideoView.videoHeight == height) {
            if (homeVideoView.pendingSeekPosition != 0) {
            	homeVideoView.mediaPlayer.seekTo(homeVideoView.pendingSeekPosition);
            	homeVideoView.pendingSeekPosition = 0;
            }
            homeVideoView.mediaPlayer.start();
            if (homeVideoView.mediaController != null)
                homeVideoView.mediaController.show();
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        homeVideoView.surfaceHolder = surfaceholder;
        homeVideoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        homeVideoView.surfaceHolder = null;
        if (homeVideoView.mediaController != null)
            homeVideoView.mediaController.hide();
        if (homeVideoView.mediaPlayer != null) {
            homeVideoView.mediaPlayer.reset();
            homeVideoView.mediaPlayer.release();
            // The field is nulled after release so later checks see no player, and the next
            // surfaceCreated opens a fresh one.
            homeVideoView.mediaPlayer = null;
        }
    }
}
