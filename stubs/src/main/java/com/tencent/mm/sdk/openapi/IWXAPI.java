package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A plain stand-in for the WeChat SDK's connection to the WeChat app, written from the app's
 * calls: a field type in AccountAc, LoginActivity and UMShareUtil, and the payment call of the
 * app's own wrapper com.bm.yl.pay.WXPay. Made by WXAPIFactory.
 */
public interface IWXAPI {

    /**
     * Sends the payment request; false when it is not sent (a field missing), else its answer
     * reaches handler on the main thread.
     */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
