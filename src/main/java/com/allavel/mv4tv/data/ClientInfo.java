package com.allavel.mv4tv.data;

/**
 * The site configuration of SiteConfigList under the name the search screen uses; ConfigManager
 * builds its site list as one.
 */
public final class ClientInfo extends SiteConfigList {

	public final String toQueryString() {
		return getPlayableSourcesQuery();
	}
}
