/*
 * Posted by ServiceSpeedTestThread after each measured entry; it tells the list's adapter that
 * data changed so rows redraw with the new latency and status. The adapter must be an
 * ArrayAdapter.
 */
package com.allavel.mv4tv.activity;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

final class SpeedTestUpdateRunnable implements Runnable {
	final ServiceSpeedTestThread thread;

	SpeedTestUpdateRunnable(ServiceSpeedTestThread paramServiceSpeedTestThread) {
		this.thread = paramServiceSpeedTestThread;

	}

	@Override
	public final void run() {
		ListAdapter localListAdapter = this.thread.listView
				.getAdapter();

		if (localListAdapter != null) {
			((ArrayAdapter) localListAdapter).notifyDataSetChanged();
		}
	}
}
