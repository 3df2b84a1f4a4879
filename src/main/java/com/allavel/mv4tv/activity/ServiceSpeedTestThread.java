package com.allavel.mv4tv.activity;

import android.widget.ListView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiPaths;
import com.allavel.mv4tv.data.ApiPaths.ServiceItem;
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
			ServiceItem item = this.activity.serviceList
					.get(i);
			String address = item.getAddress();

			// An entry with a blank address falls back to the default address.
			if (((address == null) || (address.trim().length() == 0))) {
				address = this.activity.instance.getString(R.string.setting_entrance_default);
			}
			ApiPaths.init(this.activity.getApplication());
			String host = ApiPaths.resolveHost(address);
			ApiPaths.init(this.activity.getApplication());
			double latency = ApiPaths.measureLatency(host);
			DecimalFormat format = new DecimalFormat("#.00");
			// Rounds to two decimals by formatting and parsing back, e.g. 12.3456 becomes "12.35"
			// and then 12.35.
			double average = Double.parseDouble(format.format(latency));
			DebugLog.logVerbose("SettingDetailActivity",
					"average================" + average);
			item.setLatency(average);

			// A positive latency gives status 2; zero or a negative value gives -1.
			if (average > 0)
				item.setStatus(2);
			else {
				item.setStatus(-1);
			}
			// Views may only be touched on the UI thread, so the list refresh is posted there
			// after every entry.
			activity.runOnUiThread(new SpeedTestUpdateRunnable(this));
		}
	}
}
