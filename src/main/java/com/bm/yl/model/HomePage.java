/*
 * Groups lists of Adv, Limit and Coupon items in one holder, each behind its own getter and setter
 * and null until set.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class HomePage {

	private ArrayList<Adv> advlist;
	private ArrayList<Limit> xianshiList;// 限时抢购列表
	private ArrayList<Coupon> couponRecommendList;

	/**
	 * Returns the stored list itself, so caller edits change this holder.
	 */
	public ArrayList<Adv> getAdvlist() {
		return advlist;
	}

	public void setAdvlist(ArrayList<Adv> advlist) {
		this.advlist = advlist;
	}

	public ArrayList<Limit> getXianshiList() {
		return xianshiList;
	}

	public void setXianshiList(ArrayList<Limit> xianshiList) {
		this.xianshiList = xianshiList;
	}

	public ArrayList<Coupon> getCouponRecommendList() {
		return couponRecommendList;
	}

	public void setCouponRecommendList(ArrayList<Coupon> couponRecommendList) {
		this.couponRecommendList = couponRecommendList;
	}

}
