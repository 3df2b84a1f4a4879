/*
 * Shows a short toast saying the cache cleanup finished, reaching the settings activity's
 * application context through the chain of owner fields; duration 0 is Toast.LENGTH_SHORT.
 */
package com.allavel.mv4tv.activity;

import android.widget.Toast;

final class CacheClearDoneRunnable implements Runnable {
	final CacheClearWorker owner;

	CacheClearDoneRunnable(
			CacheClearWorker paramCacheClearWorker) {
		this.owner = paramCacheClearWorker;

	}

	@Override
	public final void run() {
		Toast.makeText(this.owner.owner.owner.owner.activity
				.getApplicationContext(), "缓存清理完毕", 0).show();
	}
}
