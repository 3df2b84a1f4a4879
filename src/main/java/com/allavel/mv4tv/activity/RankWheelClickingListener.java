/*
 * Listener for wheel clicks that only writes a verbose debug log. It does not read or change the
 * activity it holds.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelClickedListener;

final class RankWheelClickingListener implements OnWheelClickedListener {
  final RankListActivity activity;

  RankWheelClickingListener(RankListActivity activity) {
    this.activity = activity;
  }

  public final void onClicked() {
    DebugLog.logVerbose(RankListActivity.simpleName, "addClickingListener");
  }
}
