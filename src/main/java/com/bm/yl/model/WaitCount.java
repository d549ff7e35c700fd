/*
 * Holds the order count for each state shown in the personal center: awaiting payment, shipping,
 * receipt and evaluation, each an int.
 */
package com.bm.yl.model;

/**
 * 各状态订单数
 */
public class WaitCount {
    private int noPayment;// 待付款
    private int waitSend;// 待发货
    private int waitGoods;// 待收货
    private int waitEvaluate;// 待评价

    public int getNoPayment() {
        return noPayment;
    }

    public int getWaitSend() {
        return waitSend;
    }

    public int getWaitGoods() {
        return waitGoods;
    }

    public int getWaitEvaluate() {
        return waitEvaluate;
    }
}
