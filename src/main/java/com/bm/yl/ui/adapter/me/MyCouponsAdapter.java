/*
 * Shows the member's coupons in a RecyclerView, every row marked received on a selected button
 * over a fixed background. Binding picks the value text by member kind. Inner-buyer coupons show a
 * discount with the price sign hidden, and others show a price and a spending threshold. A
 * classShow of 1 marks the coupon as used; otherwise a link opens the issuing store's home screen.
 * Tapping the row sends the coupon id to the server through UserManager and toasts the returned
 * text.
 */
package com.bm.yl.ui.adapter.me;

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
import com.bm.yl.model.Coupon;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的优惠券
 */
public class MyCouponsAdapter extends RecyclerView.Adapter<MyCouponsAdapter.CouponsHolder> {
    private Context context;
    private ArrayList<Coupon> coupons;

    public MyCouponsAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public CouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ling_juan_item, parent, false);
        return new CouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponsHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        holder.btnLingqu.setSelected(true);
        holder.tvName.setText(coupon.getStoreName());
        holder.llBg.setBackgroundResource(R.drawable.youhuiquan2_bg);
        // Start and end dates are joined with a hyphen exactly as the model returns them, with no
        // reformatting here.
        holder.tvDate.setText(coupon.getCouponStartDate() + "-" + coupon.getCouponEndDate());
        holder.btnLingqu.setText("已领取");
        // Shows the per-member limit after a multiplication sign, so a limit of 2 reads "× 2".
        holder.tv_number.setText("× " + coupon.getCouponMemberLimit());
        // Inner-buyer coupons (flag 1) show a discount of 8 as "8折" and hide the price sign; every
        // other flag value takes the price branch.
        if (coupon.getIsInnerBuyer() == 1) {
            //   内购会员
            holder.tvPic.setVisibility(View.GONE);
            holder.tvYouhui.setText(coupon.getCouponDiscount() + "折");
            holder.tvEnough.setText("折扣券");
        } else {
            //   普通会员
            holder.tvPic.setVisibility(View.VISIBLE);
            // Both branches set the price sign's visibility, so a recycled row doesn't carry over
            // the other kind's state.
            holder.tvYouhui.setText(coupon.getCouponPrice());
            holder.tvEnough.setText("满" + coupon.getCouponLimit() + "使用");
        }
        // getClassShow must hold a decimal integer string, or Integer.valueOf throws
        // NumberFormatException during binding.
        if (Integer.valueOf(coupon.getClassShow()) == 1) {
            holder.tvCount.setText("已使用");
            // Clears any listener a recycled holder kept from an unused coupon, so a used coupon
            // no longer opens the store.
            holder.tvCount.setOnClickListener(null);
        } else {
            holder.tvCount.setText("去使用>>");
            holder.tvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("store_id", coupon.getStoreId());
                    ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
                }
            });
        }
        // A new listener is made on each bind to capture this coupon, replacing whatever the
        // recycled holder had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponGet(coupon);
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void couponGet(Coupon coupon) {
        ((BaseActivity) context).showProgressDialog();
        // Only the coupon id is sent. A null data field in the result gives no toast, while the
        // error path always toasts, and both paths close the progress dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("couponId", coupon.getCouponId());
        UserManager.getInstance().getElandCoupon(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult stringResult) {
                ((BaseActivity) context).hideProgressDialog();
                if (stringResult.data != null) {
                    App.toastShort(stringResult.data);
                }

            }

            @Override
            public void error(String error) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(error);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (coupons == null || coupons.isEmpty()) ? 0 : coupons.size();
    }

    public class CouponsHolder extends RecyclerView.ViewHolder {
        private LinearLayout llBg;
        private LinearLayout llYouhui;
        private TextView tvYouhui;
        private TextView tvEnough;
        private Button btnLingqu;
        private LinearLayout llTime;
        private TextView tvCount;
        private TextView tvName;
        private TextView tvDate;
        public TextView tvPic;
        private TextView tv_number;

        public CouponsHolder(View itemView) {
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
}
