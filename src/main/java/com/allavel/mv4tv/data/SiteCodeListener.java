/*
 * Copies a code element's text, untrimmed, onto the most recently started site entry. Blank text
 * is skipped, and a later code element overwrites an earlier one.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteCodeListener implements EndTextElementListener {
	final ConfigManager owner;
	final ArrayList sites;

	SiteCodeListener(ConfigManager owner, ArrayList sites) {
		this.owner = owner;
		this.sites = sites;
	}

	@Override
	public void end(String body) {
		if (body==null || body.trim().equals(""))
			return;
		int siteSize = sites.size();
		if (siteSize > 0) {
			SiteConfigList.SiteConfig site = (SiteConfigList.SiteConfig)sites.get(siteSize - 1);
			site.code = body;
		}
	}
}
