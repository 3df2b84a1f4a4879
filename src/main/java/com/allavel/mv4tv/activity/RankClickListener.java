/*
 * Click listener on the rank screen: when isIndex is positive it calls loadMore(true); otherwise
 * it reloads the rank list.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class RankClickListener implements View.OnClickListener {
	final Rank4IndexActivity rankActivity;

	RankClickListener(Rank4IndexActivity rank4indexactivity) {
		rankActivity = rank4indexactivity;
	}

	@Override
	public final void onClick(View view) {
		if (rankActivity.isIndex > 0)
			rankActivity.loadMore(true);
		else
			rankActivity.loadRanks();
	}
}
