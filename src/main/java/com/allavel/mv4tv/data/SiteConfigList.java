/*
 * Keeps the parsed site list plus per-filetype buckets that setSites rebuilds. It answers two
 * questions from them: which numeric format a URL maps to, found by prefix-matching each site's
 * rules, and which query string selects the mp4 sites.
 */
package com.allavel.mv4tv.data;

import java.util.ArrayList;

public final class SiteConfigList {

	static String TAG = "SiteConfigs";
	
	/**
	 * Non-static inner class, so each instance needs an enclosing SiteConfigList, as in config.new
	 * SiteConfig(). urlRules is never null.
	 */
	public final class SiteConfig {
		String code = null;
		String name = null;
		String filetype = null;
		int refererFlag = 0;
		int bitrateLevel = 0;
		ArrayList<String> urlRules = null;

		public SiteConfig() {
			urlRules = new ArrayList<String>();
		}
	}

	// We keep a list of all sites along with an array to keep a list of sites
	// for each filetype
	ArrayList<SiteConfig> sites = new ArrayList<SiteConfig>();
	/**
	 * These buckets are filled only by setSites, which clears them first.
	 */
	ArrayList<SiteConfig> mp4Sites = new ArrayList<SiteConfig>();
	ArrayList<SiteConfig> flvSites = new ArrayList<SiteConfig>();
	ArrayList<SiteConfig> m3u8Sites = new ArrayList<SiteConfig>();
	ArrayList<SiteConfig> flvSdSites = new ArrayList<SiteConfig>();
	ArrayList<SiteConfig> mp4SdSites = new ArrayList<SiteConfig>();
	ArrayList<SiteConfig> webpageSites = new ArrayList<SiteConfig>();

	/**
	 * Find the format for the url
	 * @param url
	 * @return the format code of the first matching site, or -1 if none matches
	 */
	public final int getFormatCode(String url) {

		SiteConfig inconfig = null;

		if (sites == null)
			return -1;

		if (url == null || url.trim().length() == 0) {
			inconfig = null;
		} else {
			boolean match = false;
			int sitesize = sites.size();
			// Sites are tried in list order, and a site matches when the URL starts with any of
			// its rules. The first matching site decides, even if a later site has a longer
			// prefix.
			for (int i = 0; i < sitesize; i++) {
				inconfig = sites.get(i);
				
				int rulesize = inconfig.urlRules.size();
				for (int j = 0; j < rulesize; j++) {
					boolean rulematch = url.startsWith(inconfig.urlRules.get(j));
					if (rulematch) {
						match = true;
						break;
					}
				}
				if (match)
					break;
			}
			if (!match) {
				inconfig = null;
			}
		}
		
		if (inconfig == null) {
			// Not found in configurations
			return -1;
		}

		String filetype = inconfig.filetype;

		// multiple filetypes
		if (filetype.contains(",")) {
			// Only the first comma-separated filetype counts. For example, "sd_mp4,flv" gives
			// "sd_mp4" and so code 4.
			String filetypes[] = filetype.split(",");
			if (filetypes != null && filetypes.length > 0) {
				filetype = filetypes[0];
			}
		}

		if (filetype.equals("mp4")) {
			return 1;
		} else if (filetype.equals("sd_mp4")) {
			return 4;
		} else if (filetype.equals("flv")) {
			return 0;
		} else if (filetype.equals("sd_flv")) {
			return 3;
		} else if (filetype.equals("m3u8") || filetype.equals("m3u")) {
			return 2;
		} else if (filetype.equals("sd_m3u") || filetype.equals("sd_m3u8")) {
			return 5;
		} else if (filetype.equals("rmvb")) {
			return 6;
		} else {
			return -1;
		}
	}

	/**
	 * @return A query string to search by, built from the mp4 sites up to
	 *         the first "openv" site.
	 */
	public final String getPlayableSourcesQuery() {

		int sitesize = mp4Sites.size();
		String urlStr = "fq=";

		// first becomes true after the first clause is added, and later clauses are joined with
		// +OR+. Codes a and b give fq=reservedstr2%3A%28a%29+OR+reservedstr2%3A%28b%29, while no
		// mp4 sites give just fq=.
		boolean first = false;
		for (int i = 0; i < sitesize; i++) {
			SiteConfig siteconfig = mp4Sites.get(i);
			
			// Sites after the first code containing "openv" are left out, so the order of the list
			// matters.
			if (siteconfig.code.contains("openv")) {
				break;
			}
			
			if (first) {
				urlStr += "+OR+" + "reservedstr2%3A%28" + siteconfig.code + "%29";
			} else {
				first = true;
				urlStr += "reservedstr2%3A%28" + siteconfig.code + "%29";
			}
		}
		AppLog.logVerbose(TAG, "playable sources string is " + urlStr);
		return urlStr;
	}

	public final void setSites(ArrayList<SiteConfig> sites) {
		mp4Sites.clear();
		// All sites
		this.sites = sites;
		// Sites by media type
		flvSites.clear();
		m3u8Sites.clear();
		flvSdSites.clear();
		mp4SdSites.clear();
		webpageSites.clear();

		int sitesize = this.sites.size();

		for (int i = 0; i < sitesize; i++) {
			SiteConfig site = this.sites.get(i);
			// Buckets use substring tests, so one site can land in several of them. "sd_mp4" is
			// added to both mp4Sites and mp4SdSites, and a plain "m3u" reaches no bucket.
			if (site.filetype.contains("mp4")) {
				mp4Sites.add(site);
			}
			if (site.filetype.contains("flv")) {
				flvSites.add(site);
			}
			if (site.filetype.contains("m3u8")) {
				m3u8Sites.add(site);
			}
			if (site.filetype.contains("sd_flv")) {
				flvSdSites.add(site);
			}
			if (site.filetype.contains("sd_mp4")) {
				mp4SdSites.add(site);
			}
			if (site.filetype.contains("webpage")) {
				webpageSites.add(site);
			}
		}
	}

	public final ArrayList<SiteConfig> getSites() {
		return sites;
	}

}
