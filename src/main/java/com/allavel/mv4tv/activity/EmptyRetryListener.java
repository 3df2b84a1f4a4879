/*
 * Handles a click on the refresh button shown for a failed, empty load. It rebuilds the wheel if
 * the wheel has no items, then reloads the same way RankListHandler's case 17 does.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class EmptyRetryListener implements View.OnClickListener {
  final RankListHandler owner;

  EmptyRetryListener(RankListHandler owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    // A failure in the adapter check or in initWheel is only printed, so the reload below still
    // runs.
    try {
      if ((this.owner.activity.wheelView.getViewAdapter() == null) ||
          (this.owner.activity.wheelView.getViewAdapter().getItemsCount() == 0)) {
        this.owner.activity.initWheel();
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    if (this.owner.activity.isIndex > 0)
      this.owner.activity.loadList(true);
    else
      this.owner.activity.loadData();
  }
}
