/*
 * Logs when wheel scrolling starts and ends. When it ends, it schedules message 17 so the handler
 * loads the singer the wheel stopped on.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelScrollListener;

final class SingerDetailWheelScrollListener implements OnWheelScrollListener {

    SingerDetailWheelScrollListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollingStarted() {
        DebugLog.logVerbose(SingerDetailActivity.className, "onScrollingStarted");
    }

    @Override
    public final void onScrollingFinished() {
        DebugLog.logVerbose(SingerDetailActivity.className, "onScrollingFinished");

        int currentItem = activity.wheelView.getCurrentItem();

        if (activity.handler.hasMessages(17)) {
            activity.handler.removeMessages(17);
        }

        // Any pending 17 is removed first, so only the last stop counts. For example, with
        // currentIndex 3, a stop on 5 posts 17. Scrolling back to 3 within 500 ms removes that
        // message and posts nothing.
        if (activity.currentIndex != currentItem) {
            // load the newly selected singer after a short delay
            activity.handler.sendEmptyMessageDelayed(17, 500);
        }

    }

    final SingerDetailActivity activity;
}
