package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.dialog.ApiTask;

/**
 * Task run by the ApiTaskRunner; it always returns 0, and the success callback judges the outcome
 * from priorityNames.
 */
final class LineFetchTask extends ApiTask {
	final LineFetchClickListener owner;

	LineFetchTask(LineFetchClickListener paramLineFetchClickListener) {
		this.owner = paramLineFetchClickListener;

	}

	@Override
	public final int perform() throws Exception {
		new SettingLoadRunnable(this.owner.activity).run();
		return 0;
	}
}
