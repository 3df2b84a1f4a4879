/*
 * On click, steps the player activity back one episode, sharing the position field with the
 * next-button listener. A press at position 0 leaves position, player and playback untouched. At
 * position 2, it resets videoView and calls startPlay(1).
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

import com.allavel.mv4tv.data.DebugLog;

final class PrevClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        PrevClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onClick(View view) {
            DebugLog.logVerbose(activity.logTag, (new StringBuilder("click Previous on position ")).append(activity.position).toString());
            int j = activity.position;
            // Ignored on the first episode. Otherwise the player is reset and position is
            // decremented before startPlay receives it.
            if (j - 1 >= 0) {
            	activity.videoView.resetPlayer();
                activity.startPlay(--activity.position);
            }
        }
    }
