/*
 * Shows a list of store coupons in a RecyclerView and lets the member claim them. onBind sets each
 * row's background, button state and status text from the coupon's isGet, classShow, couponSurplus
 * and isInnerBuyer values. One MyOnClickListener class serves both the claim button and the status
 * text, and tells them apart by view id. A claim goes through couponGet, which sends the member id
 * and coupon id, updates the bound Coupon in place from the reply and redraws the list. The
 * context must be a BaseActivity, and for the refresh path it must also be a LingJuanActivity or a
 * LingJuanTwoActivity.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.home.LingJuanTwoActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class LingJuanAdapter extends BaseRecyclerAdapter<Coupon> {

    private Context context;
    /**
     * Read once from preferences when the adapter is built, so every claim made through this
     * adapter sends that same id.
     */
    private String memberId;

    private ArrayList<Coupon> coupons;

    public LingJuanAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        memberId = UserPreference.getUserPreference(context).getUserId();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ling_juan_item, parent, false);
        return new LingJuanHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final Coupon coupon) {
        LingJuanHolder holder = (LingJuanHolder) viewHolder;
        holder.tvName.setText(coupon.getStoreName());
        // Start and end dates are joined by a single hyphen with no spaces.
        holder.tvDate.setText(coupon.getCouponStartDate() + "-" + coupon.getCouponEndDate());
        // isGet is a numeric string, and 1 means already claimed. Each isGet check below parses it
        // again, so a null or non-numeric value throws NumberFormatException during binding.
        holder.llBg.setBackgroundResource(Integer.valueOf(coupon.getIsGet()) == 1 ? R.drawable.youhuiquan2_bg : R.drawable.youhuiquan_bg);
        holder.btnLingqu.setSelected(Integer.valueOf(coupon.getIsGet()) == 1);
        holder.btnLingqu.setText(Integer.valueOf(coupon.getIsGet()) == 1 ? "已领取" : "领取");
        // Passing null removes any listener left from the row this holder showed before, so a
        // recycled row for a claimed coupon cannot start a second claim.
        holder.btnLingqu.setOnClickListener(Integer.valueOf(coupon.getIsGet()) == 1 ? null : new MyOnClickListener(coupon));
        holder.tv_number.setText("× " + coupon.getCouponMemberLimit());
        // A member limit of "0" hides the count; the text is set before this check either way. A
        // null limit throws here.
        if (coupon.getCouponMemberLimit().equals("0")) {
            holder.tv_number.setVisibility(View.GONE);
        } else {
            holder.tv_number.setVisibility(View.VISIBLE);
        }
        // isInnerBuyer 1 switches the row to discount mode: tvPic is hidden and the value shows as
        // the discount followed by 折, so 8 gives "8折". Otherwise the row shows the price and its
        // threshold, so a limit of 100 gives "满100使用".
        if (coupon.getIsInnerBuyer() == 1) {
            holder.tvPic.setVisibility(View.GONE);
            holder.tvYouhui.setText(coupon.getCouponDiscount() + "折");
            holder.tvEnough.setText("折扣券");
        } else {
            holder.tvPic.setVisibility(View.VISIBLE);
            holder.tvYouhui.setText(coupon.getCouponPrice());
            holder.tvEnough.setText("满" + coupon.getCouponLimit() + "使用");
        }
        // classShow 1 wins over every other state. Next comes claimed (isGet 1), the only state
        // where the text is clickable, and it opens the store. Otherwise the remaining stock is
        // shown: couponSurplus "3" gives "还剩3张", while "0" or a negative value gives "已领完".
        if (Integer.valueOf(coupon.getClassShow()) == 1) {
            holder.tvCount.setText("已使用");
            holder.tvCount.setOnClickListener(null);
        } else {
            if (Integer.valueOf(coupon.getIsGet()) == 1) {
                holder.tvCount.setText("去使用>>");
                holder.tvCount.setOnClickListener(new MyOnClickListener(coupon));
            } else {
                if (Integer.valueOf(coupon.getCouponSurplus()) <= 0) {
                    holder.tvCount.setText("已领完");
                } else {
                    holder.tvCount.setText("还剩" + coupon.getCouponSurplus() + "张");
                }
                holder.tvCount.setOnClickListener(null);
            }
        }
    }

    /**
     * Finds the row's views once per inflated layout, so onBind does not search the view tree on
     * every bind.
     */
    public class LingJuanHolder extends Holder {

        private LinearLayout llBg;
        private LinearLayout llYouhui;
        private TextView tvYouhui;
        private TextView tvEnough;
        private Button btnLingqu;
        private LinearLayout llTime;
        private TextView tvCount;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvPic;
        private TextView tv_number;

        public LingJuanHolder(View itemView) {
            super(itemView);
            llBg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            llYouhui = (LinearLayout) itemView.findViewById(R.id.ll_youhui);
            tvYouhui = (TextView) itemView.findViewById(R.id.tv_youhui);
            tvEnough = (TextView) itemView.findViewById(R.id.tv_enough);
            btnLingqu = (Button) itemView.findViewById(R.id.btn_lingqu);
            llTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvPic = (TextView) itemView.findViewById(R.id.tv_pic);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Keeps the coupon of the row it was made for. A new instance is made on each bind, so a
     * recycled view never keeps the previous row's coupon.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private Coupon coupon;

        public MyOnClickListener(Coupon coupon) {
            this.coupon = coupon;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view: the claim button runs couponGet, and the
            // status text opens ShopHomeActivity with the coupon's store_id. Any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.btn_lingqu:
                    couponGet(coupon);
                    break;
                case R.id.tv_count:
                    Bundle bundle = new Bundle();
                    bundle.putString("store_id", coupon.getStoreId());
                    ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Shows a progress dialog and sends memberId and couponId through UserManager. Both done and
     * error hide the dialog before showing the returned message as a toast.
     */
    private void couponGet(final Coupon coupon) {
        ((BaseActivity) context).showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("couponId", coupon.getCouponId());
        UserManager.getInstance().couponGet(context, params, new ServiceCallback<CommonResult<Coupon>>() {

            @Override
            public void done(int what, CommonResult<Coupon> obj) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(obj.msg);
                // When the reply has no data, the coupon is left as it was, but the list is still
                // redrawn.
                if (obj.data != null) {
                    // When the server returns a member limit of "0", the coupon is marked claimed
                    // locally and the screen showing this list is asked to reload.
                    if (obj.data.getCouponMemberLimit().equals("0")) {
                        coupon.setIsGet("1");
                        // Any context that is not a LingJuanTwoActivity is cast to
                        // LingJuanActivity, so any other host throws ClassCastException here.
                        if (context instanceof LingJuanTwoActivity) ((LingJuanTwoActivity) context).refreshData();
                        else ((LingJuanActivity) context).refreshData();
                    }
                    // Whenever the reply has data, the returned member limit is copied into the
                    // local coupon, so the "× n" count and whether it is hidden follow the server
                    // on the next bind.
                    coupon.setCouponMemberLimit(obj.data.getCouponMemberLimit());
                }
                // Redraws every row, because the position of the claimed coupon is not kept.
                LingJuanAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
