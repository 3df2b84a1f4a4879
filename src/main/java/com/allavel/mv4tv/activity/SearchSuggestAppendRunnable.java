/*
 * Appends the given suggestion items to the activity's hotKeyAdapter in order, then refreshes the
 * adapter once. SearchSuggestThread posts it to the UI thread, and a null list does nothing.
 */
package com.allavel.mv4tv.activity;

import java.util.List;

final class SearchSuggestAppendRunnable
  implements Runnable
{
  final SearchSuggestThread owner;
  final List items;

  SearchSuggestAppendRunnable(SearchSuggestThread paramSearchSuggestThread, List paramList)
  {
    this.owner = paramSearchSuggestThread;
    this.items = paramList;
  }

  @Override
  public final void run() {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        this.owner.activity.hotKeyAdapter.add(this.items.get(i));
      }

      this.owner.activity.hotKeyAdapter.notifyDataSetChanged();
    }
  }
}
