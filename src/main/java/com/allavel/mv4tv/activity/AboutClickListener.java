/*
 * Opens the about screen: a click posts OpenAboutActivityRunnable to the UI thread, which starts
 * KSAboutActivity from the settings activity.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	AboutClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		this.activity.runOnUiThread(new OpenAboutActivityRunnable(this));
	}
}
