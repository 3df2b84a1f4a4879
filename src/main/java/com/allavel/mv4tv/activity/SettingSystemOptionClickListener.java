/*
 * A click opens the option dialog with code 1 and the priorityEntries labels; 1 is the code
 * EntranceOptionSelectListener saves as the priority setting.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SettingSystemOptionClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	SettingSystemOptionClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		SettingDetailActivity.showOptionDialog(this.activity,
				1,
				this.activity.priorityEntries);
	}
}
