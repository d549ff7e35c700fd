/*
 * Read-only data for the chosen spec. Id and stock are ints, so stock can be compared with a
 * quantity directly, while both prices are Strings and need parsing before any arithmetic.
 */
package com.bm.yl.model;

/**
 * 选中规格的信息
 */
public class GoodsSpec {
    private int specId;// 规格id
    private String specGoodsPrice;// 规格价格
    private int specGoodsStorage;// 规格库存
    private String promotionPrice;// 促销价格

    public int getSpecId() {
        return specId;
    }

    public String getSpecGoodsPrice() {
        return specGoodsPrice;
    }

    public int getSpecGoodsStorage() {
        return specGoodsStorage;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }
}
