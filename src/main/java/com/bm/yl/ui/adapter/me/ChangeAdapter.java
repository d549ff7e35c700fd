/*
 * Lists the user's after-sales exchange requests, showing order number, store, exchanged quantity,
 * apply time and a status text, each filled into a string resource through String.format. A tap on
 * a row opens the shared refund-and-exchange detail screen marked as an exchange. The list is held
 * by reference and only read here.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Change;
import com.bm.yl.ui.activitys.me.RefundAndChangeDetailActivity;

import java.util.ArrayList;

/**
 * 个人中心-我的售后-换货
 */

public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.ChangeHolder> {

    private Context context;
    private ArrayList<Change> changes;

    public ChangeAdapter(Context context, ArrayList<Change> changes) {
        this.context = context;
        this.changes = changes;
    }

    @Override
    public ChangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.after_sales_item, parent, false);
        return new ChangeHolder(view);
    }

    @Override
    public void onBindViewHolder(ChangeHolder holder, int position) {
        Change change = changes.get(position);
        holder.tvNumber.setText(String.format(context.getResources().getString(R.string.order_number), change.getOrderSn()));
        holder.tvShop.setText(String.format(context.getResources().getString(R.string.store_name), change.getStoreName()));
        // The exchanged quantity goes into the tvMoney field through the change_count format.
        holder.tvMoney.setText(String.format(context.getResources().getString(R.string.change_count), change.getChangeGoodsnum()));
        holder.tvDate.setText(String.format(context.getResources().getString(R.string.apply_time), change.getAddTime()));
        // Status codes 1 to 6 map to fixed texts, and any other value, such as 0 or 7, shows "未知";
        // every branch goes through the check_status format.
        if (change.getChangeStatus() == 1) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "待审核"));
        } else if (change.getChangeStatus() == 2) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "卖家同意 待买家寄回"));
        } else if (change.getChangeStatus() == 3) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "买家已寄回商品"));
        } else if (change.getChangeStatus() == 4) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "卖家确认收货，待发货"));
        } else if (change.getChangeStatus() == 5) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "已完成"));
        } else if (change.getChangeStatus() == 6) {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "卖家拒绝"));
        } else {
            holder.tvStatus.setText(String.format(context.getResources().getString(R.string.check_status), "未知"));
        }
        // The type label is always hidden in this list, including on recycled rows.
        holder.tvType.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return changes == null || changes.isEmpty() ? 0 : changes.size();
    }

    public class ChangeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvNumber, tvShop, tvMoney, tvDate, tvStatus, tvType;

        public ChangeHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvShop = (TextView) itemView.findViewById(R.id.tv_shop);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The detail screen is opened with TYPE_CHANGE plus this exchange's id, spec id and store
            // id.
            bundle.putInt("type", MyConstant.TYPE_CHANGE);
            // Each field reads the row from getAdapterPosition at tap time, so a tap matches the
            // current list contents.
            bundle.putString("type_id", changes.get(getAdapterPosition()).getChangeId());
            bundle.putString("spec_id", changes.get(getAdapterPosition()).getSpecIdFrom());
            // Appending "" turns the store id into a String whatever type the getter returns.
            bundle.putString("store_id", changes.get(getAdapterPosition()).getStoreId() + "");


            ((BaseActivity) context).openActivity(RefundAndChangeDetailActivity.class, bundle);
        }
    }
}
