/*
 * Holds one store's listing data: name, main business, id, counts, auth mark, logo and state.
 * Every field is a private string with a plain getter and setter that check nothing.
 */
package com.bm.yl.model;

public class Store {
	private String storeName;// 店铺名称
	private String storeZy;// 主营
	/**
	 * goodsNum, saleNum and classNum are strings, so "10" sorts before "9" as text;
	 * Integer.parseInt gives numeric values but throws NumberFormatException on null or non-digit
	 * text.
	 */
	private String goodsNum;// 商品数量
	private String storeId;// 店铺id
	private String saleNum;// 销售量
	private String storeAuth;// 认证标识
	private String storeLogo;// logo图片
	private String classNum;
	/**
	 * storeState and storeAuth are strings with no fixed set of values here and are null until
	 * set.
	 */
	private String storeState;// 店铺状态

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreZy() {
		return storeZy;
	}

	public void setStoreZy(String storeZy) {
		this.storeZy = storeZy;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getStoreAuth() {
		return storeAuth;
	}

	public void setStoreAuth(String storeAuth) {
		this.storeAuth = storeAuth;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getClassNum() {
		return classNum;
	}

	public void setClassNum(String classNum) {
		this.classNum = classNum;
	}

	public String getStoreState() {
		return storeState;
	}

	public void setStoreState(String storeState) {
		this.storeState = storeState;
	}

}
