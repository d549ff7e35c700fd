/*
 * Holds one store block of the shopping cart: the store id and name, a coupon flag compared as the
 * string "1", and the list of cart goods.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 购物车中的一个店铺
 */
public class ShopCart {
    private String storeId;// 店铺id
    private String storeName;// 店铺名称
    private String isCoupon;// 1为有优惠券
    private ArrayList<CartGoods> elandCartGoods;// 店铺中的商品

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public ArrayList<CartGoods> getElandCartGoods() {
        return elandCartGoods;
    }
}
