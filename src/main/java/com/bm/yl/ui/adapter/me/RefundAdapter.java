/*
 * Shows refund records in a RecyclerView, one after_sales_item row per Refund. onCreateViewHolder
 * inflates a row, RefundHolder caches its six text views, and onBindViewHolder fills them from the
 * Refund at that position, choosing a status label and a type label from the record's codes. The
 * list given to the constructor is kept as is and read again at bind time and at click time.
 * Tapping a row opens the refund detail screen through the context, which must be a BaseActivity.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Refund;
import com.bm.yl.ui.activitys.me.RefundAndChangeDetailActivity;
import com.bm.yl.utils.Helpers;

import java.util.ArrayList;

public class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.RefundHolder> {
    private Context context;
    private ArrayList<Refund> refunds;

    public RefundAdapter(Context context, ArrayList<Refund> refunds) {
        this.context = context;
        this.refunds = refunds;
    }

    @Override
    public RefundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take its layout params
        // from the XML while RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.after_sales_item, parent, false);
        return new RefundHolder(v);
    }


    @Override
    public void onBindViewHolder(RefundHolder holder, int position) {
        Refund refund = refunds.get(position);
        // Each line fills a localized format resource with one field; the refund amount is made
        // into text by concatenating it with an empty string before formatting.
        holder.tvNumber.setText(String.format(context.getResources().getString(R.string.order_number), refund.getOrderSn()));
        holder.tvShop.setText(String.format(context.getResources().getString(R.string.store_name), refund.getStoreName()));
        holder.tvMoney.setText(String.format(context.getResources().getString(R.string.refund_price), refund.getOrderRefund() + ""));
        holder.tvDate.setText(String.format(context.getResources().getString(R.string.apply_time), refund.getAddTime()));
        // refundState codes 1 through 6 each pick their own status label, and any other value,
        // including 0, falls through to the unknown label.
        int status = refund.getRefundState();
        // A non-empty ifRefund equal to 2 takes precedence over refundState, so the row shows the
        // refunded label whatever the state code is; ifRefund is a string, so it is parsed with
        // Integer.valueOf only after the emptiness check.
        if (!TextUtils.isEmpty(refund.getIfRefund()) && Integer.valueOf(refund.getIfRefund()) == 2) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "已退款"));
        } else if (status == 1) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "待处理"));
        } else if (status == 2) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "同意"));
        } else if (status == 3) {
            String str = String.format(context.getResources().getString(R.string.check_status), "不同意");
            // Only the rejected state is coloured: the span runs from character offset 5 to the
            // end of the formatted string, painting that tail in price_red while the prefix keeps
            // the default colour.
            SpannableStringBuilder mSpannableStringBuilder = Helpers.setSpanCorlorString(context, str, 5, str.length(), R.color.price_red);
            holder.tvStatus.setText(mSpannableStringBuilder);
        } else if (status == 4) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "平台同意"));
        } else if (status == 5) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "平台拒绝"));
        } else if (status == 6) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "卖家已收到货"));
        } else {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "未知"));
        }
        // Only isReturn values 0 and 1 write tvType, each with its own type label.
        if (refund.getIsReturn() == 0) {
            holder.tvType.setText(String.format(context.getResources().getString(R.string.refund_type), "仅退款"));
        } else if (refund.getIsReturn() == 1) {
            holder.tvType.setText(String.format(context.getResources().getString(R.string.refund_type), "退款退货"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so it gives zero rows rather than failing.
        return refunds == null || refunds.isEmpty() ? 0 : refunds.size();
    }

    /**
     * The holder is its own click listener, registered on the whole row in the constructor, so
     * onClick can find the tapped record by adapter position.
     */
    public class RefundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvNumber;
        private TextView tvShop;
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvType;

        public RefundHolder(View view) {
            super(view);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvShop = (TextView) view.findViewById(R.id.tv_shop);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The detail screen gets TYPE_REFUND plus the order id and store id, both passed as
            // strings.
            Bundle bundle = new Bundle();
            bundle.putInt("type", MyConstant.TYPE_REFUND);
            // The record is looked up by the holder's adapter position at click time, not captured
            // at bind time.
            bundle.putString("type_id", refunds.get(getAdapterPosition()).getOrderId() + "");
            bundle.putString("store_id", refunds.get(getAdapterPosition()).getStoreId() + "");
            ((BaseActivity) context).openActivity(RefundAndChangeDetailActivity.class,bundle);
        }
    }
}
