/*
 * Wraps one goods body string behind a getter and setter.
 */
package com.bm.yl.model;

public class ShowBody {

	private String goodsBody;

	public String getGoodsBody() {
		return goodsBody;
	}

	public void setGoodsBody(String goodsBody) {
		this.goodsBody = goodsBody;
	}

}
