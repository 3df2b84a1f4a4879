/*
 * Opens the service-line dialog when a click finds priority names already loaded; otherwise it
 * runs LineFetchTask through an ApiTaskRunner with a progress message, and the callbacks show the
 * dialog or an error.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.dialog.ApiTaskRunner;

final class LineFetchClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	LineFetchClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void onClick(View view) {
		// testMode is reset to 10 on every click, before either path.
		this.activity.testMode = 10;

		if ((this.activity.priorityNames != null)
				&& (this.activity.priorityNames.length != 0)) {
			SettingDetailActivity.showLineDialog(this.activity);
		} else {
			ApiTaskRunner runner = new ApiTaskRunner(this.activity);
			runner.setMessage("正在获取服务线路...");
			runner.setTask(new LineFetchTask(this));
			runner
					.setSuccessCallback(new LineFetchSuccessCallback(this));
			runner.setErrorCallback(new LineFetchErrorCallback(this));
			runner.load();
		}
	}
}
