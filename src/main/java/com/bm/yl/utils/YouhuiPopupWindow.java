/*
 * A bottom popup that lists a store's coupons for an order. The coupons are loaded from
 * UserManager.couponOrder and shown in a RecyclerView through YouhuiAdapter. The constructor
 * inflates the layout, starts the first request through initView and dims the activity window,
 * which the dismiss listener restores. For coupons the caller has already applied, passed as cIds,
 * getRealdata lowers each matching coupon's remaining member limit and drops any coupon that
 * reaches zero. A tapped coupon is forwarded to the couponListener set through setCouponListener.
 * getRefreshData reruns the same query and replaces the list.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.cart.YouhuiAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家优惠券
 */
public class YouhuiPopupWindow extends PopupWindow implements View.OnClickListener {
    private RecyclerView rvYouhui;
    private TextView tvEmpty;
    private YouhuiAdapter adapter;
    /**
     * Holds the most recently constructed popup so other code can reach it, for example to refresh
     * it; each new instance overwrites it.
     */
    public static YouhuiPopupWindow intances;
    private String memberId;
    private String strGoodsId;
    private String strStoreId;
    private String strPrice;
    private LayoutInflater inflater;
    /**
     * cId values of coupons already used; each occurrence counts as one use.
     */
    private ArrayList<String> cIds;

    public void setCouponListener(couponListener couponListener) {
        this.couponListener = couponListener;
    }

    /**
     * Read at tap time, so it can be set after construction, any time before the user picks a
     * coupon.
     */
    private couponListener couponListener;

