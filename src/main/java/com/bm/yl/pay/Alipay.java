/*
 * Starts an Alipay payment for one order and reports the outcome through AlipayResultCallBack.
 * doPay builds the order string and runs the SDK's PayTask on a new thread. It then posts the
 * result status to the main-thread handler, where onResult maps the status code to one callback
 * method. Each Alipay object holds one order number and one callback.
 */
package com.bm.yl.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bm.yl.api.BaseApi;

import java.util.Map;

/**
 * 支付宝支付：用订单号和总价调起支付，结果回到AlipayResultCallBack（主线程）
 */
public class Alipay {
    /**
     * 支付结果解析错误
     */
    public static final int ERROR_RESULT = 1;
    /**
     * 支付失败
     */
    public static final int ERROR_PAY = 2;
    /**
     * 网络连接错误
     */
    public static final int ERROR_NETWORK = 3;
    /**
     * 其他错误
     */
    public static final int ERROR_OTHER = 4;

    private Context context;
    private String orderNo;
    private AlipayResultCallBack callBack;
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Context context, String orderNo, AlipayResultCallBack callBack) {
        this.context = context;
        this.orderNo = orderNo;
        this.callBack = callBack;
    }

    /**
     * The payment blocks, so it runs off the main thread; its answer is handed back on the main
     * thread.
     */
    public void doPay(String totalPrice) {
        // Key-value pairs joined with &. The order number serves as both out_trade_no and subject,
        // and totalPrice is inserted as given, e.g. "99.00".
        final String orderInfo = "out_trade_no=" + orderNo + "&total_amount=" + totalPrice
                + "&subject=" + orderNo + "&notify_url=" + BaseApi.PAY_URL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, or this cast throws on the worker thread.
                final Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    private void onResult(String resultStatus) {
        // A missing or empty status, e.g. no resultStatus key in the map, ends as ERROR_RESULT.
        if (TextUtils.isEmpty(resultStatus)) {
            callBack.onError(ERROR_RESULT);
            return;
        }
        switch (resultStatus) {
            case "9000":
                callBack.onSuccess();
                break;
            case "8000":
                callBack.onDealing();
                break;
            case "6001":
                callBack.onCancel();
                break;
            case "6002":
                callBack.onError(ERROR_NETWORK);
                break;
            case "4000":
                callBack.onError(ERROR_PAY);
                break;
            // Any code not listed above ends as ERROR_OTHER.
            default:
                callBack.onError(ERROR_OTHER);
                break;
        }
    }
}
