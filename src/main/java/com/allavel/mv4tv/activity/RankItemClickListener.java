/*
 * Handles a grid item click in RankListActivity by opening the clicked RankItem through
 * loadVideoInfo with false.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.RankItem;

final class RankItemClickListener implements AdapterView.OnItemClickListener{

  final RankListActivity activity;

  RankItemClickListener(RankListActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The clicked position is stored before loadVideoInfo runs, so it is already current inside
    // that call.
    this.activity.position = paramInt;
    RankItem rankItem = (RankItem)paramAdapterView.getAdapter().getItem(paramInt);
    this.activity.loadVideoInfo(rankItem,false);
  }
}
