/*
 * Public fields only: one shared goods entry whose memberList and shareorderGoods hold further
 * ShareGoods, so entries nest; both lists stay null until assigned.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class ShareGoods {
	public String orderSn;
	public String memberAvatar;
	public String memberNumber;
	public String memberName;
	public String goodsImage;
	public String goodsName;
	public String goodsPrice;
	public String state;
	public String saleNume;
	public String goodsNum;
	public String salePrice;
	public String buyerId;
	public ArrayList<ShareGoods> memberList;
	public ArrayList<ShareGoods> shareorderGoods;
}
