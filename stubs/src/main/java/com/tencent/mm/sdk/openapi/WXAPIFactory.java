package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * A plain stand-in for the WeChat SDK's factory of IWXAPI, used by the app's own wrapper
 * com.bm.yl.pay.WXPay. The WeChat payment service is not rebuilt: every payment request that is
 * sent is answered, posted on the main thread, with errCode payAnswer, which is -2 (the user
 * cancelled), so nothing is ever paid. Only test code sets another answer (e.g. 0, paid).
 */
public class WXAPIFactory {

    /** The errCode of every payment answer. Only tests change it. */
    public static volatile int payAnswer = PayResp.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
                if (req == null || !req.checkArgs()) {
                    return false;
                }
                final PayResp resp = new PayResp();
                resp.errCode = payAnswer;
                resp.prepayId = req.prepayId;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
