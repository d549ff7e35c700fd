/*
 * Cart list payload: an int buyer flag, per-store groups of ShopCart, and a separate CartGoods
 * list for invalid items, all exposed through plain getters and setters.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 购物车列表实体
 */
public class Cart {
    // 是否是线下的人，1线下的
    private int isInnerBuyer;
    /**
     * 购物车信息
     */
    private ArrayList<ShopCart> cartStoreLt;
    // 失效列表
    private ArrayList<CartGoods> invalidCartGoodsLt;

    /**
     * Returns the raw int; no range is checked on get or set.
     */
    public int getIsInnerBuyer() {
        return isInnerBuyer;
    }

    public void setIsInnerBuyer(int isInnerBuyer) {
        this.isInnerBuyer = isInnerBuyer;
    }

    /**
     * Returns the stored list as is. It stays null until setCartStoreLt is called, so callers
     * cannot assume an empty list.
     */
    public ArrayList<ShopCart> getCartStoreLt() {
        return cartStoreLt;
    }

    public void setCartStoreLt(ArrayList<ShopCart> cartStoreLt) {
        this.cartStoreLt = cartStoreLt;
    }

    public ArrayList<CartGoods> getInvalidCartGoodsLt() {
        return invalidCartGoodsLt;
    }

    public void setInvalidCartGoodsLt(ArrayList<CartGoods> invalidCartGoodsLt) {
        this.invalidCartGoodsLt = invalidCartGoodsLt;
    }
}
