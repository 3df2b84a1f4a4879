/*
 * Holds one process-wide SiteConfigList, downloaded from the URL in the siteConfigUrl string
 * resource. The download is parsed with android.sax listeners that all share a single working
 * list. The constructor downloads at once, getSiteConfigs downloads again while no valid list is
 * held, and getSiteName looks up a site's display name by its code. A parse or validation failure
 * leaves any previously loaded list in place.
 */
package com.allavel.mv4tv.data;

import android.app.Application;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.http.KsHttpClient;

import java.io.InputStream;
import java.util.ArrayList;

public final class ConfigManager {

	private static String TAG = "SystemConfigs";
	
	// Singleton object
	private static ConfigManager instance = null;

	private SiteConfigList siteConfigs = null;

	private Application application = null;
	
	private ConfigManager(Application application) {
		this.application = application;
		loadConfigs();
	}

	/**
	 * Creates the instance, and so downloads the configs, on the first call only. Later calls
	 * ignore their argument.
	 */
	public static ConfigManager getInstance(Application application) {
		if (instance == null) {
			instance = new ConfigManager(application);
		}
		return instance;
	}
	
	/**
	 * Returns the fallback label for a blank code, a missing list, or a code that matches no site.
	 * When several sites share a code, the first one in the list wins.
	 */
	public static String getSiteName(Application application, String code) {
		String siteName = "其他";
		try {
			if (code==null || code.trim().length()==0)
				return siteName;
			ConfigManager configManager = ConfigManager.getInstance(application);
			if (configManager==null)
				return siteName;
			
			SiteConfigList siteConfigList = configManager.getSiteConfigs();
			if (siteConfigList==null)
				return siteName;
			
			ArrayList<SiteConfigList.SiteConfig> _sites = siteConfigList.getSites();
			if (_sites==null || _sites.size()==0)
				return siteName;
			
			for (SiteConfigList.SiteConfig _site:_sites) {
				if (_site.code.equals(code))
					return _site.name;
			}
		} catch (Exception e) {
			return siteName;
		}
		return siteName;
	}
	
	/**
	 * Parse the site configuration XML from a stream
	 * @param in
	 * @return whether valid site configurations were read
	 */
	private boolean parseSiteConfigs(InputStream in) {
		
		// Every listener receives the same tmpList. The start listener appends an empty SiteConfig
		// for each site element, and the field listeners fill whichever entry is currently last.
		SiteConfigList tmpSiteConfigs = new SiteConfigList();
		
		RootElement root = new RootElement("DOCUMENT");
		
		final ArrayList<SiteConfigList.SiteConfig> tmpList = new ArrayList<SiteConfigList.SiteConfig>();
		Element sitesElement = root.getChild("sites");
		
		Element singleSiteElement = sitesElement.getChild("site");
		singleSiteElement.setStartElementListener(new SiteStartListener(this, tmpList, tmpSiteConfigs));
		singleSiteElement.setEndElementListener(new SiteEndListener(this));
		singleSiteElement.getChild("code").setEndTextElementListener(new SiteCodeListener(this, tmpList));
		singleSiteElement.getChild("name").setEndTextElementListener(new SiteNameListener(this, tmpList));
		singleSiteElement.getChild("referer").setEndTextElementListener(new SiteRefererListener(this, tmpList));
		singleSiteElement.getChild("filetype").setEndTextElementListener(new SiteFiletypeListener(this, tmpList));
		singleSiteElement.getChild("bitratelevel").setEndTextElementListener(new SiteBitrateListener(this, tmpList));
		// Only match elements nested inside urlrules become URL rules, and each one adds a single
		// prefix.
		singleSiteElement.getChild("urlrules").getChild("match").setEndTextElementListener(new SiteUrlRuleListener(this, tmpList));
	
		try {
			Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		boolean result = true;
		if (tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				SiteConfigList.SiteConfig config = tmpList.get(i);
				// all fields of the config should not be null
				if (config.code==null || config.filetype==null || config.urlRules.size()==0) {
					result = false;
					break;
				}
			}
			if (result) {
				siteConfigs = tmpSiteConfigs;
				siteConfigs.setSites(tmpList);
				return true;
			} else {
				return false;
			}
		} else {
			// A document with no site elements also counts as a failure.
			result = false;
		}
		return result;
	}
	
	/**
	 * Download the site configurations and parse them
	 * @return whether the configurations were loaded
	 */
	private boolean loadConfigs() {
		
		boolean ret = false;
		
		try {
			String configUrl = application.getString(R.string.siteConfigUrl);
			AppLog.logVerbose(TAG, "get configs from " + configUrl);
			InputStream in = KsHttpClient.openStreamWithoutContext(configUrl);
			ret = parseSiteConfigs(in);
			// parseSiteConfigs catches its own parse errors, so only a failure before it returns
			// can skip this close.
			if (in != null)
				in.close();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}

	
	/**
	 * Get the site configurations. If they are not present, get them.
	 * @return
	 */
	public final SiteConfigList getSiteConfigs() {
		// Every call made while siteConfigs is null triggers a new blocking download.
		if (siteConfigs == null) {
			// download
			loadConfigs();
		}
		return siteConfigs;
	}
}
