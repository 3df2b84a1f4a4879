/*
 * Starts KSAboutActivity with an explicit intent built from the application context, launched from
 * the settings activity so it opens in that activity's task.
 */
package com.allavel.mv4tv.activity;

import android.content.Intent;

final class OpenAboutActivityRunnable implements Runnable {
	final AboutClickListener owner;

	OpenAboutActivityRunnable(AboutClickListener paramAboutClickListener) {
		this.owner = paramAboutClickListener;

	}

	@Override
	public final void run() {
		Intent localIntent = new Intent();
		localIntent.setClass(
				this.owner.activity.getApplicationContext(),
				KSAboutActivity.class);
		this.owner.activity.startActivity(localIntent);
	}
}
