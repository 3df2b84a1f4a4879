/*
 * Singleton that fetches the channel list from ksLiveUrl on the first getChannelList call and
 * keeps it in memory for later calls.
 */
package com.allavel.mv4tv.data;

import com.allavel.mv4tv.data.model.AppCategory;

import java.util.List;

public final class HomeDataHelper {
	private static HomeDataHelper instance = null;
	private long lastLoadTime = 0L;
	String TAG = "HomeDataHelper";
	
	private List<AppCategory> channelList = null;
	
	private HomeDataHelper(){}
	
	public static HomeDataHelper getInstance()
	{
		if(instance==null)
			instance = new HomeDataHelper();
		
		return instance;
	}
	
	public final List<AppCategory> getChannelList(){
		// A null from the fetch leaves the field null, so the next call tries again.
		if (channelList == null) {
			channelList = EpgQueryHelper.getKsChannelList(UrlTemplates.ksLiveUrl);
			lastLoadTime = System.currentTimeMillis();
		}
		
		return channelList;
	}
}
