/*
 * Describes one goods item inside a flash-sale session: its ids, name, image, the two prices and
 * the sold and remaining counts. All of these are strings read through getters.
 */
package com.bm.yl.model;

/**
 * 限时抢购场次中的商品
 */
public class LimitGoods {
    private String goodsId;// 商品id
    private String storeId;// 店铺id
    private String goodsName;// 商品名称
    private String goodsImage;// 商品图片
    private String goodsStorePrice;// 原价
    private String xianshiPrice;// 抢购价
    private String goodsSalenum;// 已抢数量
    private String goodsRestnum;// 剩余数量

    /**
     * This is the only public field and the only one without a getter, so it is read and set
     * directly.
     */
    public String xianshiGoodsId;// 抢购商品id

    public String getGoodsId() {
        return goodsId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsStorePrice() {
        return goodsStorePrice;
    }

    public String getXianshiPrice() {
        return xianshiPrice;
    }

    public String getGoodsSalenum() {
        return goodsSalenum;
    }

    public String getGoodsRestnum() {
        return goodsRestnum;
    }
}
