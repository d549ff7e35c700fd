/*
 * Holds one show post as a plain mutable record: the posting member, title, text and pictures, its
 * topic, counters, and the linked goods and store. Each field is private with a getter and setter
 * that store the value unchanged. Counts such as talkCount and pradeNum are strings, while
 * goodsState and goodsShow are ints defaulting to 0.
 */
package com.bm.yl.model;

public class SellerShow {

	private String memberName;
	private String showTitle;
	private String showId;
	private String goodsImg;
	private String memberAvator;
	private String topicName;
	/**
	 * talkCount and pradeNum are strings, so comparing two counts as text puts "10" before "9";
	 * parse them with Integer.parseInt to compare or add numerically.
	 */
	private String talkCount;
	private String pradeNum;
	private String topicId;
	private String memberId;

	private String storeId;
	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String createTime;
	/**
	 * isPrade and top are strings rather than booleans, so their flag values are whatever the code
	 * that fills them puts in.
	 */
	private String isPrade;
	private String showContext;

	
	/**
	 * Both default to 0 when unset, which cannot be told apart from an explicit 0.
	 */
	private int goodsState;
	private int goodsShow;
	private String top;

	public String getShowContext() {
		return showContext;
	}

	public void setShowContext(String showContext) {
		this.showContext = showContext;
	}

	/**
	 * The getter returns and the setter stores this same array reference, so edits to the array
	 * elsewhere show here; null until set.
	 */
	private String[] showPic;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getMemberAvator() {
		return memberAvator;
	}

	public void setMemberAvator(String memberAvator) {
		this.memberAvator = memberAvator;
	}

	/**
	 * Returns goodsImg as stored, a single string independent of showPic.
	 */
	public String getGoodsImg() {

		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getPradeNum() {
		return pradeNum;
	}

	public void setPradeNum(String pradeNum) {
		this.pradeNum = pradeNum;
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

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getIsPrade() {
		return isPrade;
	}

	public void setIsPrade(String isPrade) {
		this.isPrade = isPrade;
	}
	
	public int getGoodsState() {
		return goodsState;
	}

	public void setGoodsState(int goodsState) {
		this.goodsState = goodsState;
	}

	public int getGoodsShow() {
		return goodsShow;
	}

	public void setGoodsShow(int goodsShow) {
		this.goodsShow = goodsShow;
	}


	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getShowPic() {
		return showPic;
	}

	public void setShowPic(String[] showPic) {
		this.showPic = showPic;
	}

}
