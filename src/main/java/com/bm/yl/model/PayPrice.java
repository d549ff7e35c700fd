/*
 * Holds the server's answer after an order is submitted: the order id and number, the amount to
 * pay and the discount, all as strings.
 */
package com.bm.yl.model;

/**
 * 提交订单的结果
 */
public class PayPrice {
    private String orderId;// 订单id
    private String orderSn;// 订单号
    private String orderAmount;// 应付金额
    private String couponPrice;// 优惠金额

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCouponPrice() {
        return couponPrice;
    }
}
