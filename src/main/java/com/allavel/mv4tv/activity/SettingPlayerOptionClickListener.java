/*
 * A click opens the option dialog with code 3 and the decodeModes entries; 3 is the code
 * EntranceOptionSelectListener treats as the third-party player setting.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SettingPlayerOptionClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	SettingPlayerOptionClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		SettingDetailActivity.showOptionDialog(this.activity,
				3,
				this.activity.decodeModes);
	}
}
