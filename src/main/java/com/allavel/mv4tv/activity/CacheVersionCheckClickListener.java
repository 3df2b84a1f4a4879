/*
 * A click first shows a toast that the update check was submitted, then calls
 * UpdateUtil.checkUpdate with false; since onClick runs on the UI thread, runOnUiThread runs the
 * toast at once, before the check starts.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.UpdateUtil;

final class CacheVersionCheckClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	CacheVersionCheckClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		this.activity.runOnUiThread(new VersionCheckToastRunnable(this));
		UpdateUtil.checkUpdate(this.activity, false);
	}
}
