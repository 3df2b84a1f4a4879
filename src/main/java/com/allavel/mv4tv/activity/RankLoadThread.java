/*
 * Builds the wheel of type-two categories on a background thread. It loads the registry items if
 * they are missing and copies the map values, in iteration order, into an array. It remembers the
 * position whose key matches rankId, then posts RankAdapterRunnable to the UI thread.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.model.SingerCategory;

import java.util.Iterator;
import java.util.Map;

final class RankLoadThread extends Thread {
	final Rank4IndexActivity rankActivity;

	RankLoadThread(Rank4IndexActivity rank4indexactivity) {
		rankActivity = rank4indexactivity;
	}

	@Override
	public final void run() {
		SingerCategory asingercategory[];
		ConfigRegistry configregistry = ConfigRegistry.getInstance();
		if (configregistry.getItems() == null)
			configregistry.loadItems(rankActivity.self);
		Map<Integer, SingerCategory> map = configregistry.getTypeTwoItems();
		if (map != null) {
			int j = 0;
			Iterator<Integer> iterator = map.keySet().iterator();
			asingercategory = new SingerCategory[map.size()];
			// If rankId matches no key, j stays 0 and the first category is selected; with keys
			// iterated as 3, 5, 9 and rankId 5, j becomes 1.
			for (int i = 0; iterator.hasNext(); i++) {
				Integer integer = iterator.next();
				if (integer.intValue() == rankActivity.rankId)
					j = i;
				asingercategory[i] = map.get(integer);
			}
			rankActivity.runOnUiThread(new RankAdapterRunnable(this,
					asingercategory, j));
		}
	}
}
