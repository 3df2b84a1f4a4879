/*
 * Starts the cache-clear flow: a click posts CacheClearConfirmRunnable to the UI thread, which
 * asks the user to confirm before anything runs.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class CacheClearClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	CacheClearClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		this.activity.runOnUiThread(new CacheClearConfirmRunnable(this));
	}
}
