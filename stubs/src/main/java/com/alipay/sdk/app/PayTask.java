package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in for the Alipay SDK's payment call, used by the app's own wrapper
 * com.bm.yl.pay.Alipay. The payment service is not rebuilt: every payment is answered with
 * answerStatus, which is "6001" (the user cancelled), so nothing is ever paid. Only test code
 * sets another answer (e.g. "9000", paid).
 */
public class PayTask {

    /** The resultStatus of every answer. Only tests change it. */
    public static volatile String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo and returns the answer: "resultStatus" (9000 paid,
     * 8000 being processed, 4000 failed, 6001 cancelled by the user, 6002 network error), "memo"
     * (its text) and "result" (the paid order, empty unless paid). An empty orderInfo fails
     * (4000). The real service blocks, so callers call it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = TextUtils.isEmpty(orderInfo) ? "4000" : answerStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", memo(status));
        answer.put("result", "9000".equals(status) ? orderInfo : "");
        return answer;
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "";
        }
    }
}
