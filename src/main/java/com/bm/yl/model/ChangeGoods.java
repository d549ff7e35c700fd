/*
 * Read-only data for goods offered on an exchange form. It holds the current spec's image, price
 * and stock, the quantity ordered, and the spec attribute groups in allSp.
 */
package com.bm.yl.model;

/**
 * 申请换货的商品
 */
public class ChangeGoods {
    private String goodsId;// 商品id
    private String storeId;// 店铺id
    private String specImg;// 规格图片
    private String specPrice;// 规格价格
    private String specStorage;// 规格库存
    private String orderGoodsNum;// 订单中的数量
    private GoodsAllSp[] allSp;// 规格属性

    /**
     * A String here, unlike the int limitAmount on CartGoods; public, with no accessors.
     */
    public String limitAmount;// 限购数量

    public String getGoodsId() {
        return goodsId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getSpecImg() {
        return specImg;
    }

    public String getSpecPrice() {
        return specPrice;
    }

    public String getSpecStorage() {
        return specStorage;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public GoodsAllSp[] getAllSp() {
        return allSp;
    }
}
