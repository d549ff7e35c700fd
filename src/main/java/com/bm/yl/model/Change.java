/*
 * Read-only exchange record. It holds identifiers, store and time, the goods and their spec before
 * and after, and the express company id and tracking number for the return shipment. Every field
 * is a String except changeStatus, an int code.
 */
package com.bm.yl.model;

/**
 * 换货记录
 */
public class Change {
    private String changeId;// 换货id
    private String changeSn;// 换货单号
    private String orderSn;// 订单号
    private String storeId;// 店铺id
    private String storeName;// 店铺名称
    private String addTime;// 申请时间
    /**
     * Any code other than the six listed has no meaning given, so logic that branches on it needs
     * a default path.
     */
    private int changeStatus;// 1待审核 2卖家同意待买家寄回 3买家已寄回 4卖家确认收货待发货 5已完成 6卖家拒绝
    private String changeGoodsnum;// 换货数量
    private String specIdFrom;// 原规格id
    /**
     * specIdFrom is an id while specInfoTo is descriptive text, so the two cannot be compared
     * directly.
     */
    private String specInfoTo;// 换成的规格
    private String goodsName;// 商品名称
    private String goodsImage;// 商品图片
    private String shippingExpressId;// 快递公司id
    private String expressNo;// 快递单号

    public String getChangeId() {
        return changeId;
    }

    public String getChangeSn() {
        return changeSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public String getChangeGoodsnum() {
        return changeGoodsnum;
    }

    public String getSpecIdFrom() {
        return specIdFrom;
    }

    public String getSpecInfoTo() {
        return specInfoTo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getShippingExpressId() {
        return shippingExpressId;
    }

    public String getExpressNo() {
        return expressNo;
    }
}
