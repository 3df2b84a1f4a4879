/*
 * Mutable holder for one channel, with an owned series list that starts empty and is filled
 * through getSeriesList. getId and getName read channelId and channelName. programId and index
 * have setters but no getters in this class.
 */
package com.allavel.mv4tv.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One home channel: the series of the channel list rows that share a key.
 */
public class AppCategory {

	private int channelId;
	private String channelName;
	private long programId;
	private int index;
	private List<AppSeries> seriesList = new ArrayList<AppSeries>();

	public int getId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getName() {
		return channelName;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setProgramId(long programId) {
		this.programId = programId;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public List<AppSeries> getSeriesList() {
		return seriesList;
	}
}
