/*
 * Builds and shows the cache-clear confirmation dialog on the UI thread, wiring OK to
 * CacheClearConfirmListener and cancel to CacheClearCancelListener, with the owning click
 * listener's activity as the dialog's context.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;

import com.allavel.mv4tv.R;

final class CacheClearConfirmRunnable implements Runnable {
	final CacheClearClickListener owner;

	CacheClearConfirmRunnable(
			CacheClearClickListener paramCacheClearClickListener) {
		this.owner = paramCacheClearClickListener;

	}

	@Override
	public final void run() {
		new AlertDialog.Builder(this.owner.activity).setTitle("确定要清空缓存？")
				.setPositiveButton(R.string.str_ok, new

				CacheClearConfirmListener(this))
				.setNegativeButton(R.string.str_cancel, new

				CacheClearCancelListener(this)).create().show();
	}
}
