/*
 * Groups four lists of Goods, each behind its own getter and setter and null until set, plus three
 * public String fields read and written directly.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class HomeRecommend {

	private ArrayList<Goods> newRecommendList;

	private ArrayList<Goods> weekRecommendList;

	private ArrayList<Goods> totalLikeList;// 爱心人气

	private ArrayList<Goods> hotRecommendList;

	/**
	 * Public, with no accessors and no initializer, so it reads null until assigned, unlike the
	 * empty-string defaults in GoodsDetail.
	 */
	public String activityNew;

	public String activityHot;

	public String activityGood;

	public ArrayList<Goods> getNewRecommendList() {
		return newRecommendList;
	}

	public void setNewRecommendList(ArrayList<Goods> newRecommendList) {
		this.newRecommendList = newRecommendList;
	}

	public ArrayList<Goods> getWeekRecommendList() {
		return weekRecommendList;
	}

	public void setWeekRecommendList(ArrayList<Goods> weekRecommendList) {
		this.weekRecommendList = weekRecommendList;
	}

	public ArrayList<Goods> getTotalLikeList() {
		return totalLikeList;
	}

	public void setTotalLikeList(ArrayList<Goods> totalLikeList) {
		this.totalLikeList = totalLikeList;
	}

	public ArrayList<Goods> getHotRecommendList() {
		return hotRecommendList;
	}

	public void setHotRecommendList(ArrayList<Goods> hotRecommendList) {
		this.hotRecommendList = hotRecommendList;
	}

}
