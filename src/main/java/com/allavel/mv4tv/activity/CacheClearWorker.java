/*
 * Deletes on whichever thread calls run(), then hands the done message back to the UI thread;
 * owner.owner.owner leads from the listener to the SettingDetailActivity.
 */
package com.allavel.mv4tv.activity;

import java.io.File;

/**
 * Clears the app's cache directory, where ImageLoader keeps its image files, then shows the done
 * toast on the UI thread.
 */
final class CacheClearWorker implements Runnable {
	final CacheClearConfirmListener owner;

	CacheClearWorker(CacheClearConfirmListener paramCacheClearConfirmListener) {
		this.owner = paramCacheClearConfirmListener;

	}

	@Override
	public final void run() {
		SettingDetailActivity activity = this.owner.owner.owner.activity;
		File[] files = activity.getCacheDir().listFiles();
		// listFiles returns null when the directory cannot be read, which skips deletion; only the
		// directory's direct entries are deleted.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		activity.runOnUiThread(new CacheClearDoneRunnable(this));
	}
}
