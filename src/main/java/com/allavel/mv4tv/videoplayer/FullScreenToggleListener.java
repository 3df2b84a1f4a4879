/*
 * Size-change callback from VideoView that picks screen mode 0 when fullScreen is set and screen
 * mode 1 otherwise.
 */
package com.allavel.mv4tv.videoplayer;

final class FullScreenToggleListener implements VideoView.SizeChangeListener {
        final VideoPlayerV4Activity activity;

        FullScreenToggleListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onSizeChanged() {
            if (activity.fullScreen) {
            	activity.setScreenMode(0);
            } else {
            	activity.setScreenMode(1);
            }
        }
    }
