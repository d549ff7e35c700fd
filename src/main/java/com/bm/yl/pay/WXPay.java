/*
 * Wraps the WeChat SDK for payment as one process-wide instance. init must run first, since
 * getInstance returns null until then. doPay copies the server's WXEntity into a PayReq and sends
 * it, and onResp turns the answer's error code into one WXPayResultCallBack call.
 */
package com.bm.yl.pay;

import android.content.Context;

import com.bm.yl.model.WXEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：init后用服务器给的支付参数调起微信，结果回到WXPayResultCallBack（主线程）
 */
public class WXPay implements IWXAPIEventHandler {
    /**
     * 支付参数错误
     */
    public static final int ERROR_PAY_PARAM = 2;
    /**
     * 支付失败
     */
    public static final int ERROR_PAY = 3;

    /**
     * Replaced by every init call; references taken earlier keep pointing at the old object.
     */
    private static WXPay mWXPay;
    private IWXAPI mWXApi;
    private String appId;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String appId) {
        mWXApi = WXAPIFactory.createWXAPI(context, appId);
        this.appId = appId;
    }

    public static void init(Context context, String appId) {
        mWXPay = new WXPay(context, appId);
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public void doPay(WXEntity payParam, WXPayResultCallBack callback) {
        // Stored for onResp. If doPay is called again before the first answer arrives, that answer
        // goes to the newer callback.
        mCallback = callback;
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payParam.getPartnerid();
        req.prepayId = payParam.getPrepayid();
        req.packageValue = payParam.getPackageValue();
        req.nonceStr = payParam.getNoncestr();
        req.timeStamp = payParam.getTimestamp();
        req.sign = payParam.getSign();
        // A send that is refused reports ERROR_PAY_PARAM at once, on the calling thread. With this
        // passed along, the answer comes back through onResp below.
        if (!mWXApi.sendReq(req, this)) {
            mCallback.onError(ERROR_PAY_PARAM);
        }
    }

    @Override
    public void onResp(PayResp resp) {
        if (resp.errCode == PayResp.ERR_OK) {
            mCallback.onSuccess();
        } else if (resp.errCode == PayResp.ERR_USER_CANCEL) {
            mCallback.onCancel();
        } else {
            mCallback.onError(ERROR_PAY);
        }
    }
}
