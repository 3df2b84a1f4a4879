/*
 * Prepares the singer wheel: it loads ConfigRegistry items when they are missing, copies
 * singerList into an array and finds the current singer's index, then posts SingerSwitchUiRunnable
 * to the UI thread.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.model.SingerItem;

final class SingerSwitchThread extends Thread {
	final SingerDetailActivity activity;

	SingerSwitchThread(SingerDetailActivity paramSingerDetailActivity) {
		this.activity = paramSingerDetailActivity;

	}

	@Override
	public final void run() {
		ConfigRegistry localConfigRegistry = ConfigRegistry.getInstance();
		if (localConfigRegistry.getTypeTwoItems() == null) {
			localConfigRegistry.loadItems(this.activity.activity);
		}

		if (this.activity.singerList != null) {
			SingerItem[] arrayOfSingerItem = new SingerItem[this.activity.singerList
					.size()];
			// The index stays 0 when no entry matches the current singer's id; with duplicate ids
			// the last match wins.
			int i = 0;
			for (int j = 0; j < this.activity.singerList.size(); j++) {
				SingerItem localSingerItem = this.activity.singerList
						.get(j);
				// Null list entries stay null in the array at the same index.
				if (localSingerItem != null) {
					if (localSingerItem.getId() == this.activity.singer.getId()) {
						i = j;
					}

					arrayOfSingerItem[j] = localSingerItem;
				}
			}

			this.activity.runOnUiThread(new SingerSwitchUiRunnable(
					this, arrayOfSingerItem, i));
		}
	}
}
