/*
 * Appends an empty SiteConfig for each site start tag, created through the SiteConfigList that
 * will own it, so the field listeners have an entry to fill.
 */
package com.allavel.mv4tv.data;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SiteStartListener implements StartElementListener {
	final ConfigManager owner;
	final ArrayList sites;
	final SiteConfigList config;

	SiteStartListener(ConfigManager owner, ArrayList sites, SiteConfigList config) {
		this.owner = owner;
		this.sites = sites;
		this.config = config;
	}

	@Override
	public void start(Attributes attrs) {
		sites.add(config.new SiteConfig());
	}
}
