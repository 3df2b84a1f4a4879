/*
 * Player error hook. For live sessions (saveDisabled) it restarts at episode 0 and returns true.
 * Otherwise it posts PlayErrorRunnable with the error code and returns false.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

final class PlayErrorListener implements MediaPlayer.OnErrorListener {
        final VideoPlayerV4Activity activity;

        PlayErrorListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final boolean onError(MediaPlayer mp, final int what, int extra) {
            if (activity.saveDisabled) {
                activity.startPlay(0);
                return true;
            } else {
                activity.runOnUiThread(new PlayErrorRunnable(this, what));
                return false;
            }
        }
    }
