/*
 * Handler for hiding VideoPlayerV4Activity's volumeBrightnessView. Every message has the same
 * effect, so a delayed send works as an auto-hide timer and removing pending messages cancels it.
 */
package com.allavel.mv4tv.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VolumeHideHandler
    extends Handler {
        final VideoPlayerV4Activity activity;

        VolumeHideHandler(VideoPlayerV4Activity a) {
            super();
            activity = a;
        }

        /**
         * Any message hides the volume bar, whatever its what value. The handler is bound to the
         * creating thread's looper.
         */
        public final void handleMessage(Message message) {
            // A null view is skipped, so a message that arrives before the view exists does
            // nothing.
            if (activity.volumeBrightnessView != null) {
            	activity.volumeBrightnessView.setVisibility(View.GONE); 
            }
        }
    }
