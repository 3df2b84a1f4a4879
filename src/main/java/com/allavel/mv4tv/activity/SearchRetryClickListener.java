/*
 * Listener that SearchResultHandler attaches to the retry button after a failure; a click calls
 * loadList(true) on that handler's activity.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
  final SearchResultHandler handler;

  SearchRetryClickListener(SearchResultHandler paramSearchResultHandler) {
    this.handler = paramSearchResultHandler;
  }

  @Override
  public final void onClick(View paramView) {
    this.handler.activity.loadList(true);
  }
}
