package com.allavel.mv4tv.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
  final RankListHolder holder;

  RetryClickListener(RankListHolder holder) {
    this.holder = holder;
  }

  public final void onClick(View paramView) {
    // Repeats the request that failed: a load-more when isIndex is positive, otherwise the first
    // page.
    if (this.holder.activity.isIndex > 0)
      this.holder.activity.loadMore(true);
    else
      this.holder.activity.loadRanks();
  }
}
