/*
 * Serializable bean for one singer, filled through setters. getName returns singer, getImageUrl
 * and getPhotoUrl both return singerPic, and getIndexKey returns firstLetter. letter, stype,
 * language, average and dr are write-only here.
 */
package com.allavel.mv4tv.data.model;

import java.io.Serializable;

/**
 * One singer of the singer lists; passed between screens as an intent extra.
 */
public class SingerItem implements Serializable {

	/**
	 * A fixed id, so serialized instances only stay readable by another build while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String singer;
	private String singerPic;
	private String firstLetter;
	private String letter;
	private int stype;
	private int language;
	private int average;
	private int dr;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getImageUrl() {
		return singerPic;
	}
	public String getPhotoUrl() {
		return singerPic;
	}
	public void setSingerPic(String singerPic) {
		this.singerPic = singerPic;
	}
	public String getIndexKey() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public void setStype(int stype) {
		this.stype = stype;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public void setAverage(int average) {
		this.average = average;
	}
	public void setDr(int dr) {
		this.dr = dr;
	}
}
