/*
 * Shows a member's orders in a RecyclerView. Each row has the store name, status text, order
 * number, a colored amount, the order time and up to three goods thumbnails built in code. A
 * comment link appears only for order state 40 and opens the comment screen. Tapping the row opens
 * the order detail screen, and both paths pass the order and store ids. Binding, the holder's
 * click handler and the add and clear methods all share the orders list and change it in place.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Order;
import com.bm.yl.ui.activitys.me.OrderCommentActivity;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderHolder> {

    private Context context;
    private ArrayList<Order> orders;

    public MyOrderAdapter(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
        return new MyOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position) {
        final Order order = orders.get(position);

        holder.tvName.setText(order.getStoreName());
        holder.tvType.setText(Helpers.getStringByOrderStatus(order.getOrderState()));
        holder.tvNumber.setText("订单号：" + order.getOrderSn());
        // The prefix "订单金额：¥" is six characters, so index 5 is the "¥"; for an amount of 12.50 the
        // string is 11 long and the span covers "¥12.50".
        String money = "订单金额：¥" + order.getOrderAmount();
        holder.tvMoney.setText(Helpers.setSpanCorlorString(context, money, 5, money.length(), R.color.price_red));
        // getAddTime is converted with Long.valueOf before formatting, so it must hold a number.
        holder.tvDate.setText("下单时间：" + TimeUtils.longToStr(Long.valueOf(order.getAddTime())));

        // Set both ways on every bind so a recycled row doesn't keep a visible comment link.
        holder.tvComment.setVisibility(order.getOrderState() == 40 ? View.VISIBLE : View.GONE);

        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", order.getOrderId());
                bundle.putString("store_id", order.getStoreId());
                ((BaseActivity) context).openActivity(OrderCommentActivity.class, bundle);
            }
        });

        // Thumbnails are added by hand, so a recycled holder's images from its previous order are
        // removed first.
        if (holder.llImg.getChildCount() > 0) {
            holder.llImg.removeAllViews();
        }
        String[] goodsImg = order.getListGoodsImg();
        if (goodsImg != null && goodsImg.length > 0) {
            // Caps thumbnails at three: an order with 5 images shows the first 3, and one with 2
            // shows both.
            int count = goodsImg.length > 3 ? 3 : goodsImg.length;
            for (int i = 0; i < count; i ++) {
                // Each image sits in a wrapping frame with the pic_base background, 10dp from its
                // left neighbour; the 3dp image margins let that background show as a border
                // around the 70dp square.
                LinearLayout layout = new LinearLayout(context);

                LinearLayout.LayoutParams layoutPra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutPra.leftMargin = Helpers.dpToPx(10, context);
                layout.setLayoutParams(layoutPra);
                layout.setBackgroundResource(R.drawable.pic_base);

                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams imgPra = new LinearLayout.LayoutParams(Helpers.dpToPx(70, context), Helpers.dpToPx(70, context));
                imgPra.setMargins(Helpers.dpToPx(3, context), Helpers.dpToPx(3, context), Helpers.dpToPx(3, context), Helpers.dpToPx(3, context));
                img.setLayoutParams(imgPra);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage("https://www.mall.example/upload/store/goods/" + goodsImg[i], img, App.getInstance().getListViewDisplayImageOptions());

                layout.addView(img);
                holder.llImg.addView(layout);
            }
        }
    }

    public void addDatas(ArrayList<Order> datas) {
        // datas must not be null, since addAll is called on it directly; the whole list is redrawn
        // afterwards.
        orders.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // Empties the list without notifying, so the view keeps its old rows until a later refresh
        // such as the one in addDatas.
        if (!(orders == null || orders.isEmpty())) {
            orders.clear();
        }
    }

    @Override
    public int getItemCount() {
        return (orders == null || orders.isEmpty()) ? 0 : orders.size();
    }

    public class MyOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvType, tvNumber,tvMoney, tvDate, tvComment;
        private LinearLayout llImg;

        public MyOrderHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            llImg = (LinearLayout) itemView.findViewById(R.id.ll_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the order at the holder's current adapter position, which follows later
            // inserts and removals, rather than the position it was bound with.
            String orderId = orders.get(getAdapterPosition()).getOrderId();
            String storeId = orders.get(getAdapterPosition()).getStoreId();
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putString("store_id", storeId);
            bundle.putString("TYPE","0");
            ((BaseActivity) context).openActivity(OrderDetailActivity.class, bundle);
        }
    }
}
