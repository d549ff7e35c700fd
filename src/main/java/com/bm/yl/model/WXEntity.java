package com.bm.yl.model;

/**
 * 微信支付参数
 */
public class WXEntity {
}
