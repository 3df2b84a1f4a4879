/*
 * Mutable holder that is filled field by field, for example by the SAX text listeners that set
 * referer and status code. Only urls, referer and the url type can be read back; the other fields
 * are write-only here.
 */
package com.allavel.mv4tv.data.model;

import java.util.ArrayList;

/**
 * The stream URLs that flvcat (or the plug-in) found for one page URL, with the values of its reply.
 */
public class FlvResult {

	/**
	 * Starts as an empty list. getUrls returns this list itself, so callers add to it in place,
	 * while setUrls replaces it.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private String pageUrl;
	private String referer;
	private String fileType;
	private int statusCode;
	/**
	 * setType and setUrlType both write this field, and getType and getSourceType both read it.
	 */
	private int urlType;
	private int videoType;
	private int realFilePath;
	private int valid;
	private long resultTime;

	public ArrayList<String> getUrls() {
		return urls;
	}
	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getReferer() {
		return referer;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	/** 1: play the address as it is, without resolving redirects. */
	public int getType() {
		return urlType;
	}
	public int getSourceType() {
		return urlType;
	}
	public void setType(int urlType) {
		this.urlType = urlType;
	}
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
	public void setRealFilePath(int realFilePath) {
		this.realFilePath = realFilePath;
	}
	public void setValid(int valid) {
		this.valid = valid;
	}
	public void setResultTime(long resultTime) {
		this.resultTime = resultTime;
	}
}
