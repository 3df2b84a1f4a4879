/*
 * Saves the clicked grid position in rankActivity.position, then passes that position's RankItem
 * to loadVideoInfo with false.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.RankItem;

final class Rank4IndexItemClickListener implements AdapterView.OnItemClickListener {
	final Rank4IndexActivity rankActivity;

	Rank4IndexItemClickListener(Rank4IndexActivity rank4indexactivity) {
		rankActivity = rank4indexactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The position is saved before opening; adapter items must be RankItem.
		rankActivity.position = i;
		// position has already changed before this cast, so a failing cast still leaves it
		// updated.
		RankItem rankitem = (RankItem) adapterview.getAdapter().getItem(i);
		rankActivity.loadVideoInfo(rankitem, false);
	}
}
