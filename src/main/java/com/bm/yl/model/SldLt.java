/*
 * Holds one item with a sort key, image, event code and value, and ids. categoryId and storeId are
 * public fields; the rest are private with accessors.
 */
package com.bm.yl.model;

public class SldLt {
	/**
	 * A string, so text order puts "10" before "9".
	 */
	private String sort;
	private String sldImg;
	/**
	 * An int code whose value travels separately as the string sldEventValue; unset it reads 0.
	 */
	private int sldEvent;
	private String sldEventValue;
	private String sldDetailId;
	public String categoryId;
	private String slId;
	public String storeId;

	public String getSldDetailId() {
		return sldDetailId;
	}

	public void setSldDetailId(String sldDetailId) {
		this.sldDetailId = sldDetailId;
	}

	public String getSlId() {
		return slId;
	}

	public void setSlId(String slId) {
		this.slId = slId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSldImg() {
		return sldImg;
	}

	public void setSldImg(String sldImg) {
		this.sldImg = sldImg;
	}

	public int getSldEvent() {
		return sldEvent;
	}

	public void setSldEvent(int sldEvent) {
		this.sldEvent = sldEvent;
	}

	public String getSldEventValue() {
		return sldEventValue;
	}

	public void setSldEventValue(String sldEventValue) {
		this.sldEventValue = sldEventValue;
	}
}
