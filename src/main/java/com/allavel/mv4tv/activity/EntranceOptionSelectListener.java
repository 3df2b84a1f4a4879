/*
 * Applies a choice from one of the settings option dialogs: itemId picks which setting, position
 * is the chosen row, and each case updates the matching value text view and saves the choice
 * through PlayerSettings with the application context. Any itemId other than 0 to 3 does nothing.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiPaths.ServiceItem;
import com.allavel.mv4tv.data.PlayerSettings;

final class EntranceOptionSelectListener implements DialogInterface.OnClickListener {
	final SettingDetailActivity activity;
	final int itemId;

	EntranceOptionSelectListener(SettingDetailActivity paramSettingDetailActivity, int paramInt) {
		this.activity = paramSettingDetailActivity;
		this.itemId = paramInt;

	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int position) {
		ServiceItem serviceItem;
		// By the views and keys each case uses: 0 is the service entrance, 1 the priority, 2
		// fullscreen and 3 the third-party player switch.
		switch (this.itemId) {
		case 0:
			TextView textView = (TextView) this.activity.findViewById(R.id.setting_system_entrance_value_tv);
			// Saving sits inside the null check, so with no text view on screen the choice is not
			// stored.
			if (textView != null) {
				serviceItem = (ServiceItem) this.activity.serviceList.get(position);
				textView.setText(serviceItem.getName());
				PlayerSettings.putString(this.activity.getApplication(), this.activity.getString(R.string.setting_service_entrance_key), serviceItem.getAddress());
			}
			break;
		case 1:
			TextView textView2 = (TextView) this.activity.findViewById(R.id.ssetting_system_priority_value_tv);
			if (textView2 != null) {
				textView2.setText(this.activity.priorityEntries[position]);
				// The row index itself is stored as a string; picking the third row stores "2".
				PlayerSettings.putString(this.activity.getApplication(), this.activity.getString(R.string.setting_systemconfig_priority_key),
						position + "");
			}
			break;
		case 2:
			TextView textView3 = (TextView) this.activity.findViewById(R.id.setting_player_fullscreen_switch_tv);
			if (textView3 != null) {
				// Row 0 turns fullscreen off and shows the off label; any other row turns it on.
				if (position == 0) {
					textView3.setText("已关闭");
					PlayerSettings.putBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_videoplayer_fullscreen_key), false);

				} else {
					textView3.setText("已开启");
					PlayerSettings.putBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_videoplayer_fullscreen_key), true);
				}
			}
			break;
		case 3:
			TextView textView4 = (TextView) this.activity.findViewById(R.id.setting_player__videoplayer_switch_tv);
			if (textView4 != null) {
				textView4.setText(this.activity.decodeModes[position]);
				// Row 0 stores false for the third-party player key and every other row stores
				// true, while the label comes from decodeModes at the same index.
				if (position == 0) {
					PlayerSettings.putBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
				} else {
					PlayerSettings.putBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
				}
			}
			break;
		}
	}
}
