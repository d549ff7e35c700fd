package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

/**
 * A plain stand-in for the WeChat SDK's payment request, used by the app's own wrapper
 * com.bm.yl.pay.WXPay: the signed order the mall server hands out, sent with IWXAPI.sendReq.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /**
     * Whether every field is filled; WeChat refuses a request that is not.
     */
    public boolean checkArgs() {
        return !(TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId)
                || TextUtils.isEmpty(packageValue) || TextUtils.isEmpty(nonceStr)
                || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign));
    }
}
