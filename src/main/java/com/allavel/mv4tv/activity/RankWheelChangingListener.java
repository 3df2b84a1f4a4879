/*
 * Listener for wheel value changes that only writes a verbose debug log. It does not read or
 * change the activity it holds.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelChangedListener;

final class RankWheelChangingListener implements OnWheelChangedListener {
  final RankListActivity activity;

  RankWheelChangingListener(RankListActivity activity) {
    this.activity = activity;
  }

  public final void onChanged() {
    DebugLog.logVerbose(RankListActivity.simpleName, "addChangingListener");
  }
}
