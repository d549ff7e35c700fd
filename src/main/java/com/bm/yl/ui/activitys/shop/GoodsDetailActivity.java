/*
 * Shows one product's detail in two stacked fragments inside a vertical slide layout, and turns
 * the bottom-bar taps into a customer-service chat, the store page, the cart tab, add-to-cart or
 * buy-now. The goods id, store id and xianshiGoodsId come from the launching intent and are handed
 * to both fragments and to each GoodsPopupWindow. The popup reports back through onGoodsResult,
 * which either posts the choice to the cart service or packs it into a Bundle for
 * OrderConfirmActivity. On each resume, getToken runs for a logged-in member and fills
 * customerServiceId, which the chat button needs. The observer registered in onCreate and removed
 * in onDestroy closes the screen when QUIT_SCHOOL arrives on the app's KVO bus.
 */
package com.bm.yl.ui.activitys.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.CartGoods;
import com.bm.yl.model.Goods;
import com.bm.yl.model.ServiceToken;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.OrderConfirmActivity;
import com.bm.yl.ui.fragments.GoodsDetailFragment;
import com.bm.yl.ui.fragments.GoodsDetailPicFragment;
import com.bm.yl.utils.GoodsPopupWindow;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.drag.VerticalSlide;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsPopupWindow.GoodsResultListener, KVO.Observer {
    private VerticalSlide dragLayout;
    private Toolbar toolBar;
    private TextView tvKefu, tvDianpu, tvGouwuche, tvNowBuy, tvAddCart;
    private LinearLayout llBottom;
    /**
     * onGoodsResult tells the two popups apart by reference, so each field must hold the window
     * its listener was set on; every tap replaces the previous window.
     */
    private GoodsPopupWindow cartWindow, buyWindow;
    /**
     * storeId can arrive empty from the intent, in which case onClick takes it from the detail
     * fragment.
     */
    private String goodsId, storeId;
    private String memberId;
    private LayoutInflater inflater;
    private GoodsDetailFragment detailFragment;
    private GoodsDetailPicFragment detailPicFragment;
    /**
     * Filled asynchronously by getToken and null until that call succeeds, so the chat button does
     * nothing before then.
     */
    private String customerServiceId;
    private String ico_url;
    private String xianshiGoodsId;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_goods_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Relies on toolBar and dragLayout already being bound by initViews when this returns,
        // since both are used right below.
        super.onCreate(savedInstanceState);
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        //初始化顶部导航栏
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(this).getUserId();
        inflater = LayoutInflater.from(this);
        // Absent extras leave these null; they are passed on unchanged to the fragments and
        // popups.
        goodsId = getIntent().getStringExtra("goods_id");
        storeId = getIntent().getStringExtra("store_id");
        xianshiGoodsId = getIntent().getStringExtra("xianshiGoodsId");
        dragLayout.setOnShowNextPageListener(new VerticalSlide.OnShowNextPageListener() {
            @Override
            public void onShowNextPage() {
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fresh fragments are built on every resume, so returning from the cart or order screens
        // reloads the product; replace() discards the previous instances in the first and second
        // containers.
        detailFragment = new GoodsDetailFragment();
        detailPicFragment = new GoodsDetailPicFragment();
        // One Bundle is shared by both fragments, so they receive identical ids.
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeId);
        bundle.putString("goods_id", goodsId);
        bundle.putString("xianshiGoodsId", xianshiGoodsId);
        detailFragment.setArguments(bundle);
        detailPicFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.first, detailFragment);
        transaction.replace(R.id.second, detailPicFragment);
        transaction.commit();
        // Reread because the member may have logged in on another screen since onCreate; the token
        // is fetched only when a user id is stored.
        memberId = UserPreference.getUserPreference(this).getUserId();
        if (!TextUtils.isEmpty(memberId)) {
            getToken();
        }
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        tvDianpu = (TextView) findViewById(R.id.tv_dianpu);
        tvGouwuche = (TextView) findViewById(R.id.tv_gouwuche);
        tvNowBuy = (TextView) findViewById(R.id.tv_now_buy);
        tvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        dragLayout = (VerticalSlide) findViewById(R.id.drag_layout);
        tvKefu.setOnClickListener(this);
        tvDianpu.setOnClickListener(this);
        tvGouwuche.setOnClickListener(this);
        tvNowBuy.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Falls back to the detail fragment's store id when the intent had none, and keeps it for
        // later clicks and for addCart.
        storeId = TextUtils.isEmpty(storeId) ? detailFragment.getStoreId() : storeId;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_kefu://客服
                if (!Util.isLogin(this)) {
                    return;
                }
                // Chat opens only when the RongIM instance exists and a customer-service id that
                // is neither empty nor the literal string "null" has been received.
                if (RongIM.getInstance() == null) {
                    return;
                }
                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                if (!TextUtils.isEmpty(customerServiceId) && !"null".equals(customerServiceId)) {
                    RongIM.getInstance().startCustomerServiceChat(GoodsDetailActivity.this, customerServiceId, "在线客服", csInfo);
                }
                break;
            case R.id.tv_dianpu://店铺
                bundle.putString("store_id", storeId);
                openActivity(ShopHomeActivity.class, bundle);
                break;
            case R.id.tv_gouwuche://购物车
                if (!Util.isLogin(this)) {
                    return;
                }
                // Index 3 selects MainActivity's cart page.
                bundle.putInt("current_item", 3);
                openActivity(MainActivity.class, bundle);
                break;
            case R.id.tv_now_buy://立即购买
                if (Util.isLogin(this)) {
                    // The last argument selects the popup's mode: 1 for buy-now here, 0 for
                    // add-to-cart below, together with the fragment's current spec status.
                    buyWindow = new GoodsPopupWindow(this, storeId, goodsId, xianshiGoodsId, detailFragment.getSpecStatus(), 1);
                    buyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // onGoodsResult later decides which action to take by comparing the returned
                    // window with buyWindow or cartWindow.
                    buyWindow.setGoodsResultListener(this);
                }
                break;
            case R.id.tv_add_cart://加入购物车
                if (Util.isLogin(this)) {
                    cartWindow = new GoodsPopupWindow(this, storeId, goodsId, xianshiGoodsId, detailFragment.getSpecStatus(), 0);
                    cartWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    cartWindow.setGoodsResultListener(this);
                }
                break;
        }
    }

    @Override
    public void onGoodsResult(GoodsPopupWindow popupWindow, final String specId, final String goodsInfo, final int count, final Goods goods) {
        // The popup is closed first, whichever branch follows.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        //添加到购物车
        if (popupWindow == cartWindow) {
            // When the stored getIsBuyByXianshi flag is "1", the user must confirm that a repeat
            // purchase is charged the original price; addCart then runs only from the confirm
            // button, and the return skips the buy-now check below.
            if (UserPreference.getUserPreference(this).getIsBuyByXianshi().equals("1")) {
                BaseDialog.getDialog(this, "提示", "你已经参与过限时抢购，再次购买将会以原价购买", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addCart(specId, goodsInfo, count);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                return;
            } else {
                addCart(specId, goodsInfo, count);
            }
        }
        //立即购买
        if (popupWindow == buyWindow) {
            // Buy-now bypasses the cart and hands a one-item list to OrderConfirmActivity.
            final ArrayList<CartGoods> cartGoodses = new ArrayList<>();
            final CartGoods cartGoods = new CartGoods();
            cartGoods.setGoodsId(goodsId);
            cartGoods.setGoodsImage(goods.getGoodsImage());
            cartGoods.setGoodsName(goods.getGoodsName());
            cartGoods.setSpecInfo(goodsInfo);
            // Counts travel as strings, e.g. count 2 becomes "2".
            cartGoods.setGoodsNum(count + "");
            cartGoods.setHasInnerCoupon(detailFragment.getHasInnerCoupon());
            // Spec status 1 takes prices from the goods spec; any other status takes the price and
            // promotion price shown by the detail fragment.
            if (detailFragment.getSpecStatus() == 1) {

                if (UserPreference.getUserPreference(this).getIsBuyByXianshi().equals("1")) {
                    BaseDialog.getDialog(this, "提示", "你已经参与过限时抢购，再次购买将会以原价购买", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // After confirmation the order uses goods.getOriginalPrice() instead
                            // of the spec price, while the promotion price still comes from the
                            // spec; the bundle is built inside the callback because the method has
                            // already returned by then.
                            cartGoods.setSpecGoodsPrice(goods.getOriginalPrice());
                            cartGoods.setPromotionPrice(goods.geteGoodsSpec().getPromotionPrice());
                            cartGoodses.add(cartGoods);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goods", cartGoodses);
                            bundle.putString("store_id", storeId);
                            bundle.putString("store_name", goods.getStoreName());
                            bundle.putString("goods_id", goodsId);
                            bundle.putString("goods_count", count + "");
                            bundle.putString("spec_id", specId);
                            bundle.putString("spec_info", goodsInfo);
                            bundle.putInt("is_inner", detailFragment.getIsInner());
                            openActivity(OrderConfirmActivity.class, bundle);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                } else {
                    cartGoods.setSpecGoodsPrice(goods.geteGoodsSpec().getSpecGoodsPrice());
                    cartGoods.setPromotionPrice(goods.geteGoodsSpec().getPromotionPrice());
                }
            } else {
                cartGoods.setSpecGoodsPrice(detailFragment.getPrice());
                cartGoods.setPromotionPrice(detailFragment.getPromotionPrice());
            }
            // Reached without a dialog: either the spec branch with a flag other than "1", or the
            // branch without specs.
            cartGoodses.add(cartGoods);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods", cartGoodses);
            bundle.putString("store_id", storeId);
            bundle.putString("store_name", goods.getStoreName());
            bundle.putString("goods_id", goodsId);
            bundle.putString("goods_count", count + "");
            bundle.putString("spec_id", specId);
            bundle.putString("spec_info", goodsInfo);
            bundle.putInt("is_inner", detailFragment.getIsInner());
            openActivity(OrderConfirmActivity.class, bundle);
        }

    }

    /**
     * Posts the chosen spec and quantity to the cart service, rereading the member id so that a
     * login made after onCreate is used; the progress dialog is hidden in both callbacks and a
     * toast is shown either way.
     */
    private void addCart(String specId, String goodsInfo, int count) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        map.put("goodsId", goodsId);
        map.put("specId", specId);
        map.put("goodsSpecInfo", goodsInfo);
        map.put("goodsNum", count + "");
        UserManager.getInstance().goodsAddCart(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * 获取token
     */
    private void getToken() {
        // Asks the service for this store's customer-service id; on the first resume storeId is
        // still the intent value, which may be null.
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        UserManager.getInstance().getToken(this, map, new ServiceCallback<CommonResult<ServiceToken>>() {
            @Override
            public void done(int what, CommonResult<ServiceToken> obj) {
                // Success only stores the id and avatar; nothing on screen changes.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL", this);
    }

    @Override
    public void onEvent(String eventName, Object... args) {
        try {
            // Any other event name is ignored, and an exception thrown while finishing is printed,
            // not rethrown.
            if (eventName.equals("QUIT_SCHOOL")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so share callbacks started from this screen
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
