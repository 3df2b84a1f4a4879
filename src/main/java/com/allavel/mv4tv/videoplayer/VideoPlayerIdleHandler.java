package com.allavel.mv4tv.videoplayer;

import android.os.MessageQueue;

final class VideoPlayerIdleHandler implements MessageQueue.IdleHandler {
        final VideoPlayerV4Activity activity;

        VideoPlayerIdleHandler(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Shows the controller only when both layouts exist, then always queues message 1 after 5000
         * ms. Returning false removes this handler after one idle pass.
         */
        public final boolean queueIdle() {
            if ((activity.controllerLayout != null) && (activity.headLayout != null)) {
                activity.showController();
            }
            activity.handler.sendEmptyMessageDelayed(1, 5000);
            return false;
        }
    }
