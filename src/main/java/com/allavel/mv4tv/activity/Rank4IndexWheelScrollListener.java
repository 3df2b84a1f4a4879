/*
 * Turns the end of a wheel scroll into a delayed message 17 on rankActivity.handler, which
 * Rank4IndexHandler answers by loading the list for the wheel's current item.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelScrollListener;

final class Rank4IndexWheelScrollListener implements OnWheelScrollListener
{
    final Rank4IndexActivity rankActivity;
    Rank4IndexWheelScrollListener(Rank4IndexActivity rank4indexactivity)
    {
        rankActivity = rank4indexactivity;
    }
    @Override
    public final void onScrollingStarted()
    {
        DebugLog.logVerbose(Rank4IndexActivity.className, "onScrollingStarted");
    }
    
    // a changed wheel position reloads after a 500 ms pause
    @Override
    public final void onScrollingFinished()
    {
        DebugLog.logVerbose(Rank4IndexActivity.className, "onScrollingFinished");
        // Example: with currentIndex 3, a scroll to 5 and back to 3 within 500 ms removes the
        // pending 17 from the first stop and sends none, so no reload happens.
        int i = rankActivity.wheelView.getCurrentItem();
        // A pending 17 is dropped first, so quick successive scrolls send one reload, 500 ms after
        // the last.
        if(rankActivity.handler.hasMessages(17))
            rankActivity.handler.removeMessages(17);
        // Stopping back on currentIndex sends nothing.
        if(rankActivity.currentIndex != i)
            rankActivity.handler.sendEmptyMessageDelayed(17, 500L);
    }
}
