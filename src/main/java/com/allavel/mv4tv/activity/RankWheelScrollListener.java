package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.wheel.widget.OnWheelScrollListener;

final class RankWheelScrollListener implements OnWheelScrollListener {
  final RankListActivity activity;

  RankWheelScrollListener(RankListActivity activity) {
    this.activity = activity;
  }

  public final void onScrollingStarted() {
    DebugLog.logVerbose(RankListActivity.simpleName, "onScrollingStarted");
  }

  public final void onScrollingFinished() {
    DebugLog.logVerbose(RankListActivity.simpleName, "onScrollingFinished");
    int item = this.activity.wheelView.getCurrentItem();
    // debounce: reload only once the wheel has rested on a new item
    if(activity.handler.hasMessages(17)){
      activity.handler.removeMessages(17);
    }
    // Example: the wheel stops on 3 while currentIndex is 1, so 17 fires after 500 ms unless another
    // stop comes first.
    if(activity.currentIndex != item) {
      activity.handler.sendEmptyMessageDelayed(17, 500L);
    }
  }
}
