/*
 * Immutable pair of ints; the line total for price 1990 and count 3 is 5970.
 */
package com.bm.yl.model;

/**
 * 购物车中一件商品的单价和数量，合计为 price * count
 */
public class CartPrice {
    private int price;// 单价
    private int count;// 数量

    public CartPrice(int price, int count) {
        this.price = price;
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
