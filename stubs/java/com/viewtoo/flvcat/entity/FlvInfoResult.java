// Stand-in for the API of the flvcat plug-in jar (kscat.jar); only the members the app calls.
package com.viewtoo.flvcat.entity;

import java.util.List;

public class FlvInfoResult {
	private List<FlvInfo> flvInfoList;
	private int fileType;
	private int isRealfilepath;
	private String referer;
	private int videotype;
	private int valid;
	private long resulttime;

	public List<FlvInfo> getFlvInfoList() {
		return flvInfoList;
	}
	public int getFileType() {
		return fileType;
	}
	public int getIsRealfilepath() {
		return isRealfilepath;
	}
	public String getReferer() {
		return referer;
	}
	public int getVideotype() {
		return videotype;
	}
	public int getValid() {
		return valid;
	}
	public long getResulttime() {
		return resulttime;
	}
}
