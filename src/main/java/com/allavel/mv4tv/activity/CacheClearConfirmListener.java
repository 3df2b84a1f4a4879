/*
 * Handles the confirm button of the cache-clear dialog by starting a new thread that runs
 * CacheClearWorker, so the worker's job does not block the UI thread.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

final class CacheClearConfirmListener implements DialogInterface.OnClickListener {
	final CacheClearConfirmRunnable owner;

	CacheClearConfirmListener(
			CacheClearConfirmRunnable paramCacheClearConfirmRunnable) {
		this.owner = paramCacheClearConfirmRunnable;

	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		new Thread(new CacheClearWorker(this)).start();
	}
}
