/*
 * Handles each site's closing tag with no action, since the field listeners have already filled
 * the entry.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class SiteEndListener implements EndElementListener {
	final ConfigManager owner;
	SiteEndListener(ConfigManager owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
	}
}
