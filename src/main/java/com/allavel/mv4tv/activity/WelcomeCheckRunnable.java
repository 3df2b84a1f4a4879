/*
 * When run, opens the main screen through goToMain unless the welcome activity's exitPressed flag
 * is set, so an exit press cancels the switch.
 */
package com.allavel.mv4tv.activity;

final class WelcomeCheckRunnable implements Runnable {
	final WelcomeActivity welcomeActivity;

	WelcomeCheckRunnable(WelcomeActivity welcomeactivity) {
		welcomeActivity = welcomeactivity;
	}

	@Override
	public final void run() {
		if (!welcomeActivity.exitPressed)
			welcomeActivity.goToMain();
	}
}
