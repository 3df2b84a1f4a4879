/*
 * Receives wheel clicks and writes one verbose log line tagged with Rank4IndexActivity.className.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelClickedListener;

final class Rank4IndexWheelClickingListener implements OnWheelClickedListener{

    final Rank4IndexActivity rankActivity;
    Rank4IndexWheelClickingListener(Rank4IndexActivity rank4indexactivity)
    {
        rankActivity = rank4indexactivity;
    }
    
    @Override
    public final void onClicked()
    {
        // Logs only; a wheel click starts no reload.
        DebugLog.logVerbose(Rank4IndexActivity.className, "addClickingListener");
    }
}
