package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelChangedListener;

final class RankWheelChangingListener2 implements OnWheelChangedListener{
    final Rank4IndexActivity rankActivity;
    RankWheelChangingListener2(Rank4IndexActivity rank4indexactivity)
    {
        rankActivity = rank4indexactivity;
    }
    
    @Override
    public final void onChanged()
    {
        // Logs only; wheel changes reload through RankWheelScrollListener2 instead.
        DebugLog.logVerbose(Rank4IndexActivity.className, "addChangingListener");
    }
}
