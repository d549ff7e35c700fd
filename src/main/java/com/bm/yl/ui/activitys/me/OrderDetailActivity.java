/*
 * Shows one order loaded from the server and offers actions that depend on its numeric state.
 * onCreate reads the order and store ids from the intent and calls orderDetail. Its callback fills
 * the header, inflates one row per item through bingViews, and sets the bottom buttons through
 * setBottomContent. The fields detail and orderState that it sets drive the later clicks in
 * onClick. An item exchange runs applyChange, then a ChangePopupWindow, then changeCommit, which
 * reloads the order; cancel, delete and confirm-receipt post an OrderEvent and close the screen.
 * An OrderDetailEvent reloads the order, and the KVO key QUIT_SCHOOL closes the screen.
 */
package com.bm.yl.ui.activitys.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.OrderDetailEvent;
import com.bm.yl.event.OrderEvent;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Address;
import com.bm.yl.model.ChangeGoods;
import com.bm.yl.model.ChangeResult;
import com.bm.yl.model.OrderDetail;
import com.bm.yl.model.OrderGoods;
import com.bm.yl.model.ServiceToken;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.PayActivity;
import com.bm.yl.ui.activitys.home.PublishShowActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.ChangePopupWindow;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.TimeUtils;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener  , KVO.Observer {

    private TextView tvName, tvType, tvNumber, tvDate, tvPerson, tvAddress, tvTotal, tvCount,tv_points;
    private LinearLayout llDetail,ll_points,ll_cz;
    private Button btnKefu, btn1, btn2, btn3;
    private ImageView ivBack;
    private LinearLayout llBottom;
    /**
     * orderAmount and couponPrice are copied from the loaded order, with "0" used when empty, and
     * are passed on to the pay and refund screens; memberId is read again from UserPreference on
     * every getToken call.
     */
    private String orderId, orderAmount, couponPrice, memberId,storeId;
    /**
     * True only when the loaded shipping fee is above zero; it picks the total's format string and
     * is sent to the refund screen as order_fee.
     */
    private boolean hasFee;
    private LayoutInflater inflater;
    /**
     * Null until the first successful orderDetail response, so every click branch that reads it
     * assumes that load has finished.
     */
    private OrderDetail detail;
    /**
     * Stays 0 until the first load completes; the branches in bingViews, setBottomContent, onClick
     * and changeCommit all read it.
     */
    private int orderState;
    /**
     * Set by applyChange from the exchange-options response, then read by changeCommit for storeId
     * and goodsId, so a commit always uses the most recently fetched item's data.
     */
    private ChangeGoods changeGoods;
    /**
     * Sum of goods quantities from the last load, sent to the refund screen as total_count.
     */
    private int totalCount;
    /**
     * type comes from the intent extra "TYPE", and a value of "1" makes the back button fire
     * QUIT_SCHOOL; customerServiceId is refreshed by getToken on each resume.
     */
    private String customerServiceId,type,ico_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy; without that, the KVO table and the EventBus
        // would keep calling a finished activity.
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        EventBus.getDefault().register(this);
        memberId = UserPreference.getUserPreference(this).getUserId();
        inflater = LayoutInflater.from(this);
        orderId = getIntent().getStringExtra("order_id");
        storeId = getIntent().getStringExtra("store_id");
        type = getIntent().getStringExtra("TYPE");
        // The request is asynchronous, so the views stay empty and detail stays null until its
        // callback runs.
        orderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the customer service id is fetched again each time the screen
        // returns to the front.
        getToken();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_order_detail;
    }

    @Override
    protected void initViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btnKefu = (Button) findViewById(R.id.btn_kefu);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ll_points = (LinearLayout) findViewById(R.id.ll_points);
        tv_points = (TextView) findViewById(R.id.tv_points);
        ll_cz = (LinearLayout) findViewById(R.id.ll_cz);

        ivBack.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btnKefu.setOnClickListener(this);
    }

    /**
     * Fills one inflated order_detail_item row for a single goods entry and wires its three click
     * targets, each capturing that entry.
     */
    private void bingViews(View view, OrderGoods goods) {
        ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
        TextView goodsInfo = (TextView) view.findViewById(R.id.goods_info);
        TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price);
        TextView goodsCount = (TextView) view.findViewById(R.id.goods_count);
        Button btnChange = (Button) view.findViewById(R.id.btn_change);
        Button btnShow = (Button) view.findViewById(R.id.btn_show);

        // Exchange is offered only in states 20 and 40, and only for items whose isChange flag is
        // 0; INVISIBLE keeps the button's space in the row so the layout does not shift.
        if (orderState == 40 || orderState == 20) {
            if (goods.getIsChange() == 0) {
                btnChange.setVisibility(View.VISIBLE);
            } else {
                btnChange.setVisibility(View.INVISIBLE);
            }
        } else {
            btnChange.setVisibility(View.INVISIBLE);
        }

        // The item's image name is appended to a fixed upload base address before loading.
        ImageLoader.getInstance().displayImage("https://shop.example/upload/store/goods/" + goods.getGoodsImage(), ivImg);
        goodsName.setText(goods.getGoodsName());
        goodsPrice.setText(String.format(getResources().getString(R.string.price), goods.getGoodsPrice()));
        goodsInfo.setText(goods.getSpecInfo());
        goodsCount.setText("×" + goods.getGoodsNum());

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyChange(goods);
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.getGoodsId());
                bundle.putString("order_id", orderId);
                // The integer spec and record ids are turned into strings by concatenating them
                // with an empty string.
                bundle.putString("spec_id", goods.getSpecId() + "");
                bundle.putString("rec_id", goods.getRecId() + "");
                openActivity(PublishShowActivity.class,bundle);
            }
        });

        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.getGoodsId());
                bundle.putString("store_id", goods.getStoreId());
                openActivity(GoodsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Fetches the order by memberId and orderId, then rebuilds the whole screen from the result;
     * it is also called again after an exchange commit and on each OrderDetailEvent.
     */
    private void orderDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderId", orderId + "");
        UserManager.getInstance().orderDetail(this, map, new ServiceCallback<CommonResult<OrderDetail>>() {
            @Override
            public void done(int what, CommonResult<OrderDetail> obj) {
                hideProgressDialog();
                // A non-success status shows the server message and leaves the previous contents
                // and fields unchanged.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    detail = obj.data;
                    Address address = detail.getElandAddress();
                    OrderGoods[] listGoods = detail.getListGoods();
                    orderState = detail.getOrderState();
                    tvName.setText(detail.getStoreName());
                    tvType.setText(Helpers.getStringByOrderStatus(orderState));
                    tvNumber.setText(detail.getOrderSn() + "");
                    // addTime arrives as a string of epoch time; it is parsed to a long before
                    // TimeUtils formats it.
                    tvDate.setText(TimeUtils.longToStr(Long.valueOf(detail.getAddTime()).longValue()));
                    tvPerson.setText(address.getTrueName() + " " + address.getMobPhone());
                    tvAddress.setText(address.getAreaInfo() + " " + address.getAddress());

                    // Empty amounts become "0", so the pay and refund screens always receive a
                    // numeric string.
                    orderAmount = TextUtils.isEmpty(detail.getOrderAmount()) ? "0" : detail.getOrderAmount();
                    couponPrice = TextUtils.isEmpty(detail.getCouponPrice()) ? "0" : detail.getCouponPrice();
                    // A shipping fee of, for example, 8 selects the fee_price format, while a fee
                    // of 0 selects the plain price format; both show the same orderAmount.
                    if (detail.getShippingFee() > 0) {
                        hasFee = true;
                        tvTotal.setText(String.format(getResources().getString(R.string.fee_price), orderAmount));
                    } else {
                        hasFee = false;
                        tvTotal.setText(String.format(getResources().getString(R.string.price), orderAmount));
                    }

                    setBottomContent(orderState);

                    // Old rows are removed first, so a reload replaces the item list instead of
                    // appending a second copy.
                    if (llDetail != null && llDetail.getChildCount() > 0) {
                        llDetail.removeAllViews();
                    }

                    // Reset before summing so a reload does not add to the old total; for example,
                    // items with quantities 2 and 3 give 5 and show as "5个".
                    totalCount = 0;
                    for (int i = 0; i < listGoods.length; i++) {
                        View view = inflater.inflate(R.layout.order_detail_item, null);
                        llDetail.addView(view);
                        bingViews(view, listGoods[i]);
                        totalCount += listGoods[i].getGoodsNum();
                    }
                    tvCount.setText(totalCount + "个");
                    //积分
                    tv_points.setText(detail.points);
                    // The points row is shown only when isPoints is exactly the string "1"; any
                    // other value, including null, hides it.
                    if("1".equals(detail.isPoints)){
                        ll_points.setVisibility(View.VISIBLE);
                    }else{
                        ll_points.setVisibility(View.GONE);
                    }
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
     * Maps each state to button labels: 0 and 80 show delete only; 10 shows cancel and pay; 20
     * shows cancel order only; 30 shows logistics, refund and confirm receipt; 40 shows review
     * only. Any other state hides the whole bar.
     */
    private void setBottomContent(int orderState) {
        if (orderState == 0 || orderState == 80) {
            btn1.setText("删除");
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
        } else if (orderState == 10) {
            btn1.setText("取消");
            btn2.setText("付款");
            btn3.setVisibility(View.GONE);
        } else if (orderState == 20) {
            btn1.setText("取消订单");
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
        } else if (orderState == 30) {
            btn1.setText("查看物流");
            btn2.setText("退款");
            btn3.setText("确认收货");
        } else if (orderState == 40) {
            btn1.setText("去评价");
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
        } else if (orderState == 99) {
            // The label is set, but the whole bar is hidden on the next line, so state 99 shows no
            // buttons.
            btn1.setText("已失效");
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the exchange options of one item, shows them in a popup anchored at the
     * bottom of the window, and commits the user's choice through changeCommit.
     */
    private void applyChange(OrderGoods goods) {
        showProgressDialog();
        final int recId = goods.getRecId();
        final int fromSpecId = goods.getSpecId();
        // Captured as finals so the popup's result listener, which runs later, still sees this
        // item's values.
        final int specStatus = goods.getSpecStatus();
        HashMap<String, String> map = new HashMap<>();
        map.put("recId", recId + "");
        map.put("orderId", orderId);
        map.put("memberId", memberId);
        map.put("goodsId", goods.getGoodsId());
        map.put("specId", fromSpecId + "");
        UserManager.getInstance().goodsChange(this, map, new ServiceCallback<CommonResult<ChangeGoods>>() {
            @Override
            public void done(int what, CommonResult<ChangeGoods> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    changeGoods = obj.data;
                    final ChangePopupWindow changePopupWindow = new ChangePopupWindow(OrderDetailActivity.this, specStatus, fromSpecId, changeGoods);
                    changePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    changePopupWindow.setGoodsResultListener(new ChangePopupWindow.GoodsResultListener() {
                        @Override
                        public void onGoodsResult(ChangePopupWindow popupWindow, int specId, int count) {
                            // The popup is dismissed before the commit request starts, so it does
                            // not stay over the progress dialog.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            // A specStatus of 1 allows switching spec: with fromSpecId 5 and a
                            // chosen spec 7, the commit goes from 5 to 7. Otherwise the chosen
                            // spec is ignored and the commit goes from 5 to 5, so only the count
                            // changes.
                            if (specStatus == 1) {
                                changeCommit(recId, fromSpecId, specId, count);
                            } else {
                                changeCommit(recId, fromSpecId, fromSpecId, count);
                            }
                        }
                    });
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

    @Override
    public void onClick(View view) {
        // A fresh Bundle per click keeps extras from an earlier navigation out of the next one.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivBack:
                // With TYPE "1", QUIT_SCHOOL is fired first; every screen registered for that key,
                // including this one, finishes on it.
                if(type.equals("1")){
                    App.getInstance().getKvo().fire("QUIT_SCHOOL", 0);
                    finish();
                }else {
                    finish();
                }

                break;
            case R.id.btn1:
                // States 0 and 80 open the delete confirmation, while 10 and 20 open the cancel
                // confirmation; showTypeDialog picks the request by its argument.
                if (orderState == 0 || orderState == 80) {
                    showTypeDialog(0);
                } else if (orderState == 10) {
                    showTypeDialog(1);
                } else if (orderState == 20) {
                    showTypeDialog(1);
                } else if (orderState == 30) {//查看物流
                    // Without a shipping code there is nothing to track, so only a toast is shown.
                    if (TextUtils.isEmpty(detail.getShippingCode())) {
                        App.toastShort("暂无物流信息");
                    } else {
                        bundle.putInt("article_type", MyConstant.TYPE_EXPRESS);
                        // The web page receives the express company name and the shipping code
                        // joined by a comma, for example "name,123456".
                        bundle.putString("article_data", detail.geteName() + "," + detail.getShippingCode());
                        openActivity(WebViewActivity.class,bundle);
                    }
                } else if (orderState == 40) {
                    // The review screen gets this order's id and the store id taken from the
                    // loaded detail, not from the intent.
                    bundle.putString("order_id", orderId);
                    bundle.putString("store_id", detail.getStoreId());
                    openActivity(OrderCommentActivity.class, bundle);
                }

                break;
            case R.id.btn2:
                // The inner-buyer check blocks the refund; payment in state 10 goes ahead.
                if(detail.getIsInnerBuyer()==1 && orderState != 10){
                    App.toastShort("内部员工不能退款");
                }else{
                    // State 10 sends the amount, the coupon price, the order number and the id to
                    // the payment screen.
                    if (orderState == 10) {
                        bundle.putString("total_price", orderAmount);
                        bundle.putString("coupon_price", couponPrice);
                        bundle.putString("order_no", detail.getOrderSn());
                        bundle.putString("order_id", orderId);
                        openActivity(PayActivity.class,bundle);
                    } else if (orderState == 30) {//退款
                        // The refund screen receives the item total, the amount and the fee flag
                        // computed in the last orderDetail load.
                        bundle.putString("order_id", orderId);
                        bundle.putInt("total_count", totalCount);
                        bundle.putString("order_money", orderAmount);
                        bundle.putBoolean("order_fee", hasFee);
                        openActivity(RefundApplyActivity.class, bundle);
                    } else if (orderState == 40) {

                    }
                }

                break;
            case R.id.btn3:
                // btn3 is visible only in state 30 (confirm receipt), so this call runs only from
                // that state.
                orderConfirm();
                break;
            case R.id.btn_kefu:
                // A chat opens only when the user is logged in, RongIM returns an instance, and
                // getToken has stored an id that is neither empty nor the literal text "null";
                // otherwise the tap does nothing.
                if (Util.isLogin(this)) {
                    if(RongIM.getInstance()!= null) {
                        // 用户自定义客服信息
                        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                        if (!TextUtils.isEmpty(customerServiceId) && !"null".equals(customerServiceId)) {
                            RongIM.getInstance().startCustomerServiceChat(this, customerServiceId, "在线客服", csInfo);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the order id and the loaded amount to confirm receipt. The server message is shown
     * either way, and success alone posts OrderEvent and closes the screen.
     */
    private void orderConfirm() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("orderAmount", detail.getOrderAmount());
        UserManager.getInstance().orderConfirm(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // OrderEvent goes to other EventBus subscribers so they can react to the
                    // changed order before this screen closes.
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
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
     * Delivered on the main thread because orderDetail touches views and shows a progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderDetailEvent event) {
        orderDetail();
    }

    /**
     * Sends an exchange of changeCount units of one order record from specFromId to specId. On
     * success it reloads the order and, unless the state was 20, opens the exchange detail screen.
     */
    private void changeCommit(final int recId, final int specFromId, final int specId, final int changeCount) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Store and goods ids come from the changeGoods response that applyChange saved, not from
        // the clicked row.
        map.put("storeId", changeGoods.getStoreId());
        map.put("orderId", orderId);
        map.put("recId", recId + "");
        map.put("goodsId", changeGoods.getGoodsId());
        map.put("specFromId", specFromId + "");
        map.put("specId", specId + "");
        map.put("changeCount", changeCount + "");
        UserManager.getInstance().goodsChangeCommit(this, map, new ServiceCallback<CommonResult<ChangeResult>>() {
            @Override
            public void done(int what, CommonResult<ChangeResult> obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ChangeResult result = obj.data;
                    orderDetail();
                    // orderDetail above is asynchronous, so orderState here still holds the state
                    // from before the exchange.
                    if (orderState != 20) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", MyConstant.TYPE_CHANGE);
                        bundle.putString("type_id", result.getChangeId());
                        bundle.putString("spec_id", result.getSpecIdFrom());
                        openActivity(RefundAndChangeDetailActivity.class, bundle);
                    }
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
     * Argument 1 asks to cancel and calls cancelOrder; argument 0 asks to delete and calls
     * deleteOrder. The negative button only dismisses the dialog.
     */
    private void showTypeDialog(final int type) {
        BaseDialog.getDialog(this, "提示：", type == 1 ? "是否取消订单?" : "是否删除订单?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (type == 1) {
                    cancelOrder();
                } else if (type == 0) {
                    deleteOrder();
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Cancels the order for the current member. On success it shows a fixed toast, posts
     * OrderEvent and finishes; otherwise it shows the server message.
     */
    public void cancelOrder(){
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderId", orderId);
        UserManager.getInstance().cancelOrder(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    App.toastShort("取消订单成功");
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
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
     * Deletes by order id alone. Success and failure are handled the same way as in cancelOrder.
     */
    public void deleteOrder(){
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        UserManager.getInstance().deleteOrder(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    App.toastShort("删除订单成功");
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, so no bus or KVO event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL", this);
    }

    //获取客服 id 和头像
    private void getToken() {
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        UserManager.getInstance().getToken(this, map, new ServiceCallback<CommonResult<ServiceToken>>() {
            @Override
            public void done(int what, CommonResult<ServiceToken> obj) {
                // The values stored here are what the btn_kefu branch checks before starting a
                // customer service chat.
                customerServiceId = obj.data.getCustomerServiceId();
                ico_url = obj.data.getMemberAvatar();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * Connects the RongIM client with the given token and only logs the outcome; a rejected token
     * is received with no action.
     */
    private void getService(String Token) {
        RongIM.connect(Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }
            @Override
            public void onSuccess(String userid) {
                Log.e("连接服务器成功=================", "——onSuccess—-" + userid);
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("连接服务器成功失败-------------------", "——onError—-" + errorCode);
            }
        });
    }

    @Override
    public void onEvent(String key, Object... args) {
        try {
            if (key.equals("QUIT_SCHOOL")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
