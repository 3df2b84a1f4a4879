/*
 * At the end of an episode it advances position, resets the player and starts the next episode.
 * After the last episode it finishes the activity. When needAutoPlayNext is off it shows a
 * finished toast first; when it is on it sets RESULT_OK and shows no toast.
 */
package com.allavel.mv4tv.videoplayer;

import android.media.MediaPlayer;

import com.allavel.mv4tv.data.DebugLog;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        final VideoPlayerV4Activity activity;

        PlaybackCompletionListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onCompletion(MediaPlayer mp) {
            DebugLog.logVerbose(activity.logTag, "Completioin");
            int i = activity.episodes.size();
            // With 3 episodes at position 1, 2 < 3, so episode 2 plays. At position 2, 3 < 3 fails
            // and the activity ends.
            if (activity.position + 1 < i) {
            	activity.position++;
                DebugLog.logVerbose(activity.logTag, (new StringBuilder("mVideoView OnCompletionListener: startPlay position ")).append(activity.position).toString());
                mp.reset();
                activity.startPlay(activity.position);
            } else if (!activity.needAutoPlayNext) {
                activity.showToast("播放完毕");
                activity.finish();
            } else {
                activity.setResult(VideoPlayerV4Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
