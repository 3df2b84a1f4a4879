/*
 * Shows a long toast telling the user the version update check was submitted and to wait, using
 * the click listener's activity as context.
 */
package com.allavel.mv4tv.activity;

import android.widget.Toast;

final class VersionCheckToastRunnable implements Runnable {
	final CacheVersionCheckClickListener owner;

	VersionCheckToastRunnable(
			CacheVersionCheckClickListener paramCacheVersionCheckClickListener) {
		this.owner = paramCacheVersionCheckClickListener;

	}

	@Override
	public final void run() {
		Toast.makeText(this.owner.activity, "版本更新检查已提交，请稍候...", Toast.LENGTH_LONG)
				.show();
	}
}
