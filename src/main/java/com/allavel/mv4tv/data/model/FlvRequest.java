/*
 * Mutable pair of a page URL and an int quality value hd, set and read through plain accessors.
 */
package com.allavel.mv4tv.data.model;

/**
 * A page URL to resolve and the quality asked for.
 */
public class FlvRequest {

	private String url;
	private int hd;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getHd() {
		return hd;
	}
	public void setHd(int hd) {
		this.hd = hd;
	}
}
