/*
 * Mutable bean for one listed video, filled through setters, with several getters that are aliases
 * over the same field. getTitle returns assetName, not title; title is read only through
 * getSpecialTitle. The static decode is a helper for callers and is never applied by the setters.
 */
package com.allavel.mv4tv.data.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One video of a rank, special or search list. The site code comes as resourcescode from the JSON
 * lists and as reservedstr2 from the Solr docs; both are kept in resourcesCode.
 */
public class RankItem {

	private int index;
	private long id;
	/**
	 * Read by getName, getSongName and getTitle.
	 */
	private String assetName;
	private String assetCode;
	/**
	 * Read back only through getKeyword.
	 */
	private String playUrl;
	private String singer;
	/**
	 * Written by setTitle but read only by getSpecialTitle.
	 */
	private String title;
	/**
	 * Written by both setResourcesCode and setReservedStr2, so whichever runs last wins. Read by
	 * getSite, getSource, getSiteId and getCode.
	 */
	private String resourcesCode;
	/**
	 * Read back through getImageUrl.
	 */
	private String oplusPhoto;
	/**
	 * reservedStr1 through reservedInt1 have setters but no getters in this class.
	 */
	private String reservedStr1;
	private long lastModifyStamp;
	private long count;
	private int topSort;
	private int type;
	private long createTime;
	private long lastModify;
	private int language;
	private int reservedInt1;

	/**
	 * Reverses the URL encoding of a text field of the rank list.
	 */
	public static String decode(String value) {
		if (value == null)
			return null;
		try {
			// Turns "+" into a space and %XX escapes into bytes, so "a+b%20c" gives "a b c". A
			// malformed escape such as a lone "%" makes URLDecoder throw IllegalArgumentException,
			// which is not caught here.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return assetName;
	}
	public String getSongName() {
		return assetName;
	}
	/** The name the players show (sent as the "assetName" extra). */
	public String getTitle() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/** The title of the special the item was listed in. */
	public String getSpecialTitle() {
		return title;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public String getKeyword() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getSinger() {
		return singer;
	}
	public String getSingerName() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getSite() {
		return resourcesCode;
	}
	public String getSource() {
		return resourcesCode;
	}
	public String getSiteId() {
		return resourcesCode;
	}
	public String getCode() {
		return resourcesCode;
	}
	public void setResourcesCode(String resourcesCode) {
		this.resourcesCode = resourcesCode;
	}
	public void setReservedStr2(String reservedStr2) {
		this.resourcesCode = reservedStr2;
	}
	public String getImageUrl() {
		return oplusPhoto;
	}
	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}
	public void setReservedStr1(String reservedStr1) {
		this.reservedStr1 = reservedStr1;
	}
	public void setLastModifyStamp(long lastModifyStamp) {
		this.lastModifyStamp = lastModifyStamp;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setTopSort(int topSort) {
		this.topSort = topSort;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public void setReservedInt1(int reservedInt1) {
		this.reservedInt1 = reservedInt1;
	}
}
