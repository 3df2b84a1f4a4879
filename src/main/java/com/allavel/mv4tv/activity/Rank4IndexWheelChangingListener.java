/*
 * Fired on wheel position changes; it only writes a verbose log line under
 * Rank4IndexActivity.className.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelChangedListener;

final class Rank4IndexWheelChangingListener implements OnWheelChangedListener{
    final Rank4IndexActivity rankActivity;
    Rank4IndexWheelChangingListener(Rank4IndexActivity rank4indexactivity)
    {
        rankActivity = rank4indexactivity;
    }
    
    @Override
    public final void onChanged()
    {
        // Logs only; wheel changes reload through Rank4IndexWheelScrollListener instead.
        DebugLog.logVerbose(Rank4IndexActivity.className, "addChangingListener");
    }
}
