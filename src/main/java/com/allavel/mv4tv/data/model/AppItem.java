/*
 * Plain bean for an app's identity, version and download details, filled through setters.
 * getDownloadUrl returns the value written by setApkUrl, and every other getter returns the field
 * its own setter writes.
 */
package com.allavel.mv4tv.data.model;

/**
 * An installable app: the update found by the update check, or the partner app of the home tab.
 */
public class AppItem {

	private long id;
	private String appName;
	private String packageName;
	private String versionName;
	/**
	 * An int, unlike the free-form versionName, so this is the field that orders versions
	 * numerically.
	 */
	private int versionCode;
	private String description;
	private String apkUrl;
	private String apkName;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDownloadUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getApkName() {
		return apkName;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
}
