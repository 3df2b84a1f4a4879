/*
 * Handles the cancel button of the cache-clear confirmation dialog by doing nothing, so the dialog
 * just closes and nothing is cleared.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

final class CacheClearCancelListener implements DialogInterface.OnClickListener {
	final CacheClearConfirmRunnable owner;

	CacheClearCancelListener(
			CacheClearConfirmRunnable paramCacheClearConfirmRunnable) {
		this.owner = paramCacheClearConfirmRunnable;

	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
