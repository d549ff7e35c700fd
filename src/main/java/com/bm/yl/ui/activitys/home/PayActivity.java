/*
 * Shows an order's price and lets the user pay for it by Alipay or WeChat. The radio group's
 * listener stores the choice in payWay, and the pay button's handler reads it to pick a path.
 * Alipay is started directly with the order number and the total price. WeChat first asks the
 * server, through UserManager.payWay, for payment parameters, then hands them to doWXPay. Both
 * success paths open OrderDetailActivity with the order id and TYPE "1", then finish this screen.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.WXEntity;
import com.bm.yl.pay.Alipay;
import com.bm.yl.pay.WXPay;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class PayActivity extends BaseActivity {

    /**
     * Payment choice shared between the radio listener and the pay button: 0 means nothing chosen,
     * 1 Alipay, 2 WeChat. It stays at its last value if the checked id matches neither button.
     */
    private int payWay = 0;
    /**
     * orderId is sent to the server and to the detail screen, while orderNo is what Alipay
     * receives; the two are read from separate extras.
     */
    private String orderId;
    private String orderNo;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_pay;
    }

    private Toolbar toolBar;
    private RadioGroup payGroup;
    private TextView tvPrice;
    private TextView tvTotal;
    private Button btnPay;

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        payGroup = (RadioGroup) findViewById(R.id.pay_group);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnPay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must have run before this point, because toolBar and the other view fields are
        // assigned only there.
        setSupportActionBar(toolBar);
        back(toolBar);
        Intent intent = getIntent();
        // Without an intent the screen closes at once, and no price text or listeners are set up.
        if (intent == null) {
            finish();
        } else {
            orderId = intent.getStringExtra("order_id");
            orderNo = intent.getStringExtra("order_no");
            // The prices stay strings exactly as passed in the extras; totalPrice is final because
            // the Alipay click handler captures it as the amount for doPay.
            final String totalPrice = intent.getStringExtra("total_price");
            final String couponPrice = intent.getStringExtra("coupon_price");
            tvPrice.setText(getResources().getString(R.string.price, totalPrice));
            String price;
            // Only the exact string "0" picks the total-only format. Anything else, including null
            // or "0.00", uses the format that also shows the coupon; for example "0.00" is printed
            // as a 0.00 coupon.
            if ("0".equals(couponPrice)) {
                price = getResources().getString(R.string.total_price2, totalPrice);
            } else {
                price = getResources().getString(R.string.total_price1, totalPrice, couponPrice);
            }
            tvTotal.setText(price);
            payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ids other than the two payment buttons leave payWay unchanged.
                    switch (checkedId) {
                        case R.id.pay_zhifubao:
                            payWay = 1;
                            break;
                        case R.id.pay_weixin:
                            payWay = 2;
                            break;
                    }
                }
            });
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payWay == 1) {
                        // The order number identifies the payment to Alipay; results come back
                        // through the four callback methods below.
                        new Alipay(PayActivity.this, orderNo, new Alipay.AlipayResultCallBack() {
                            @Override
                            public void onSuccess() {
                                App.toastShort("支付成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", orderId);
                                bundle.putString("TYPE", "1");
                                // This bundle is built the same way as in the WeChat success path,
                                // so both payment methods land on the same detail view.
                                openActivity(OrderDetailActivity.class, bundle);
                                // Finishing here keeps the back button from returning to a screen
                                // for an order that is already paid.
                                finish();
                            }

                            @Override
                            public void onDealing() {
                                App.toastShort("支付处理中...");
                            }

                            @Override
                            public void onError(int error_code) {
                                // Codes 1, 2 and 3 map to a parse error, a pay-code failure and a
                                // network error; any other code gets a generic message.
                                switch (error_code) {
                                    case 1:
                                        App.toastShort("支付失败:支付结果解析错误");
                                        break;
                                    case 2:
                                        App.toastShort("支付错误:支付码支付失败");
                                        break;
                                    case 3:
                                        App.toastShort("支付失败:网络连接错误");
                                        break;
                                    default:
                                        App.toastShort("支付错误");
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {
                                App.toastShort("支付取消");
                            }
                        }).doPay(totalPrice);

                    } else if (payWay == 2) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("orderId", orderId);
                        // The WeChat request carries the order id and the member id stored in user
                        // preferences.
                        params.put("memberId", UserPreference.getUserPreference(PayActivity.this).getUserId());
                        UserManager.getInstance().payWay(PayActivity.this, params, new ServiceCallback<CommonResult<WXEntity>>() {
                            @Override
                            public void done(int what, CommonResult<WXEntity> obj) {
                                // Only a success status goes on to launch WeChat with the returned
                                // data; otherwise the server's message is shown and nothing else
                                // happens.
                                if (obj.status == BaseResult.STATUS_SUCCESS) {
                                    doWXPay(obj.data);
                                } else {
                                    App.toastShort(obj.msg);
                                }
                            }

                            @Override
                            public void error(String msg) {
                                App.toastShort(msg);
                            }
                        });
                    } else {
                        // Reached while payWay is still 0, so the user is asked to pick a method.
                        App.toastShort("请选择支付方式");
                    }

                }
            });
        }
    }

    private void doWXPay(WXEntity pay_param) {
        String wx_appid = "YOUR_WX_APP_ID";
        // WXPay is initialised with the app id on every payment, just before getInstance().doPay
        // is called.
        WXPay.init(getApplicationContext(), wx_appid);
        App.toastShort("正在调起支付...");
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                App.toastShort("支付成功");
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("TYPE", "1");
                openActivity(OrderDetailActivity.class, bundle);
                finish();
            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 cover WeChat missing or too old, bad parameters and a failed
                // payment. Unlike the Alipay handler there is no default branch, so any other code
                // shows nothing.
                switch (error_code) {
                    case 1:
                        App.toastShort("未安装微信或微信版本过低");
                        break;
                    case 2:
                        App.toastShort("参数错误");
                        break;
                    case 3:
                        App.toastShort("支付失败");
                        break;
                }
            }

            @Override
            public void onCancel() {
                App.toastShort("支付取消");
            }
        });
    }
}
