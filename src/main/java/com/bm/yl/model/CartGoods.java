/*
 * Serializable cart line. It holds the cart, goods, spec and store ids, display text and image,
 * quantity, price and stock. Most values are Strings; the coupon and invalid flags and limitAmount
 * are ints. Setters cover the fields a caller rewrites locally, such as quantity, spec text and
 * prices.
 */
package com.bm.yl.model;

import java.io.Serializable;

/**
 * 购物车中的商品
 */
public class CartGoods implements Serializable {
    private String cartId;// 购物车id
    private String goodsId;// 商品id
    private String goodsName;// 商品名称
    private String goodsImage;// 商品图片
    private String specId;// 规格id
    private String specInfo;// 规格描述
    private String storeId;// 店铺id
    private String storeName;// 店铺名称
    /**
     * Quantity, prices and stock are Strings, so any arithmetic on them needs parsing first, e.g.
     * "2" and "19.90".
     */
    private String goodsNum;// 购买数量
    private String specGoodsPrice;// 规格价格
    private String promotionPrice;// 促销价格
    private String specGoodsStorage;// 规格库存
    /**
     * A String code, so compare it against "0", "1" or "2", not ints.
     */
    private String isBuyByXianshi;// 限时抢购状态：0正常 1已抢购过 2抢购中
    private int hasInnerCoupon;// 1为有内购券
    private int isInvalid;// 0为已下架，否则为缺货

    /**
     * Public and assigned directly, with no accessors; as an int it reads 0 until something sets
     * it.
     */
    public int limitAmount;// 限购数量

    public String getCartId() {
        return cartId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getSpecId() {
        return specId;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getSpecGoodsPrice() {
        return specGoodsPrice;
    }

    public void setSpecGoodsPrice(String specGoodsPrice) {
        this.specGoodsPrice = specGoodsPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getSpecGoodsStorage() {
        return specGoodsStorage;
    }

    public String getIsBuyByXianshi() {
        return isBuyByXianshi;
    }

    public int getHasInnerCoupon() {
        return hasInnerCoupon;
    }

    public void setHasInnerCoupon(int hasInnerCoupon) {
        this.hasInnerCoupon = hasInnerCoupon;
    }

    public int getIsInvalid() {
        return isInvalid;
    }
}