    public YouhuiPopupWindow(final BaseActivity activity, final String storeId, String storeName, final String price, final String goodsId, final ArrayList<String> cIds) {
        super();
        // memberId must be read before initView, which puts it into the request.
        memberId = UserPreference.getUserPreference(activity).getUserId();
        inflater=LayoutInflater.from(activity);
        this.cIds =cIds;
        intances = YouhuiPopupWindow.this;
        View view = inflater.inflate(R.layout.pup_cart_youhui, null);
        setContentView(view);
        initView(activity, view, storeId, storeName, price, goodsId);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Fixed height of 300 dp, converted to pixels, with full width.
        setHeight(Helpers.dpToPx(300, activity));
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.black_11));
        // Dimming is applied at construction rather than when the popup is shown, and only the
        // dismiss listener below resets alpha to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }
        });
    }

    private void initView(final BaseActivity activity, View contentView, String storeId, String storeName, String price, String goodsId) {
        // The query values are kept so getRefreshData can repeat the same request.
        strGoodsId = goodsId;
        strStoreId = storeId;
        strPrice = price;
        TextView tvName = contentView.findViewById(R.id.tv_name);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        tvName.setText(storeName);
        ivClose.setOnClickListener(this);
        rvYouhui = contentView.findViewById(R.id.rv_youhui);
        tvEmpty = contentView.findViewById(R.id.tv_empty);

        rvYouhui.setHasFixedSize(true); // 使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity); //创建默认的线性LayoutManager
        rvYouhui.setLayoutManager(layoutManager); // 设置RecyclerView 布局管理器
        adapter = new YouhuiAdapter(activity,new ArrayList<Coupon>());
        rvYouhui.setAdapter(adapter); // 设置adapter
        // The progress dialog is hidden again in both callbacks.
        activity.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // goodsId is sent only when it is non-null; the other parameters are always sent and ask
        // for the first page of 10.
        if (goodsId != null){
            map.put("goodsId", goodsId);
        }
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        map.put("price", price);
        map.put("pageSize", "10");
        map.put("pageIndex", "1");

        UserManager.getInstance().couponOrder(activity, map, new ServiceCallback<CommonListResult<Coupon>>() {

            @Override
            public void done(int what, CommonListResult<Coupon> obj) {
                activity.hideProgressDialog();
                // New coupons are appended to the adapter, and if filtering removes them all the
                // empty text is shown. An empty response only toasts its message and leaves the
                // views as laid out.
                if (obj.data.size()>0){
                    ArrayList<Coupon> newList = getRealdata(obj.data);
                    adapter.addDatas(newList);
                    if (adapter.getItemCount() == 0){
                        rvYouhui.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else {
                        rvYouhui.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                }else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                App.toastShort(msg);
            }
        });
        /**
         * 获取使用优惠券信息
         */
        adapter.setUseCouponListener(new YouhuiAdapter.useCouponListener() {
            @Override
            public void onUseCoupon(String couponId, String couponPrice, String cId) {
                // Selections are dropped while no couponListener is set.
                if (couponListener != null){
                    couponListener.onCoupon(couponId,couponPrice,cId);
                }
            }
        });
    }
    /**
     * 刷新数据
     */
    public void getRefreshData(Context context){
        // Repeats the initView query with the stored values but without a progress dialog, and
        // replaces the adapter contents instead of appending to them.
        HashMap<String, String> map = new HashMap<>();
        if (strGoodsId != null) map.put("goodsId",strGoodsId);
        map.put("memberId", memberId);
        map.put("storeId", strStoreId);
        map.put("price", strPrice);
        map.put("pageSize", "10");
        map.put("pageIndex", "1");
        UserManager.getInstance().couponOrder(context, map, new ServiceCallback<CommonListResult<Coupon>>() {

            @Override
            public void done(int what, CommonListResult<Coupon> obj) {
                if (obj.data.size()>0){
                    ArrayList<Coupon> newList  = getRealdata(obj.data);
                    adapter.clearDatas();
                    adapter.addDatas(newList);
                    if (adapter.getItemCount() == 0){
                        rvYouhui.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else {
                        rvYouhui.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                }else {
                    // An empty result clears the list and shows the empty text before toasting the
                    // message.
                    adapter.clearDatas();
                    rvYouhui.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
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
     * 多次使用现实相同
     * @param newsList
     * @return
     */
    private ArrayList<Coupon> getRealdata(ArrayList<Coupon> newsList) {
        // For each used cId, every coupon with that cId loses one from its member limit. When a
        // limit reaches zero the coupon is removed and i is stepped back, so the element shifted
        // into slot i is still checked. Example: a coupon with limit "2" and cIds holding its cId
        // twice goes to "1" on the first pass and is removed on the second. The list is changed in
        // place.
        if (cIds != null && !cIds.isEmpty()) {
            for (String cid : cIds) {
                for (int i = 0; i<newsList.size();i++){
                    String id = newsList.get(i).getcId();
                    if (id.equals(cid)){
                        // getCouponMemberLimit must hold a decimal integer, or Integer.valueOf
                        // throws NumberFormatException.
                        int count = Integer.valueOf(newsList.get(i).getCouponMemberLimit()) - 1;
                        if (count == 0){
                            newsList.remove(i--);
                        }else {
                            newsList.get(i).setCouponMemberLimit(count+"");
                        }

                    }
                }
            }
        }

        return newsList;
    }

    /**
     * 多次使用现实相同
     * @param newsList
     * @return
     */
    private ArrayList<Coupon> getReal(ArrayList<Coupon> newsList,ArrayList<Coupon> alldata) {

        for (int i = 0; i<newsList.size();i++){
            Coupon coupon1 =newsList.get(i);
            for (int j = 0; j<newsList.size();j++){
                Coupon coupon2 =newsList.get(j);
                if (i != j){
                    if (coupon1.getCouponId().equals(coupon2.getCouponId())){
                        alldata.remove(i);
                    }
                }
            }
        }

        // Same per-use decrement as getRealdata, applied to alldata.
        if (cIds != null && !cIds.isEmpty()) {
            for (String cid : cIds) {
                for (int i = 0; i<alldata.size();i++){
                    String id = alldata.get(i).getcId();
                    int a = Integer.valueOf(alldata.get(i).getCouponMemberLimit());
                    if (id.equals(cid)){
                        if (--a !=0){
                            alldata.get(i).setCouponMemberLimit(a+"");
                        }else {
                            alldata.remove(i--);
                        }
                    }
                }
            }
        }
        return alldata;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Dismissing also runs the dismiss listener, which restores the window alpha.
            case R.id.iv_close:
                if (this!=null && this.isShowing()) this.dismiss();
                break;
        }
    }

    /**
     * 选择优惠券的接口
     *
     */
    public interface couponListener{
        /**
         * Receives the ids and the price of the coupon tapped in the adapter.
         */
        public void onCoupon(String couponId, String couponPrice, String cId);
    }

}
