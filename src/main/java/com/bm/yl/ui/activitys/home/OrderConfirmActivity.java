/*
 * Shows the checkout for a list of cart goods, works out the goods total, coupon discount,
 * shipping fee and points split, and then submits the order. Start-up is a chain: onCreate asks
 * for the member's points, GetValue then fetches the free-shipping threshold, and only after that
 * does getData build the item rows and sum goodsAmount. Coupon choices, the delivery radio buttons
 * and the points checkbox all change the shared fields goodsAmount, couponPrice, sendFee, jf, syje
 * and jfTag, and each change redraws the total through setRbText, updatePrice or checkJf. The pay
 * button runs the flash-sale checks and an optional points confirmation, then calls confirm, which
 * posts the order and opens the pay or order-detail screen. The delivery address is filled by
 * getAddress or by addressEvent.
 */
package com.bm.yl.ui.activitys.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.AddressEvent;
import com.bm.yl.event.CartEvent;
import com.bm.yl.model.Address;
import com.bm.yl.model.CartGoods;
import com.bm.yl.model.Coupon;
import com.bm.yl.model.PayPrice;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.AddAddressActivity;
import com.bm.yl.ui.activitys.me.MyAddressActivity;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.FaPiaoDialog;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.YouhuiPopupWindow;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认页面
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    private String memberId;
    private Toolbar toolBar;
    private RelativeLayout rlAdd, rlAddress;
    private TextView tvShouhuoName, tvAddressInfo;
    private LinearLayout llCount;
    private RadioGroup rgKuaidi;
    private RadioButton rbNormal, rbShunfeng, rbYouzheng;
    private TextView tvCompanyName, tvYouhui, tvFee, tvTotalPrice;
    private EditText etLiuyan;
    private ImageView ivClear;
    private Button btnPay;
    private CheckBox cb_jf;
    private TextView tv_jf;
    private RelativeLayout rlYouhui;
    private String area, addressInfo, phone, name;

    /**
     * send is 0 for ordinary delivery and 1 for either express option. sendFee, goodsAmount and
     * couponPrice are whole currency units, and every total is goodsAmount - couponPrice +
     * sendFee. value is the free-shipping threshold from GetValue and stays 0 until it arrives.
     */
    private int send = 0, isInner, sendFee = 0, goodsAmount = 0, couponPrice = 0, value = 0;
    /**
     * Holds the cart ids of all rows, each followed by a comma, appended by getData. confirm
     * strips the last comma and sends the rest as cartId.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * goodsPrcies, goodsIds, couponsIds, couponsPrices, cIds and goodsNum are parallel lists with
     * one entry per row, in goodses order. A row's coupon callback overwrites its own index, and
     * then the whole set is summed again.
     */
    private ArrayList<Float> goodsPrcies = new ArrayList<>();
    private ArrayList<String> goodsIds = new ArrayList<>();
    private ArrayList<String> cIds = new ArrayList<>();
    private ArrayList<String> couponsIds = new ArrayList<>();
    private ArrayList<String> couponsPrices = new ArrayList<>();
    private ArrayList<Integer> goodsNum = new ArrayList<>();
    private ArrayList<CartGoods> goodses;
    private CartGoods goods;
    /**
     * Set by setRbText when the discounted goods amount reaches value. It decides which fee table
     * the delivery radio listener uses.
     */
    private boolean isMaxAmount;
    private int invoiceType = 0;
    private String companyName = null;

    private LayoutInflater inflater;
    private String storeId, storeName, specInfo;
    /**
     * couponType is "2" before any coupon, "1" after a per-item discount coupon and "0" after a
     * store coupon. jfTag is "1" when points cover the whole amount and "2" when cash remains.
     * strPoints holds the points balance as text.
     */
    private String specId, goodsId, goodsCount, jfTag = "0", strPoints = "0", couponType = "2",couponId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(this).getUserId();
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // An is_inner of 100 skips the store-coupon query in getData.
        isInner = intent.getIntExtra("is_inner", 0);
        storeId = intent.getStringExtra("store_id");
        storeName = intent.getStringExtra("store_name");
        goodsId = intent.getStringExtra("goods_id");
        specId = intent.getStringExtra("spec_id");
        specInfo = intent.getStringExtra("spec_info");
        goodsCount = intent.getStringExtra("goods_count");
        // GetValue and getData both iterate goodses, so this extra must be present and non-empty.
        goodses = (ArrayList<CartGoods>) intent.getSerializableExtra("goods");
        // The matching unregister is in onDestroy, and addressEvent is the subscriber this
        // registration serves.
        EventBus.getDefault().register(this);

        // Starts the load chain of points, then threshold, then getData. A failed points query
        // still continues with strPoints "0", but a failed threshold query never reaches getData,
        // so no rows are built.
        GetQueryMemberPoints();
    }

    /**
     * Builds one row per cart item into llCount and sums goodsAmount, then queries store coupons,
     * wires the delivery radio group and the message box, and shows the first totals. It must run
     * only once: a second call would append the rows, cart ids and list entries again and add to
     * goodsAmount a second time.
     */
    private void getData() {

        for (int i = 0; i < goodses.size(); i++) {
            goods = goodses.get(i);
            buffer.append(goods.getCartId() + ",");
            final String goodsId = goods.getGoodsId();
            View view = inflater.inflate(R.layout.order_confirm_item, llCount, false);
            ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_img);
            TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
            TextView goodsInfo = (TextView) view.findViewById(R.id.goods_info);
            TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            TextView goodsCount = (TextView) view.findViewById(R.id.goods_count);
            RelativeLayout rlCoupons = (RelativeLayout) view.findViewById(R.id.rl_coupons);
            final TextView goodsCoupons = (TextView) view.findViewById(R.id.goods_coupons);

            ImageLoader.getInstance().displayImage("https://img.shop.example/upload/store/goods/" + goods.getGoodsImage(), goodsImg, App.getInstance().getBigImageOptions());

            goodsName.setText(goods.getGoodsName());
            goodsInfo.setText(goods.getSpecInfo());
            goodsCount.setText("×" + goods.getGoodsNum());
            int num = Integer.parseInt(goods.getGoodsNum());
            float goodsStorePrice = Float.valueOf(goods.getSpecGoodsPrice());
            // The line total is truncated to whole units, so 3 × 19.9 gives 59.7, which is added
            // to goodsAmount as 59.
            int specGoodsPrice = (int) (Integer.valueOf(goods.getGoodsNum()) * goodsStorePrice);
            goodsAmount += specGoodsPrice;
            goodsPrice.setText(String.format(getResources().getString(R.string.price), goods.getSpecGoodsPrice()));
            // The discount-coupon picker is only shown for goods flagged with an inner coupon.
            if (goods.getHasInnerCoupon() == 1) {
                rlCoupons.setVisibility(View.VISIBLE);
            } else {
                rlCoupons.setVisibility(View.GONE);
            }
            llCount.addView(view);
            final int index = i;
            // The unit price is kept whole for the discount maths below, so a row without a
            // coupon comes to the same truncated line total as goodsAmount.
            goodsPrcies.add(index, goodsStorePrice);
            goodsIds.add(index, null);
            // A discount of "10" means ten tenths, which is full price, so rows without a chosen
            // coupon add their plain price in the re-sum.
            couponsPrices.add(index,"10");
            couponsIds.add(index,null);
            cIds.add(index,null);
            goodsNum.add(index,num);

            goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsId);
                    bundle.putString("store_id", goods.getStoreId());
                    openActivity(GoodsDetailActivity.class, bundle);
                }
            });


            goodsCoupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A discount coupon can be picked while no coupon or only discount coupons are
                    // in use. After a store coupon has been chosen, Dialog explains that the two
                    // kinds cannot be combined.
                    if (couponType.equals("2") || couponType.equals("1")) {
                        if (cb_jf.isChecked()) {
                            App.toastShort("请先选择优惠券，再选择积分");
                        } else {
                            final YouhuiPopupWindow popupWindow = new YouhuiPopupWindow(OrderConfirmActivity.this, storeId, storeName, "", goodsId, cIds);
                            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            popupWindow.setCouponListener(new YouhuiPopupWindow.couponListener() {
                                @Override
                                public void onCoupon(String id, String price,String cId) {
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    goodsCoupons.setText(price + "折");
                                    couponType = "1";
                                    goodsIds.set(index, goodsId);
                                    couponsIds.set(index,id);
                                    couponsPrices.set(index,price);
                                    cIds.set(index,cId);
                                    String ids = "";
                                    float prices = 0;
                                    // Each row's cost is rebuilt. For example, price 20, 2 pieces
                                    // and a "5" discount give 0.5×20 + 20 = 30, floored. The sum
                                    // is taken from goodsAmount, so 40 − 30 gives a couponPrice of
                                    // 10. Rows that have a chosen coupon also add goodsId_couponId
                                    // to ids.
                                    for (int i = 0; i < goodsIds.size(); i++) {
                                        String itemGoodsId = goodsIds.get(i);
                                        String discount = couponsPrices.get(i);
                                        int nums = goodsNum.get(i);
                                        if (itemGoodsId != null) {
                                            ids += itemGoodsId + "_"+couponsIds.get(i)+",";
                                        }
                                        // 折扣只作用于每种商品的一件
                                        float rowPrice = Float.valueOf(discount)/10*goodsPrcies.get(i) + (goodsPrcies.get(i) * (nums - 1));
                                        prices +=  Math.floor(rowPrice);
                                    }
                                    
                                    Log.i("info","ids:"+ids+"  prices:"+prices);
                                    // couponId now carries the comma-terminated goodsId_couponId
                                    // pairs, which confirm sends as coupon.
                                    couponId = ids;
                                    couponPrice = goodsAmount - (int)prices;
                                    // The shipping fee is chosen again against the discounted
                                    // amount before the total is redrawn.
                                    setRbText(goodsAmount - couponPrice);
                                    tvTotalPrice.setText(updatePrice(0));
                                }
                            });
                        }
                    }  else {
                        Dialog();
                    }
                }
            });
        }

        // Store coupons are requested for the undiscounted goodsAmount. tvYouhui only gets its
        // click handler when the returned list is non-empty, so on failure or an empty list it
        // does nothing when tapped.
        if (isInner != 100) {
            rlYouhui.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("memberId", memberId);
            map.put("storeId", storeId);
            map.put("price", "" + goodsAmount);
            map.put("pageSize", "10");
            map.put("pageIndex", "1");
            UserManager.getInstance().couponOrder(this, map, new ServiceCallback<CommonListResult<Coupon>>() {
                @Override
                public void done(int what, CommonListResult<Coupon> obj) {
                    if (obj.status == BaseResult.STATUS_SUCCESS && !obj.data.isEmpty())

                    {
                        tvYouhui.setText("有可用券");
                        tvYouhui.setOnClickListener(OrderConfirmActivity.this);
                    } else {
                        tvYouhui.setText("无可用券");
                        tvYouhui.setOnClickListener(null);
                    }
                }

                @Override
                public void error(String msg) {
                    tvYouhui.setText("无可用券");
                    tvYouhui.setOnClickListener(null);
                }
            });

        } else {
            rlYouhui.setVisibility(View.VISIBLE);
        }

        rgKuaidi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_normal:
                        send = 0;
                        // Ordinary delivery is free once the threshold is met and costs 8
                        // otherwise. The two express options share one fee of 12 or 20.
                        sendFee = isMaxAmount ? 0 : 8;
                        tvFee.setText(String.format(getResources().getString(R.string.fee), sendFee));
                        // checkJf splits the new total between points and cash again when the
                        // points box is ticked.
                        checkJf();
                        break;
                    case R.id.rb_shunfeng:
                    case R.id.rb_youzheng:
                        send = 1;
                        sendFee = isMaxAmount ? 12 : 20;
                        tvFee.setText(String.format(getResources().getString(R.string.fee), sendFee));
                        checkJf();
                        break;
                }
            }
        });
        // First render, using the goodsAmount summed above, with couponPrice still 0.
        setRbText(goodsAmount - couponPrice);
        tvTotalPrice.setText(updatePrice(0));

        etLiuyan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over 45 characters is cut back. The setText call runs this watcher again
                // with 45 characters, and the caret is then moved to the end of the text.
                if (s.length() > 45) {
                    App.toastShort("留言45字以内");
                    CharSequence sequence = s.subSequence(0, 45);
                    etLiuyan.setText(sequence);
                }
                if (s instanceof Spannable) {
                    Spannable spanText = (Spannable) s;
                    Selection.setSelection(spanText, s.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Chooses the fee table by comparing money with the threshold value. With value 99, money 100
     * makes normal delivery free and express 12, while money 98 gives 8 and 20. It also sets
     * isMaxAmount and writes sendFee for the currently checked button, so callers run it before
     * drawing a total.
     */
    private void setRbText(int money) {
        if (money >= value) {
            isMaxAmount = true;
            sendFee = rbNormal.isChecked() ? 0 : 12;
            rbNormal.setText("普通快递：包邮");
            rbShunfeng.setText("顺丰：12元 ");
            rbYouzheng.setText("EMS：12元 ");
        } else {
            isMaxAmount = false;
            sendFee = rbNormal.isChecked() ? 8 : 20;
            rbNormal.setText("普通快递：8元");
            rbShunfeng.setText("顺丰：20元 ");
            rbYouzheng.setText("EMS：20元 ");
        }
        tvFee.setText(String.format(getResources().getString(R.string.fee), sendFee));
    }

    /**
     * Formats pay_price for goodsAmount + sendFee - couponPrice and colours it from index 5 to the
     * end. With intType 1 and points ticked, it shows the cash left after points (or the last syje
     * when points cover everything) and updates the points label.
     */
    private SpannableStringBuilder updatePrice(int intType) {
        String string = null;
        if (intType == 1) {
            if (cb_jf.isChecked()) {
                if ("1".equals(jfTag)) {
                    syjf = "" + (jf - (goodsAmount + sendFee - couponPrice));
                    string = String.format(getResources().getString(R.string.pay_price), syje);
                    tv_jf.setText(syjf);

                } else {
                    syje = "" + (goodsAmount + sendFee - couponPrice - jf);
                    string = String.format(getResources().getString(R.string.pay_price), syje);
                    tv_jf.setText(syjf);
                }
            } else {
                string = String.format(getResources().getString(R.string.pay_price), String.valueOf(goodsAmount + sendFee - couponPrice));
            }
        } else {
            string = String.format(getResources().getString(R.string.pay_price), String.valueOf(goodsAmount + sendFee - couponPrice));
        }

        return Helpers.setSpanCorlorString(this, string, 5, string.length(), R.color.price_red);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first address is loaded on resume until one is picked or added in the address
        // screens, which post it as an AddressEvent.
        if (TextUtils.isEmpty(name)) {
            getAddress();
        }
    }

    /**
     * Runs on the main thread because it touches views. Setting name here also stops onResume from
     * reloading the first saved address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(AddressEvent event) {
        name = event.getName();
        phone = event.getPhone();
        area = event.getArea();
        addressInfo = event.getAddress();
        rlAddress.setVisibility(View.VISIBLE);
        rlAdd.setVisibility(View.GONE);
        setAddressInfo(name, phone, area, addressInfo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_order_confirm;
    }

    /**
     * Looks up every view and routes the address panel, invoice text, clear icon and pay button to
     * onClick. The points checkbox goes to checkJf instead.
     */
    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        tvShouhuoName = (TextView) findViewById(R.id.shouhuo_name);
        tvAddressInfo = (TextView) findViewById(R.id.address_info);
        llCount = (LinearLayout) findViewById(R.id.ll_count);
        rgKuaidi = (RadioGroup) findViewById(R.id.rg_kuaidi);
        tvCompanyName = (TextView) findViewById(R.id.tv_fapiao);
        rlYouhui = (RelativeLayout) findViewById(R.id.rl_youhui);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
        etLiuyan = (EditText) findViewById(R.id.et_liuyan);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        btnPay = (Button) findViewById(R.id.btn_pay);
        rbNormal = (RadioButton) findViewById(R.id.rb_normal);
        rbShunfeng = (RadioButton) findViewById(R.id.rb_shunfeng);
        rbYouzheng = (RadioButton) findViewById(R.id.rb_youzheng);
        tv_jf = (TextView) findViewById(R.id.tv_jf);
        cb_jf = (CheckBox) findViewById(R.id.cb_jf);

        rlAddress.setOnClickListener(this);
        tvCompanyName.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnPay.setClickable(true);

        cb_jf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkJf();
            }
        });
    }

    /**
     * Splits the payable sum between points and cash. With strPoints "500" and a sum of 120, syjf
     * becomes 380, syje stays "0" and jfTag becomes "1". With 50 points, syje becomes 70 and jfTag
     * becomes "2". strPoints must be a decimal integer, or Integer.valueOf throws
     * NumberFormatException. Unticking the box restores the plain total and the full balance
     * label.
     */
    private void checkJf() {
        jf = Integer.valueOf(strPoints);
        int sumMoney = goodsAmount - couponPrice + sendFee;
        syjf = "0";
        syje = "0";
        String string;
        if (cb_jf.isChecked()) {
            if (jf >= sumMoney) {
                syjf = "" + (jf - sumMoney);
                jfTag = "1";
            } else if (jf < sumMoney) {
                syje = "" + (sumMoney - jf);
                jfTag = "2";
            }
            string = String.format(getResources().getString(R.string.pay_price), syje);

            SpannableStringBuilder result = Helpers.setSpanCorlorString(this, string, 5, string.length(), R.color.price_red);

            tvTotalPrice.setText(result);
            tv_jf.setText(syjf);
        } else {
            tvTotalPrice.setText(updatePrice(0));
            tv_jf.setText("" + jf);
        }
    }

    /**
     * Loads the saved addresses and takes the first one. With none saved, the add panel is shown
     * and made clickable.
     */
    private void getAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        UserManager.getInstance().getAddress(this, map, new ServiceCallback<CommonListResult<Address>>() {
            @Override
            public void done(int what, CommonListResult<Address> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ArrayList<Address> data = obj.data;
                    if (data != null && !data.isEmpty()) {
                        //有收货地址
                        rlAddress.setVisibility(View.VISIBLE);
                        rlAdd.setVisibility(View.GONE);
                        Address address = data.get(0);
                        name = address.getTrueName();
                        phone = address.getMobPhone();
                        area = address.getAreaInfo();
                        addressInfo = address.getAddress();
                        setAddressInfo(name, phone, area, addressInfo);
                    } else {
                        rlAdd.setVisibility(View.VISIBLE);
                        rlAddress.setVisibility(View.GONE);
                        rlAdd.setOnClickListener(OrderConfirmActivity.this);
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    /**
     * Single handler for the views registered in initViews, getAddress and the store-coupon query
     * callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etLiuyan.setText("");
                break;
            case R.id.rl_add:
                openActivity(AddAddressActivity.class);
                break;
            case R.id.rl_address:
                Bundle bundle = new Bundle();
                bundle.putInt("from", MyConstant.FROM_ORDER);
                openActivity(MyAddressActivity.class, bundle);
                break;
            case R.id.tv_fapiao:
                // Invoice type 1 is personal and 2 is company. Any other type from the dialog
                // keeps the old invoiceType but still replaces companyName.
                new FaPiaoDialog(this, new FaPiaoDialog.OnFaPiaoListener() {
                    @Override
                    public void onFaPiao(int type, String content) {
                        if (type == 1) {
                            invoiceType = 1;
                            tvCompanyName.setText("个人:" + content);
                        } else if (type == 2) {
                            invoiceType = 2;
                            tvCompanyName.setText("单位:" + content);
                        }
                        companyName = content;
                    }
                }).show();
                break;
            case R.id.tv_youhui:
                // A store coupon is allowed before any coupon or to replace another store coupon.
                // Once a discount coupon has been chosen, Dialog is shown instead. The popup gets
                // the goods amount and no goods or coupon ids.
                if (couponType.equals("2") || couponType.equals("0")) {
                    if (cb_jf.isChecked()) {
                        App.toastShort("请先选择优惠券，再选择积分");
                    } else {
                        final YouhuiPopupWindow popupWindow = new YouhuiPopupWindow(OrderConfirmActivity.this, storeId, storeName, goodsAmount + "", null ,null);
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        popupWindow.setCouponListener(new YouhuiPopupWindow.couponListener() {
                            @Override
                            public void onCoupon(String id, String price,String cId) {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                couponId = id;
                                // price must be a whole number. It becomes couponPrice and is
                                // subtracted from goodsAmount in every total.
                                couponPrice = Integer.valueOf(price);
                                tvYouhui.setText("优惠券" + price + "元");
                                couponType = "0";
                                setRbText(goodsAmount - couponPrice);
                                tvTotalPrice.setText(updatePrice(0));
                            }

                        });
                    }
                } else {
                    Dialog();
                }

                break;
            case R.id.btn_pay:
                // A user-level flash-sale flag of "1" only warns that original prices apply, and
                // confirming the warning continues to payment.
                if (UserPreference.getUserPreference(this).getIsBuyByXianshi().equals("1")) {
                    BaseDialog.getDialog(this, "提示", "你已经参与过该商品的限时抢购，本次按原价进行计算", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isPayType();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // First pass: any row still in a flash sale ("2") with more pieces than
                    // limitAmount stops payment with a warning.
                    for (int i = 0; i < goodses.size(); i++) {
                        CartGoods item = goodses.get(i);
                        if (!TextUtils.isEmpty(item.getIsBuyByXianshi()) && item.getIsBuyByXianshi().equals("2") && (Integer.parseInt(item.getGoodsNum())) > (item.limitAmount)) {
                            BaseDialog.getDialog(this, "提示", "商品正在抢购，您最多只能选择" + item.limitAmount + "件参与抢购", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                            return;
                        }
                    }
                    // Second pass: the first row that has already been used in a flash sale ("1")
                    // shows the original-price notice, and its OK button continues to payment.
                    // Rows with null, "0" or any other flag are passed over.
                    for (int i = 0; i < goodses.size(); i++) {
                        CartGoods item = goodses.get(i);
                        if (item.getIsBuyByXianshi() == null || item.getIsBuyByXianshi().equals("0")) {
                            continue;
                        } else if (item.getIsBuyByXianshi().equals("1")) {
                            BaseDialog.getDialog(this, "提示", "你已经参与过该商品的限时抢购，本次按原价进行计算", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isPayType();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                            return;
                        }
                    }
                    isPayType();
                }
                break;
        }
    }

    private void setAddressInfo(String name, String phone, String area, String address) {
        tvShouhuoName.setText(name + "  " + phone);
        tvAddressInfo.setText(area + " " + address);
    }

    /**
     * Payment with points asks for confirmation first, and both paths end in confirm.
     */
    private void isPayType() {
        if (cb_jf.isChecked()) {
            showDialog();
        } else {
            confirm();
        }
    }

    /**
     * Checks the address, the message length and the loaded cart ids, then posts the order.
     * orderAmount is goodsAmount − couponPrice + sendFee, for example 100 − 10 + 8 = 98.
     */
    private void confirm() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(area) || TextUtils.isEmpty(addressInfo)) {
            App.toastShort("请选择收货地址！");
            return;
        } else {
            String msg = etLiuyan.getText().toString();
            if (msg.length() >= 100) {
                App.toastShort("留言应在100字以内！");
                return;
            }
            // getData fills the buffer only once the shipping threshold has come.
            if (buffer.length() == 0) {
                App.toastShort("商品信息未加载完成");
                return;
            }
            // The button stays disabled until one of the callbacks re-enables it, so a double tap
            // cannot send two orders.
            btnPay.setClickable(false);
            showProgressDialog();
            int orderAmount = goodsAmount - couponPrice + sendFee;
            HashMap<String, String> map = new HashMap<>();
            map.put("buyerId", memberId);
            map.put("storeId", storeId.trim());
            map.put("invoiceType", "" + invoiceType);
            map.put("companyName", companyName);
            // This needs at least one cart item, which confirm checks above.
            map.put("cartId", buffer.substring(0, buffer.length() - 1));
            map.put("goodsAmount", String.valueOf(goodsAmount));
            map.put("areaInfo", area);
            map.put("address", addressInfo);
            map.put("trueName", name);
            map.put("mobPhone", phone);
            map.put("coupon", couponId);
            map.put("shippingFee", "" + sendFee);
            map.put("orderMessage", msg);
            map.put("send", "" + send);
            map.put("storeName", storeName);
            map.put("goodsId", goodsId);
            map.put("specId", specId);
            map.put("goodsNum", goodsCount);
            map.put("goodsSpecInfo", specInfo);
            map.put("couponType",couponType);
            // With points, orderAmount is the cash part syje from checkJf. points is the whole
            // order amount when points cover it, and the full balance otherwise.
            if (cb_jf.isChecked()) {
                map.put("isPoints", "1");
                map.put("orderAmount", syje);
                if ("1".equals(jfTag)) {
                    map.put("points", String.valueOf(orderAmount));
                } else {
                    map.put("points", "" + jf);
                }
            } else {
                map.put("orderAmount", String.valueOf(orderAmount));
            }
            UserManager.getInstance().cartConfirmOrder(this, map, new ServiceCallback<CommonResult<PayPrice>>() {
                @Override
                public void done(int what, CommonResult<PayPrice> obj) {
                    hideProgressDialog();
                    btnPay.setClickable(true);
                    // A reply without data is shown as a message. With data, an order fully
                    // covered by points is settled by GetPointsPay. Otherwise the cart is
                    // refreshed via CartEvent and PayActivity opens with the amount still to pay.
                    if (obj.data != null) {
                        PayPrice price = obj.data;
                        if (cb_jf.isChecked()) {
                            if ("1".equals(jfTag)) {
                                GetPointsPay(price.getOrderSn(), price.getOrderId());
                            } else {
                                EventBus.getDefault().post(new CartEvent());
                                StatService.onEvent(OrderConfirmActivity.this, "purchaseOrder", "purchaseOrderEvent");
                                Bundle bundle = new Bundle();
                                bundle.putString("total_price", syje);
                                bundle.putString("coupon_price", price.getCouponPrice());
                                bundle.putString("order_no", price.getOrderSn());
                                bundle.putString("order_id", price.getOrderId());
                                openActivity(PayActivity.class, bundle);
                                finish();
                            }
                        } else {
                            EventBus.getDefault().post(new CartEvent());
                            StatService.onEvent(OrderConfirmActivity.this, "purchaseOrder", "purchaseOrderEvent");
                            Bundle bundle = new Bundle();
                            bundle.putString("total_price", price.getOrderAmount());
                            bundle.putString("coupon_price", price.getCouponPrice());
                            bundle.putString("order_no", price.getOrderSn());
                            bundle.putString("order_id", price.getOrderId());
                            openActivity(PayActivity.class, bundle);
                            finish();
                        }
                    } else {
                        App.toastShort(obj.msg);
                    }
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    btnPay.setClickable(true);
                    App.toastShort(msg);
                }
            });
        }

    }

    /**
     * Settles the order with points using its order number, then opens its detail screen with TYPE
     * "1" and closes this screen.
     */
    private void GetPointsPay(String orderSn, final String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSn", orderSn);
        UserManager.getInstance().GetPointsPay(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                App.toastShort("积分支付成功");
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("TYPE", "1");
                openActivity(OrderDetailActivity.class, bundle);
                OrderConfirmActivity.this.finish();
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    private void showDialog() {
        BaseDialog.getDialog(this, "提示", "确定要使用积分支付？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirm();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Fetches the points balance into the label and strPoints, then continues with GetValue
     * whether the request succeeded or failed.
     */
    private void GetQueryMemberPoints() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        UserManager.getInstance().GetQueryMemberPoints(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                tv_jf.setText(obj.data);
                strPoints = obj.data;
                GetValue(goodses);
            }

            @Override
            public void error(String msg) {
                GetValue(goodses);
                App.toastShort(msg);
            }
        });
    }

    /**
     * syjf is the points left after paying and syje is the cash still due, both as text. jf is the
     * parsed points balance. All three are set by checkJf and read by updatePrice and confirm.
     */
    String syjf = "0", syje = "0";
    int jf;

    /**
     * Joins the goods ids with commas by prefixing each one and then dropping the first character,
     * so cartList needs at least one item. The reply is the free-shipping threshold, parsed as an
     * integer into value before getData builds the rows.
     */
    private void GetValue(ArrayList<CartGoods> cartList) {
        String goodIds = "";
        for (int i = 0; i < cartList.size(); i++) {
            goodIds += "," + cartList.get(i).getGoodsId();
        }
        goodIds = goodIds.substring(1);
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodIds);
        map.put("storeId", storeId);
        UserManager.getInstance().GetShippingFeePrice(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                hideProgressDialog();
                value = Integer.valueOf("" + obj.data);
                getData();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });

    }

    /**
     * Shown when a discount coupon and a store coupon would otherwise be combined.
     */
    private void Dialog() {
        BaseDialog.getDialog(this, "提示", "折扣券和满减券不能同时使用", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


}
