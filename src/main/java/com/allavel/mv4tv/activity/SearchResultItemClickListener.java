/*
 * On a result click, records the clicked position on the activity and asks it to load that
 * RankItem's video info, passing false.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.RankItem;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
  final SeachResultActivity activity;

  SearchResultItemClickListener(SeachResultActivity paramSeachResultActivity) {
    this.activity = paramSeachResultActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The clicked position is stored on the activity before loadVideoInfo runs.
    this.activity.position = paramInt;
    // The adapter must hold RankItem objects, or the cast throws ClassCastException.
    RankItem localRankItem = (RankItem)paramAdapterView.getAdapter().getItem(paramInt);

    this.activity.loadVideoInfo(localRankItem, false);
  }
}
