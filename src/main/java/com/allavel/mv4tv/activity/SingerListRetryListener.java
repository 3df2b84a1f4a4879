/*
 * Retry button listener that SingerListHandler attaches on failure; a click asks the activity to
 * load its singers again.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SingerListRetryListener implements View.OnClickListener {
	final SingerListHandler handler;

	SingerListRetryListener(SingerListHandler singerlisthandler) {
		handler = singerlisthandler;
	}

	@Override
	public final void onClick(View view) {
		handler.singerActivity.loadSingers();
	}
}
