/*
 * Describes one goods line of an order: what was bought, in which spec and quantity, and whether
 * it can still be exchanged or evaluated. Ids, names and the price are strings, while counts, spec
 * ids and flags are ints.
 */
package com.bm.yl.model;

/**
 * 订单中的商品
 */
public class OrderGoods {
    private String goodsId;// 商品id
    private String goodsName;// 商品名称
    private String goodsImage;// 商品图片
    private String goodsPrice;// 商品价格
    private String specInfo;// 规格描述
    private String storeId;// 店铺id
    private int goodsNum;// 购买数量
    private int specId;// 规格id
    private int recId;// 订单商品id
    /**
     * The three flags are ints, so checks compare numbers; for isChange and isEvaluate the value 0
     * is the actionable state, not a false.
     */
    private int specStatus;// 是否有规格
    private int isChange;// 0为可换货
    private int isEvaluate;// 0为未评价

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getSpecId() {
        return specId;
    }

    public int getRecId() {
        return recId;
    }

    public int getSpecStatus() {
        return specStatus;
    }

    public int getIsChange() {
        return isChange;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }
}
