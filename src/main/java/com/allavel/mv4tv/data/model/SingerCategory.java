/*
 * Mutable config entry filled by setters. getName and getTitle both return typeName, getImageResId
 * returns rankIcon, and getPosterResId returns rankIconAlt. index and smallPhoto have setters but
 * no getters.
 */
package com.allavel.mv4tv.data.model;

/**
 * One entry of the category config: type 1 is a singer group, type 2 a rank.
 */
public class SingerCategory {

	private int id;
	private long index;
	private int type;
	private String typeName;
	private String oplusPhoto;
	private String smallPhoto;
	private int rankIcon;
	private int rankIconAlt;

	public int getId() {
		return id;
	}
	/**
	 * Widens the int id to long, so it always equals getId.
	 */
	public long getCategoryId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIndex(long index) {
		this.index = index;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return typeName;
	}
	public String getTitle() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getOplusPhoto() {
		return oplusPhoto;
	}
	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}
	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}
	public int getImageResId() {
		return rankIcon;
	}
	public void setRankIcon(int rankIcon) {
		this.rankIcon = rankIcon;
	}
	public int getPosterResId() {
		return rankIconAlt;
	}
	public void setRankIconAlt(int rankIconAlt) {
		this.rankIconAlt = rankIconAlt;
	}
}
