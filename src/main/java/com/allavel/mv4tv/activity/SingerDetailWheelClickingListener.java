/*
 * Logs each click on the singer wheel at verbose level under SingerDetailActivity.className. It
 * does not change the selection or start a load.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelClickedListener;

final class SingerDetailWheelClickingListener implements OnWheelClickedListener {

    SingerDetailWheelClickingListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClicked() {
        DebugLog.logVerbose(SingerDetailActivity.className, "addClickingListener");
    }

    final SingerDetailActivity activity;
}
