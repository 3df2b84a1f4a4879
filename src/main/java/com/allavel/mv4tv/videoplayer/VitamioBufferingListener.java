/*
 * On each Vitamio buffering update, reads the view's own buffer percentage rather than the
 * argument. Once it reaches 90 or more, the screen mode is reapplied: 0 when fullScreen is set,
 * else 1. Below 90 nothing happens.
 */
package com.allavel.mv4tv.videoplayer;

import io.vov.vitamio.MediaPlayer;

final class VitamioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoPlayerSWActivity activity;

	VitamioBufferingListener(VideoPlayerSWActivity videoplayersw) {
		activity = videoplayersw;
	}

	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
		if (activity.fullScreen) {
			if (null != activity.videoView && activity.videoView.getBufferPercentage() >= 90)
				activity.setScreenMode(0);
		} else if (null != activity.videoView && activity.videoView.getBufferPercentage() >= 90)
			activity.setScreenMode(1);
	}
}
