/*
 * Click handler for VideoPlayerV4Activity that switches screen mode. It first restarts the
 * controller's hide timer when playing. It checks that the VideoView01 view exists before calling
 * setScreenMode, and reads fullScreen to pick mode 1 or mode 0.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class ScreenModeClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        ScreenModeClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Flips the mode on click: full screen goes to mode 1, otherwise mode 0. Nothing changes
         * if VideoView01 is absent.
         */
        public final void onClick(View view) {
            // This runs even when VideoView01 is absent, so every click re-arms the auto-hide
            // during playback.
            if (activity.playing)
                activity.scheduleHideController();
            VideoView videoview = (VideoView)activity.findViewById(R.id.VideoView01);
            if (activity.fullScreen) {
                if (videoview != null) {
                    DebugLog.logVerbose(activity.logTag, "changing isFullScreen to false");
                    activity.setScreenMode(1);
                }
            } else
            if (videoview != null) {
                DebugLog.logVerbose(activity.logTag, "changing isFullScreen to true");
                activity.setScreenMode(0);
            }
        }
    }
