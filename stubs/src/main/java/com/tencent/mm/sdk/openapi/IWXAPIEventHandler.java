package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * A plain stand-in for the WeChat SDK's answer handler: hears the answer to a payment request
 * sent with IWXAPI.sendReq.
 */
public interface IWXAPIEventHandler {
    void onResp(PayResp resp);
}
