/*
 * Records the clicked grid position on the activity, then passes the cell's item to loadVideoInfo
 * with false. The item is taken from the adapter at that position and cast to RankItem.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.RankItem;

final class SingerDetailItemClickListener implements AdapterView.OnItemClickListener {
    SingerDetailItemClickListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view,
                                  int position, long i) {
        activity.position = position;
        RankItem item = (RankItem) adapter.getAdapter().getItem(position);
        activity.loadVideoInfo(item, false);
    }

    final SingerDetailActivity activity;
}
