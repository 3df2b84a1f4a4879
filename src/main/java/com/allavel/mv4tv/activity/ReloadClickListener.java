package com.allavel.mv4tv.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final RankListActivity activity;

  ReloadClickListener(RankListActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View paramView) {
    // Reloads with load-more when isIndex is positive, otherwise from the start.
    if (this.activity.isIndex > 0) {
      this.activity.loadList(true);
    } else {
      this.activity.loadData();
    }
  }
}
