/*
 * On click, advances the player activity to the next episode through its shared position field.
 * position is incremented before the player reset and startPlay, so startPlay always receives the
 * new index. For example, position 1 of 4 episodes becomes 2.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

import com.allavel.mv4tv.data.DebugLog;

final class NextClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        NextClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onClick(View view) {
        	DebugLog.logVerbose(activity.logTag, (new StringBuilder("click Previous on position ")).append(activity.position).toString());
        	// Ignored on the last episode. For example, with 4 episodes only positions 0 to 2
        	// advance.
        	if (activity.position + 1 < activity.episodes.size()) {
	        	activity.position++;
	        	activity.videoView.resetPlayer();
	            activity.startPlay(activity.position);
            }
        }
    }
