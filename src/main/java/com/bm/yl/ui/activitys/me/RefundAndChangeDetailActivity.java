/*
 * Shows the detail of one after-sale request, either a refund or an exchange, chosen by the "type"
 * intent extra. onCreate reads the extras and sends one server request through UserManager. Its
 * callback fills the shared TextViews and, for some states, makes tvInfo open an express or
 * complaint dialog when clicked. Each onResume separately fetches a customer-service id for the
 * store, which onClick needs to open a customer-service chat. The request methods rely on
 * initViews having bound the views first, and the contact button does nothing until the id request
 * has answered.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Change;
import com.bm.yl.model.Refund;
import com.bm.yl.model.ServiceToken;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.ComplaintDialog;
import com.bm.yl.utils.ExpressDialog;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.HashMap;

/**
 * 退款详情
 * 换货详情
 */
public class RefundAndChangeDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolBar;
    /**
     * tv1 to tv7 are generic rows whose meaning depends on type: for a refund tv4 is the amount,
     * tv5 the apply time and tv6 the status; for an exchange tv4 is the apply time, tv5 the
     * status, and tv6 and tv7 are hidden. tvInfo shows a short status and may also act as a
     * button.
     */
    private TextView tvType, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tvInfo, tv_contact;
    /**
     * Only MyConstant.TYPE_REFUND selects the refund path; any other value is treated as an
     * exchange.
     */
    private int type;
    /**
     * id is sent as the order id for refunds and as the change id for exchanges; specId is only
     * sent for exchanges, and storeId is only used by getToken.
     */
    private String memberId, specId, id, storeId;

    /**
     * Written by the getToken callback and read by onClick; it stays null until the first reply
     * arrives.
     */
    private String customerServiceId;
    private String ico_url;
    private LinearLayout llGoods;
    private ImageView goodsPic;
    private TextView goodsName, goodsInfo, goodsCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initViews having assigned toolBar, since that is the only place it is set.
        setSupportActionBar(toolBar);
        back(toolBar);

        memberId = UserPreference.getUserPreference(this).getUserId();
        // If the extra is missing, the screen defaults to the refund path.
        type = getIntent().getIntExtra("type", MyConstant.TYPE_REFUND);
        id = getIntent().getStringExtra("type_id");
        specId = getIntent().getStringExtra("spec_id");

        storeId = getIntent().getStringExtra("store_id");

        if (type == MyConstant.TYPE_REFUND) {
            refundDetail();
        } else {
            changeDetail();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the service id on every resume, so customerServiceId is refreshed each time the
        // screen returns to the foreground.
        getToken();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_refund_and_change_detail;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvType = (TextView) findViewById(R.id.tv_type);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        goodsPic = (ImageView) findViewById(R.id.goods_pic);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsInfo = (TextView) findViewById(R.id.goods_info);
        goodsCount = (TextView) findViewById(R.id.goods_count);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tv_contact = (TextView) findViewById(R.id.tv_contact);

        // Only tv_contact is routed to this activity's onClick; tvInfo gets its own listeners
        // later, depending on the loaded state.
        tv_contact.setOnClickListener(this);
    }

    private void refundDetail() {
        tvType.setText("退款详情");
        showProgressDialog();
        // The goods row is only filled by the exchange path, so it is hidden for refunds.
        llGoods.setVisibility(View.GONE);

        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderId", id);

        UserManager.getInstance().refundDetail(this, map, new ServiceCallback<CommonResult<Refund>>() {
            @Override
            public void done(int what, CommonResult<Refund> obj) {
                hideProgressDialog();
                final Refund refund = obj.data;
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    tv1.setText(String.format(getResources().getString(R.string.order_number), refund.getOrderSn()));
                    tv2.setText(String.format(getResources().getString(R.string.refund_number), refund.getRefundSn()));
                    tv3.setText(String.format(getResources().getString(R.string.store_name), refund.getStoreName()));
                    tv4.setText(String.format(getResources().getString(R.string.refund_price), refund.getOrderRefund() + ""));
                    tv5.setText(String.format(getResources().getString(R.string.apply_time), refund.getAddTime()));
                    int refundState = refund.getRefundState();
                    // A refund flag of "2" overrides refundState: for example, ifRefund "2" with
                    // refundState 3 shows the refunded text, and no complaint listener is
                    // attached.
                    if (!TextUtils.isEmpty(refund.getIfRefund()) && Integer.valueOf(refund.getIfRefund()) == 2) {
                        tv6.setText(String.format(getResources().getString(R.string.check_status), "已退款"));
                        tvInfo.setText("已退款");
                    } else {
                        // Maps refundState 1 to 6 to status texts in tv6 and tvInfo; any other
                        // value shows the unknown text.
                        if (refundState == 1) {
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "待处理"));
                            tvInfo.setText("待处理");
                        } else if (refundState == 2) {// 同意
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "同意"));

                            // The express link is offered only when a return is required and no
                            // express info has been added yet. For example, isReturn 1 with
                            // isAddExpress 1 shows the sent-back text with no click action. Flag 1
                            // marks a refund, and the empty strings mean there are no existing
                            // express values to pass.
                            if (refund.getIsReturn() == 1 && refund.getIsAddExpress() == 0) {// 需要退货且未填写快递时可填写快递信息
                                tvInfo.setText("填写快递信息");
                                express(refund.getOrderId(), "", "", 1);

                            } else {
                                tvInfo.setText("买家已寄回商品");
                            }
                        } else if (refundState == 3) {// 拒绝，可投诉卖家
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "拒绝"));
                            tvInfo.setText("我对处理不满意，投诉卖家");
                            tvInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The complaint dialog receives the order and store ids
                                    // converted to strings.
                                    ComplaintDialog complaintDialog = new ComplaintDialog(RefundAndChangeDetailActivity.this, refund.getOrderId() + "", refund.getStoreId() + "");
                                    complaintDialog.show();
                                }
                            });
                        } else if (refundState == 4) {// 平台同意
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "平台同意"));
                            // Platform approval (state 4) is handled exactly like seller approval
                            // (state 2).
                            if (refund.getIsReturn() == 1 && refund.getIsAddExpress() == 0) {// 需要退货且未填写快递时可填写快递信息
                                tvInfo.setText("填写快递信息");
                                express(refund.getOrderId(), "", "", 1);
                            } else {
                                tvInfo.setText("买家已寄回商品");
                            }
                        } else if (refundState == 5) {//平台拒绝
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "平台拒绝"));
                            tvInfo.setText("平台拒绝");
                        } else if (refundState == 6) {
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "卖家已收到货"));
                            tvInfo.setText("卖家已收到货");
                        } else {
                            tv6.setText(String.format(getResources().getString(R.string.check_status), "未知"));
                            tvInfo.setText("未知");
                        }
                    }
                    // Set for every successful refund whatever its state: the buyer name and
                    // account, joined by two spaces.
                    tv7.setText(String.format(getResources().getString(R.string.refund_account), refund.getRefundBuyerName() + "  " + refund.getRefundBuyerAccount()));
                } else {
                    // On a failed status only the server message is toasted, and the rows keep
                    // their layout contents.
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    private void changeDetail() {
        tvType.setText("换货详情");

        // An exchange has no status-only or account row in these positions; its status goes in tv5
        // instead.
        tv6.setVisibility(View.GONE);
        tv7.setVisibility(View.GONE);

        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("changeId", id);
        map.put("specId", specId);


        UserManager.getInstance().changeDetail(this, map, new ServiceCallback<CommonResult<Change>>() {

            @Override
            public void done(int what, CommonResult<Change> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    Change change = obj.data;
                    tv1.setText(String.format(getResources().getString(R.string.order_number), change.getOrderSn()));
                    tv2.setText(String.format(getResources().getString(R.string.change_number), change.getChangeSn()));
                    tv3.setText(String.format(getResources().getString(R.string.store_name), change.getStoreName()));
                    tv4.setText(String.format(getResources().getString(R.string.apply_time), change.getAddTime()));


                    // Only status 2 makes tvInfo clickable. In that case the express dialog
                    // receives the change id, the existing express id and number, and flag 0 to
                    // mark an exchange.
                    if (change.getChangeStatus() == 1) {
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "待审核"));
                        tvInfo.setText("待审核");
                    } else if (change.getChangeStatus() == 2) {// 卖家同意，待买家寄回
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "卖家同意 待买家寄回"));
                        tvInfo.setText("填写快递信息");
                        express(change.getChangeId(), change.getShippingExpressId(), change.getExpressNo(), 0);
                    } else if (change.getChangeStatus() == 3) {
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "买家已寄回商品"));
                        tvInfo.setText("买家已寄回商品");
                    } else if (change.getChangeStatus() == 4) {
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "卖家确认收货，待发货"));
                        tvInfo.setText("卖家确认收货，待发货");
                    } else if (change.getChangeStatus() == 5) {
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "已完成"));
                        tvInfo.setText("已完成");
                    } else if (change.getChangeStatus() == 6) {//拒绝
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "卖家拒绝"));
                        tvInfo.setText("卖家拒绝");
                    } else {
                        tv5.setText(String.format(getResources().getString(R.string.check_status), "未知"));
                        tvInfo.setText("未知");
                    }

                    // The goods image file name is appended to a fixed upload base URL and loaded
                    // with the app's big-image options.
                    ImageLoader.getInstance().displayImage("https://www.shop.example/mall/upload/store/goods/" + change.getGoodsImage(), goodsPic, App.getInstance().getBigImageOptions());
                    goodsName.setText(change.getGoodsName());
                    goodsInfo.setText(change.getSpecInfoTo());
                    goodsCount.setText("换货数量：" + change.getChangeGoodsnum());
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * Attaches a listener that replaces any earlier one on tvInfo. The arguments are captured as
     * finals so the dialog is built with them when the text is clicked.
     */
    private void express(final String id, final String expressId, final String expressNo, final int flag) {

        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressDialog expressDialog = new ExpressDialog(RefundAndChangeDetailActivity.this, id, expressId, expressNo, flag);
                expressDialog.show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact://联系卖家
                // Opens a chat only when the user is logged in and a RongIM instance exists.
                if (Util.isLogin(this) && RongIM.getInstance() != null) {
                    CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                            .nickName("融云")
                            .build();
                    // Skips the chat when the id is null, empty or the literal text "null", so a
                    // click before getToken has answered does nothing.
                    if (!TextUtils.isEmpty(customerServiceId) && !"null".equals(customerServiceId)) {
                        RongIM.getInstance().startCustomerServiceChat(RefundAndChangeDetailActivity.this, customerServiceId, "在线客服", csInfo);
                    }
                }
                break;
        }
    }

    private void getToken() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Re-reads the member id instead of reusing the value from onCreate, so the request uses
        // whoever is logged in at resume time.
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        UserManager.getInstance().getToken(this, map, new ServiceCallback<CommonResult<ServiceToken>>() {

            @Override
            public void done(int what, CommonResult<ServiceToken> obj) {
                // Overwrites customerServiceId with the value from the reply; onClick reads it on
                // the next contact click.
                customerServiceId = obj.data.getCustomerServiceId();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * Connects RongIM with the given token and only logs the connected user id or the error code;
     * an incorrect token is ignored.
     */
    private void getService(String Token) {
        RongIM.connect(Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String userId) {
                Log.e("连接服务器成功=================", "——onSuccess—-" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("连接服务器成功失败-------------------", "——onError—-" + errorCode);
            }

        });
    }
}
