// Stand-in for the API of the flvcat plug-in jar (kscat.jar); only the members the app calls.
package com.viewtoo.flvcat.entity;

public class FlvInfo {
	private String flvUrl;

	public String getFlvUrl() {
		return flvUrl;
	}
}
