/*
 * On a suggestion click, starts a search of type 4 for the singer's trimmed name, or shows a long
 * toast instead when the name is null.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.allavel.mv4tv.data.model.SingerItem;

final class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
  final SeachActivity activity;

  SearchSuggestItemClickListener(SeachActivity paramSeachActivity) {
    this.activity = paramSeachActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter must hold SingerItem objects, or the cast throws.
    SingerItem localSingerItem = (SingerItem)paramAdapterView.getAdapter().getItem(paramInt);

    if (localSingerItem.getName() == null)
      Toast.makeText(this.activity.activity, "暂无数据", Toast.LENGTH_LONG).show();
    else
      this.activity.startSearch(localSingerItem.getName().trim(), 4);
  }
}
