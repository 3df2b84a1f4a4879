package com.allavel.mv4tv.activity;

import android.widget.ListView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiPaths;
import com.allavel.mv4tv.data.ApiPaths.LanguageItem;
import com.allavel.mv4tv.data.DebugLog;

import java.text.DecimalFormat;

/**
 * Measures latency for each service entry in list order and stops early once speedTestStopped
 * becomes true.
 */
final class ServiceSpeedTestThread extends Thread {
	final SettingDetailActivity activity;
	final ListView listView;

	ServiceSpeedTestThread(SettingDetailActivity paramSettingDetailActivity, ListView paramListView) {
		this.activity = paramSettingDetailActivity;
		this.listView = paramListView;

	}

	@Override
	public final void run() {
		super.run();
		// speedTestStopped is checked before each entry, so closing the dialog stops the test after the
		// current measurement.
		for (int i = 0; (i < this.activity.serviceList.size()) && (!this.activity.speedTestStopped); i++) {
			LanguageItem localLanguageItem = (LanguageItem) this.activity.serviceList
					.get(i);
			String str1 = localLanguageItem.getAddress();

			// An entry with a blank address falls back to the default address.
			if (((str1 == null) || (str1.trim().length() == 0))) {
				str1 = this.activity.instance.getString(R.string.setting_entrance_default);
			}
			ApiPaths.init(this.activity.getApplication());
			String str2 = ApiPaths.resolveHost(str1.toString());
			ApiPaths.init(this.activity.getApplication());
			double d = ApiPaths.measureLatency(str2);
			DecimalFormat localDecimalFormat = new DecimalFormat("#.00");
			// Rounds to two decimals by formatting and parsing back, e.g. 12.3456 becomes "12.35"
			// and then 12.35.
			double average = Double.parseDouble(localDecimalFormat.format(d));
			DebugLog.logVerbose("SettingDetailActivity",
					"average================" + average);
			localLanguageItem.setLatency(average);

			// A positive latency gives status 2; zero or a negative value gives -1.
			if (average > 0)
				localLanguageItem.setStatus(2);
			else {
				localLanguageItem.setStatus(-1);
			}
			// Views may only be touched on the UI thread, so the list refresh is posted there
			// after every entry.
			activity.runOnUiThread(new SpeedTestUpdateRunnable(this));
		}
	}
}
