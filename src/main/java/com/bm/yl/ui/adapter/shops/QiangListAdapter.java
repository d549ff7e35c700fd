/*
 * Binds limited-sale goods into RecyclerView rows from qiang_list_item; each holder looks up its
 * child views once, when it is created. onBindViewHolder fills the image, name, two prices and two
 * counts. The private isShop flag, set through setShop, then chooses a mode. In one, both the row
 * and its button open GoodsDetailActivity with the goods and store ids. In the other, the label
 * and track view are shown and clicks are not handled. The adapter keeps the caller's list object,
 * and addData and clearData change that list in place before a full refresh.
 */
package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.LimitGoods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QiangListAdapter extends RecyclerView.Adapter<QiangListAdapter.QiangListHolder> {

    private Context context;
    private ArrayList<LimitGoods> limitGoodses;
    /**
     * Defaults to true; setShop sends no notification, so rows already bound keep their old mode
     * until they are bound again.
     */
    private boolean isShop = true;

    public QiangListAdapter(Context context, ArrayList<LimitGoods> limitGoodses) {
        this.context = context;
        this.limitGoodses = limitGoodses;
    }

    @Override
    public QiangListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qiang_list_item, parent, false);
        return new QiangListHolder(view);
    }

    @Override
    public void onBindViewHolder(QiangListHolder holder, int position) {
        // Listeners are created on each bind with this position's ids, so a reused holder never
        // keeps a previous item's target.
        LimitGoods limitGoods = limitGoodses.get(position);
        ImageLoader.getInstance().displayImage("https://www.mall.example/upload/store/goods/" + limitGoods.getGoodsImage(), holder.ivImg, App.getInstance().getListViewDisplayImageOptions());
        holder.tvName.setText(limitGoods.getGoodsName());
        holder.tvNewMoney.setText(String.format(context.getResources().getString(R.string.price), limitGoods.getXianshiPrice()));
        holder.tvOldMoney.setText(String.format(context.getResources().getString(R.string.price), limitGoods.getGoodsStorePrice()));
        // Struck through on every bind, since holders are reused across items.
        holder.tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvQiangCount.setText(String.format(context.getResources().getString(R.string.qiang_count), limitGoods.getGoodsSalenum()));
        holder.tvRemainCount.setText(String.format(context.getResources().getString(R.string.remain_count), limitGoods.getGoodsRestnum()));

        // Each branch sets both views' visibility and both listeners, because a recycled holder
        // still carries the previous item's settings.
        if (isShop) {
            holder.tvJijiangkaishi.setVisibility(View.GONE);
            holder.trackView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new MyOnClickListener(limitGoods.getGoodsId(), limitGoods.getStoreId()));
            holder.btnQiang.setOnClickListener(new MyOnClickListener(limitGoods.getGoodsId(), limitGoods.getStoreId()));
        } else {
            holder.tvJijiangkaishi.setVisibility(View.VISIBLE);
            // The track view shares the content layout's params object, so it gets the same size
            // and layout rules as that area.
            holder.trackView.setLayoutParams(holder.rlContent.getLayoutParams());
            holder.trackView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            holder.btnQiang.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return limitGoodses != null && !limitGoodses.isEmpty() ? limitGoodses.size() : 0;
    }

    public class QiangListHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlContent;
        private ImageView ivImg;
        private TextView tvJijiangkaishi;
        private TextView tvName;
        private TextView tvNewMoney;
        private TextView tvOldMoney;
        private TextView tvQiangCount;
        private TextView tvRemainCount;
        private Button btnQiang;
        private View trackView;

        public QiangListHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvJijiangkaishi = (TextView) itemView.findViewById(R.id.tv_jijiangkaishi);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNewMoney = (TextView) itemView.findViewById(R.id.tv_new_money);
            tvOldMoney = (TextView) itemView.findViewById(R.id.tv_old_money);
            tvQiangCount = (TextView) itemView.findViewById(R.id.tv_qiang_count);
            tvRemainCount = (TextView) itemView.findViewById(R.id.tv_remain_count);
            btnQiang = (Button) itemView.findViewById(R.id.btn_qiang);
            trackView = itemView.findViewById(R.id.track_view);
        }
    }

    /**
     * Carries one item's goods and store ids. A tap packs them under goods_id and store_id and
     * opens the detail screen, so the context must be a BaseActivity for the cast to succeed.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private String goodsId;
        private String storeId;

        public MyOnClickListener(String goodsId, String storeId) {
            this.goodsId = goodsId;
            this.storeId = storeId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsId);
            bundle.putString("store_id", storeId);
            ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
        }
    }

    /**
     * Null or empty input is ignored. Otherwise the items are appended and every row is rebound;
     * for example, 10 rows plus 5 new items gives 15 rows.
     */
    public void addData(ArrayList<LimitGoods> goodses) {
        if (goodses != null && !goodses.isEmpty()) {
            limitGoodses.addAll(goodses);
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the list is null or already empty, so no refresh is sent in that case.
     */
    public void clearData() {
        if (limitGoodses != null && !limitGoodses.isEmpty()) {
            limitGoodses.clear();
            notifyDataSetChanged();
        }
    }

    public void setShop(boolean shop) {
        isShop = shop;
    }
}
