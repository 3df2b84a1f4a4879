/*
 * When a list row is clicked, empties the search box and starts a search of type 4 for that row's
 * RankItem name. A null name is searched as an empty string.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.TextUtil;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SeachActivity activity;

  SearchItemClickListener(SeachActivity paramSeachActivity)
  {
    this.activity = paramSeachActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The cast requires the adapter to hold RankItem objects.
    RankItem localRankItem = (RankItem)paramAdapterView.getAdapter().getItem(paramInt);

    this.activity.searchInput.setText("");

    this.activity.startSearch(TextUtil.toStringOrDefault(localRankItem.getName(), ""), 4);
  }
}
