/*
 * Holds one flash-sale entry shown on the home page, readable only through getters. Prices and
 * both second-based times are kept as strings, so any countdown or price arithmetic must parse
 * them first.
 */
package com.bm.yl.model;

/**
 * 首页的限时抢购商品
 */
public class Limit {
    private String xianshiName;// 抢购场次名称
    private String endTime;// 结束时间(秒)
    private String sysTime;// 服务器当前时间(秒)
    private String goodsName;// 商品名称
    private String goodsImage;// 商品图片
    private String goodsStorePrice;// 原价
    private String xianshiPrice;// 抢购价

    public String getXianshiName() {
        return xianshiName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSysTime() {
        return sysTime;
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
}
