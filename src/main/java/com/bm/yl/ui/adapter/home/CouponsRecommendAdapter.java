/*
 * Shows a list of coupons as cards and lets the user claim them. onBindViewHolder reads each
 * Coupon's numeric string flags (isGet, classShow, couponSurplus) with Integer.valueOf and uses
 * them to pick the background, the claim button state and the labels. Tapping the claim button of
 * an unclaimed coupon runs couponGet, which sends memberId and couponId through UserManager. Its
 * callback hides the progress dialog, toasts the reply, updates that Coupon object in place and
 * rebinds every row. The hosting context must be a BaseActivity, because the progress dialog and
 * shop navigation cast it to one. Taps on a whole card go to the listener given to
 * setOnRecyclerViewClickListener.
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
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponsRecommendAdapter extends RecyclerView.Adapter<CouponsRecommendAdapter.CouponsHolder> {

    private Context context;
    private OnRecyclerViewClickListener onRecyclerViewClickListener;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Held by reference, not copied; couponGet changes the Coupon objects inside this list, so the
     * caller's list sees those changes too.
     */
    private ArrayList<Coupon> coupons;

    /**
     * Read once, when the adapter is built, from UserPreference; every claim request sends this
     * same value.
     */
    private String memberId;

    public CouponsRecommendAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        memberId = UserPreference.getUserPreference(context).getUserId();
    }

    @Override
    public CouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupons_item, parent, false);
        return new CouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponsHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        // isGet must be a numeric string, since Integer.valueOf throws on anything else. A value
        // of 1 picks the second background and marks the button selected; any other number picks
        // the first.
        holder.llBg.setBackgroundResource(Integer.valueOf(coupon.getIsGet()) == 1 ? R.drawable.youhuiquan2_bg : R.drawable.youhuiquan_bg);
        holder.btnLingqu.setSelected(Integer.valueOf(coupon.getIsGet()) == 1);
        holder.tvName.setText(coupon.getStoreName());
        holder.tvDate.setText(coupon.getCouponStartDate() + "-" + coupon.getCouponEndDate());

        holder.btnLingqu.setText(Integer.valueOf(coupon.getIsGet()) == 1 ? "已领取" : "领取");
        // A recycled holder may still carry a listener from an earlier row, so claimed coupons set
        // null to make the button inert. Unclaimed ones get a MyOnClickListener tied to this
        // coupon.
        holder.btnLingqu.setOnClickListener(Integer.valueOf(coupon.getIsGet()) == 1 ? null : new MyOnClickListener(coupon));
        holder.tv_number.setText("× " + coupon.getCouponMemberLimit());
        // The count is hidden only for the exact string "0". For example, a limit of "3" shows "×
        // 3".
        if (coupon.getCouponMemberLimit().equals("0")) {
            holder.tv_number.setVisibility(View.GONE);

        } else {
            holder.tv_number.setVisibility(View.VISIBLE);
        }
        // An isInnerBuyer of 1 picks the discount layout: it hides tvPic and shows couponDiscount
        // with a suffix. Any other value shows couponPrice and a threshold text built from
        // couponLimit, e.g. couponLimit "100".
        if (coupon.getIsInnerBuyer() == 1) {
            holder.tvPic.setVisibility(View.GONE);
            holder.tvYouhui.setText(coupon.getCouponDiscount() + "折");
            holder.tvEnough.setText("折扣券");
        } else {
            holder.tvPic.setVisibility(View.VISIBLE);
            holder.tvYouhui.setText(coupon.getCouponPrice());
            holder.tvEnough.setText("满" + coupon.getCouponLimit() + "使用");
        }

        // classShow 1 is checked first and overrides the claimed state. The link is cleared in
        // every branch except the claimed-and-unused one, which opens the store.
        if (Integer.valueOf(coupon.getClassShow()) == 1) {  //已使用
            holder.tvCount.setText("已使用");
            holder.tvCount.setOnClickListener(null);
        } else { //未使用
            if (Integer.valueOf(coupon.getIsGet()) == 1) { // 已领取
                holder.tvCount.setText("去使用>>");
                holder.tvCount.setOnClickListener(new MyOnClickListener(coupon));
            } else {  //没领过
                // Surplus is parsed as an integer. "0" or a negative number shows the sold-out
                // label, while "5" shows the remaining-count text with 5 in it.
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
     * Shows the host activity's progress dialog before the request; both callbacks hide it again.
     */
    private void couponGet(final Coupon coupon) {
        ((BaseActivity) context).showProgressDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        map.put("couponId", coupon.getCouponId());
        UserManager.getInstance().couponGet(context, map, new ServiceCallback<CommonResult<Coupon>>() {
            @Override
            public void done(int what, CommonResult<Coupon> couponCommonResult) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(couponCommonResult.msg);
                // With no data, the coupon is left unchanged and only the toast and rebind happen.
                // When the returned member limit is "0", the coupon is marked claimed, which
                // disables its button on rebind. Otherwise only the limit is copied over, so the
                // button stays active. For example, a reply with limit "2" leaves isGet alone and
                // the card shows "× 2".
                if (couponCommonResult.data != null) {
                    if (couponCommonResult.data.getCouponMemberLimit().equals("0")) {
                        coupon.setIsGet("1");
                        // The static LingJuanActivity.intances is refreshed only when it is set,
                        // so claiming also works when that screen is not open.
                        if (LingJuanActivity.intances != null) {
                            LingJuanActivity.intances.refreshData();
                        }
                    }
                    coupon.setCouponMemberLimit(couponCommonResult.data.getCouponMemberLimit());
                }
                // Runs whether or not data came back, and rebinds every row so the changed flags
                // take effect.
                notifyDataSetChanged();
            }

            // On failure, the coupon is left untouched, so its claim button stays active for
            // another try.
            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return coupons != null && !coupons.isEmpty() ? coupons.size() : 0;
    }

    /**
     * Holds the views of one card; the whole card's click is routed through onClick to the
     * external listener.
     */
    public class CouponsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout llBg;
        private TextView tvYouhui;
        private TextView tvEnough;
        private Button btnLingqu;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvCount;
        private TextView tvPic;
        private TextView tv_number;

        public CouponsHolder(View itemView) {
            super(itemView);
            llBg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            tvYouhui = (TextView) itemView.findViewById(R.id.tv_youhui);
            tvEnough = (TextView) itemView.findViewById(R.id.tv_enough);
            btnLingqu = (Button) itemView.findViewById(R.id.btn_lingqu);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvPic = (TextView) itemView.findViewById(R.id.tv_pic);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (onRecyclerViewClickListener != null && position != RecyclerView.NO_POSITION) {
                // The position is read at click time so the item matches the current data, not the
                // data at bind time. Right after a refresh it is unknown until the next layout, and
                // such a tap does nothing.
                onRecyclerViewClickListener.onRecyclerViewClick(coupons.get(position), position);
            }
        }
    }

    /**
     * A single listener class serves both the claim button and the count label, and picks its
     * action from the clicked view's id. Clicks on other views do nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private Coupon coupon;

        public MyOnClickListener(Coupon coupon) {
            this.coupon = coupon;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_lingqu:
                    couponGet(coupon);
                    break;
                case R.id.tv_count:
                    // ShopHomeActivity receives the coupon's store id under the key "store_id".
                    Bundle bundle = new Bundle();
                    bundle.putString("store_id", coupon.getStoreId());
                    ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
                    break;

            }
        }
    }

}
