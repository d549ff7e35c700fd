/*
 * Holds the details of one goods item as a plain mutable bean: each private field is read and
 * written through a matching getter and setter that store and return the value as given, with no
 * checks, parsing or copying. Prices, counts and states are kept as strings, while isCollect,
 * specStatus, isInnerBuyer and hasInnerCoupon are ints that read 0 until set. The three public
 * fields limitAmount, couponShow and tagPrice have no accessors and are read and written directly.
 */
package com.bm.yl.model;

public class GoodsDetail {

	private String goodsId;
	private String storeName;
	/**
	 * Kept by reference and null until setGoodsImageList is called.
	 */
	private String[] goodsImageList;
	private String gcId;

	private String xianshiGood;
	private String goodsImage;
	private String goodsState;
	private String newGood;
	/**
	 * The sale count is text, so sorting or summing needs parsing first; as strings, "9" sorts
	 * after "10".
	 */
	private String saleNum;

	private String gcName;
	private String specOpen;// 规格
	private String price;// 价格
	private String specName;
	private String goodsImageMore;

	private String specId;
	private String hotGood;
	private String typeId;
	private String storeId;
	private String goodsName;

	/**
	 * These ints read 0 when never set, so a 0 read back does not show whether a value was ever
	 * given.
	 */
	private int isCollect;
	private int specStatus;
	private int isInnerBuyer;
	private int hasInnerCoupon;
	/**
	 * Public with no accessor, so it is read and written directly; it starts at the int default of
	 * 0.
	 */
	public int limitAmount;

	/**
	 * These start as empty strings rather than null, so string methods can be called on them
	 * before any assignment.
	 */
	public String couponShow = "";
	public String tagPrice = "";

	private String promotionPrice; // 限时抢购的价格

	private String storeLogo;

	private String enjoyUrl;

	/**
	 * A String, unlike isCollect and the other int fields above, so it is compared as text.
	 */
	private String isBuyByXianshi;

	/**
	 * With price and promotionPrice there are three price strings, and any comparison among them
	 * must parse all three first.
	 */
	private String originalPrice;// 原价

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing to its elements changes this object.
	 */
	public String[] getGoodsImageList() {
		return goodsImageList;
	}

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show
	 * through getGoodsImageList.
	 */
	public void setGoodsImageList(String[] goodsImageList) {
		this.goodsImageList = goodsImageList;
	}

	public String getGcId() {
		return gcId;
	}

	public void setGcId(String gcId) {
		this.gcId = gcId;
	}

	public String getXianshiGood() {
		return xianshiGood;
	}

	public void setXianshiGood(String xianshiGood) {
		this.xianshiGood = xianshiGood;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsState() {
		return goodsState;
	}

	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}

	public String getNewGood() {
		return newGood;
	}

	public void setNewGood(String newGood) {
		this.newGood = newGood;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getGcName() {
		return gcName;
	}

	public void setGcName(String gcName) {
		this.gcName = gcName;
	}

	public String getSpecOpen() {
		return specOpen;
	}

	public void setSpecOpen(String specOpen) {
		this.specOpen = specOpen;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Stores the text unchanged; nothing checks that it parses as a number.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getGoodsImageMore() {
		return goodsImageMore;
	}

	public void setGoodsImageMore(String goodsImageMore) {
		this.goodsImageMore = goodsImageMore;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getHotGood() {
		return hotGood;
	}

	public void setHotGood(String hotGood) {
		this.hotGood = hotGood;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getSpecStatus() {
		return specStatus;
	}

	public void setSpecStatus(int specStatus) {
		this.specStatus = specStatus;
	}

	public int getIsInnerBuyer() {
		return isInnerBuyer;
	}

	public void setIsInnerBuyer(int isInnerBuyer) {
		this.isInnerBuyer = isInnerBuyer;
	}

	public int getHasInnerCoupon() {
		return hasInnerCoupon;
	}

	public void setHasInnerCoupon(int hasInnerCoupon) {
		this.hasInnerCoupon = hasInnerCoupon;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	/**
	 * No link between prices is kept: setting this leaves price and originalPrice as they were.
	 */
	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getEnjoyUrl() {
		return enjoyUrl;
	}

	public void setEnjoyUrl(String enjoyUrl) {
		this.enjoyUrl = enjoyUrl;
	}

	public String getIsBuyByXianshi() {
		return isBuyByXianshi;
	}

	public void setIsBuyByXianshi(String isBuyByXianshi) {
		this.isBuyByXianshi = isBuyByXianshi;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

}
