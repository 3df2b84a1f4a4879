/*
 * Logs each change of the singer wheel at verbose level under SingerDetailActivity.className. It
 * does not touch the selection or start a load.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelChangedListener;

final class SingerDetailWheelChangingListener implements OnWheelChangedListener {
    SingerDetailWheelChangingListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        DebugLog.logVerbose(SingerDetailActivity.className, "addChangingListener");
    }

    final SingerDetailActivity activity;
}
