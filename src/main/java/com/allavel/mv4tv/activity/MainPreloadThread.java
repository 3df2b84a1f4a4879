/*
 * Background thread that prepares configuration for MainActivity: it obtains the ConfigManager
 * singleton with the application context, then has ConfigRegistry load its items.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;

final class MainPreloadThread extends Thread {
	final MainActivity mainActivity;

	MainPreloadThread(MainActivity mainactivity) {
		mainActivity = mainactivity;
	}

	@Override
	public final void run() {
		ConfigManager.getInstance(mainActivity.getApplication());
		ConfigRegistry.getInstance().loadItems(mainActivity.self);
	}
}
