/*
 * Handles a tap on a row of the service-entrance list dialog: it stops the speed test, forces the
 * dialog's mShowing flag and dismisses it, then shows the chosen entry's name and stores its
 * address under the entrance setting key.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiPaths.ServiceItem;
import com.allavel.mv4tv.data.PlayerSettings;

import java.lang.reflect.Field;

final class EntranceItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingDetailActivity activity;
	final AlertDialog alertDialog;

	EntranceItemClickListener(SettingDetailActivity paramSettingDetailActivity, AlertDialog paramAlertDialog) {
		this.activity = paramSettingDetailActivity;
		this.alertDialog = paramAlertDialog;

	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Setting speedTestStopped to true ends the speed-test loop in ServiceSpeedTestThread, which runs
		// only while speedTestStopped is false.
		this.activity.speedTestStopped = true;
		Field field;
		try {
			field = this.alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使dismiss()能关闭对话框
			field.set(this.alertDialog, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.alertDialog.dismiss();
		// position indexes serviceList directly, so the list rows must be in serviceList order.
		TextView textView = (TextView) this.activity
				.findViewById(R.id.setting_system_entrance_value_tv);
		if (textView != null) {
			textView.setText(((ServiceItem) this.activity.serviceList.get(position)).getName());
		}
		// Unlike EntranceOptionSelectListener, the address is saved even when the text view is
		// missing, and the activity rather than the application is passed as context.
		PlayerSettings.putString(this.activity, this.activity.getString(R.string.setting_service_entrance_key),
				((ServiceItem) this.activity.serviceList.get(position)).getAddress());

	}
}
