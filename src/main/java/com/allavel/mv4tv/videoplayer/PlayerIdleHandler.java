/*
 * Runs when the UI thread's message queue goes idle. It shows the controller if both layouts exist
 * and queues message 1 to hide it five seconds later; returning false unregisters it after one
 * run.
 */
package com.allavel.mv4tv.videoplayer;

final class PlayerIdleHandler
    implements android.os.MessageQueue.IdleHandler {

    final VideoPlayerSWActivity activity;

    PlayerIdleHandler(VideoPlayerSWActivity videoplayersw) {
        activity = videoplayersw;
    }

    public final boolean queueIdle() {
        if (activity.controllerLayout != null && activity.headLayout != null)
            activity.showController();
        activity.handler.sendEmptyMessageDelayed(1, 5000L);
        return false;
    }
}
