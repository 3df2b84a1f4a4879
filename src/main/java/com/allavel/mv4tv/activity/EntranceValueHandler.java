/*
 * Updates the service-entrance value text on the UI thread: a message with what 0 carries the
 * display string in obj, and any other what is ignored.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class EntranceValueHandler extends Handler {
	final SettingDetailActivity activity;

	EntranceValueHandler(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;

	}

	@Override
	public final void handleMessage(Message msg) {
		TextView textView;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			textView = (TextView) this.activity.findViewById(R.id.setting_system_entrance_value_tv);
			String str = (String) msg.obj;
			// A missing view is skipped without error.
			if (textView != null) {
				textView.setText(str);
			}

			break;
		}
	}
}
