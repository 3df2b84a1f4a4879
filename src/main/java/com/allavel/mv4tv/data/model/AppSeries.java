/*
 * Series are built only through parse, since there are no setters; the getters then read what
 * parse stored. getReferer returns the same playUrl as getPlayUrl, both for the series and for
 * each part. getItems and getContentList return the same owned list.
 */
package com.allavel.mv4tv.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the home channel list: a series with its page URL and its parts.
 * Row keys: channelid (the grouping key), title, playurl (the page URL resolved through flvcat)
 * and contentlist, an array of parts {title, playurl}.
 */
public class AppSeries {

	private Long key;
	private String title;
	private String playUrl;
	private List<AppSeriesItem> items = new ArrayList<AppSeriesItem>();

	public static class AppSeriesItem {
		private String title;
		private String playUrl;

		public String getTitle() {
			return title;
		}
		public String getName() {
			return title;
		}
		public String getPlayUrl() {
			return playUrl;
		}
		public String getReferer() {
			return playUrl;
		}
	}

	/**
	 * Only channelid is required; a missing or non-numeric channelid throws JSONException. A
	 * missing title, playurl or contentlist leaves that field null or the list empty. Every
	 * contentlist element must be a JSON object, or getJSONObject throws and no series is
	 * returned.
	 */
	public static AppSeries parse(JSONObject json) throws JSONException {
		AppSeries series = new AppSeries();
		series.key = json.getLong("channelid");
		if (json.has("title"))
			series.title = json.getString("title");
		if (json.has("playurl"))
			series.playUrl = json.getString("playurl");
		if (json.has("contentlist")) {
			JSONArray parts = json.getJSONArray("contentlist");
			// Parts are appended in array order, so index i of getItems matches element i of
			// contentlist.
			for (int i = 0; i < parts.length(); i++) {
				JSONObject part = parts.getJSONObject(i);
				AppSeriesItem item = new AppSeriesItem();
				if (part.has("title"))
					item.title = part.getString("title");
				if (part.has("playurl"))
					item.playUrl = part.getString("playurl");
				series.items.add(item);
			}
		}
		return series;
	}

	public Long getKey() {
		return key;
	}
	public String getTitle() {
		return title;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public String getReferer() {
		return playUrl;
	}
	public List<AppSeriesItem> getItems() {
		return items;
	}
	public List<AppSeriesItem> getContentList() {
		return items;
	}
}
