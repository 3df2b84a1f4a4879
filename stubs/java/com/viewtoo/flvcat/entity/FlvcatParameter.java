// Stand-in for the API of the flvcat plug-in jar (kscat.jar); only the members the app calls.
package com.viewtoo.flvcat.entity;

public class FlvcatParameter {
	private int hd;
	private String pageUrl;
	private String sourceCode;

	public void setHd(int hd) {
		this.hd = hd;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
}
