/*
 * Click listener holding a Rank4IndexHandler. It reloads that handler's activity with
 * loadMore(true) when isIndex is positive, and with loadRanks otherwise.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
  final Rank4IndexHandler handler;

  RetryClickListener(Rank4IndexHandler handler) {
    this.handler = handler;
  }

  public final void onClick(View paramView) {
    if (this.handler.activity.isIndex > 0)
      this.handler.activity.loadMore(true);
    else
      this.handler.activity.loadRanks();
  }
}
