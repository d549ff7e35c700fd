/*
 * Carries the signed payment parameters from the server. WXPay.doPay copies each of the six values
 * unchanged into a PayReq and adds the app id given to WXPay.init.
 */
package com.bm.yl.model;

/**
 * 微信支付参数
 */
public class WXEntity {
    private String partnerid;// 商户号
    private String prepayid;// 预支付交易会话ID
    private String packageValue;// 扩展字段
    private String noncestr;// 随机字符串
    private String timestamp;// 时间戳
    private String sign;// 签名

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
