/*
 * Lays out goods in a RecyclerView as square image cells with a title, a price, an optional
 * struck-through tag price and new, hot and coupon badges. It extends RecyclerView.Adapter
 * directly and indexes the list it was given. addDatas and clearDatas change that same list and
 * then notify the view. Tapping a cell records a goods footprint through AddFootUtil and then
 * opens GoodsDetailActivity with the goods and store ids.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.AddFootUtil;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

    private Context context;

    /**
     * The caller's own list is kept here, so changes made by addDatas and clearDatas are seen
     * through the caller's reference too.
     */
    private ArrayList<Goods> goodses;

    /**
     * Side length of the square image in pixels, fixed at construction.
     */
    private int width;

    public RecommendAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
        int mScreenWidth = App.getInstance().getScreenWidth();
        // Half the screen width less 8dp, giving two columns with a margin. Example: on a
        // 1080-pixel screen where dpToPx(8f) returns 24, width is 540 - 24 = 516.
        width = mScreenWidth / 2 - Helpers.dpToPx(8f, context);
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        // Set on every bind, so each image is a width-by-width square before its bitmap arrives.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.recommendImg.setLayoutParams(params);
        final Goods goods = goodses.get(position);
        holder.tvTitle.setText(goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        // Strike-through is added to the paint's existing flags.
        holder.tv_mallPrice.getPaint().setFlags(holder.tv_mallPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // tagPrice shows only when it is non-empty and above zero: "59.9" shows, while "0" or an
        // empty string hides it. Non-numeric text makes Float.valueOf throw.
        if (!TextUtils.isEmpty(goods.tagPrice)) {
            if (Float.valueOf(goods.tagPrice)>0) {
                holder.tv_mallPrice.setText(String.format(context.getResources().getString(R.string.price), goods.tagPrice));
                holder.tv_mallPrice.setVisibility(View.VISIBLE);
            }else {
                holder.tv_mallPrice.setVisibility(View.GONE);
            }
        }else {
            holder.tv_mallPrice.setVisibility(View.GONE);
        }
        holder.ivNew.setVisibility(goods.getNewGood() == 1 ? View.VISIBLE : View.GONE);
        holder.ivHot.setVisibility(goods.getHotGood() == 1 ? View.VISIBLE : View.GONE);
        // The goods image file name is appended to a fixed upload path and loaded with the app's
        // list display options.
        ImageLoader.getInstance().displayImage("https://mall.example/app/upload/store/goods/" + goods.getGoodsImage(), holder.recommendImg, App.getInstance().getListViewDisplayImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The footprint is recorded before the detail screen opens. The context must be a
                // BaseActivity for the cast that follows.
                AddFootUtil.getInstance(context).addGoodsFoot(goods.getStoreId(), goods.getGoodsId());
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.getGoodsId());
                bundle.putString("store_id", goods.getStoreId());
                ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
            }
        });
        // A couponShow that is null, empty or "0" hides the coupon badge; any other value shows
        // it.
        if (!TextUtils.isEmpty(goods.couponShow)) {
            if (goods.couponShow.equals("0")) {
                holder.iv_youhui.setVisibility(View.GONE);
            } else {
                holder.iv_youhui.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_youhui.setVisibility(View.GONE);
        }

    }

    public void addDatas(ArrayList<Goods> datas) {
        // Null or empty input is ignored, which also skips a redraw that would change nothing.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        goodses.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // A list that is null or already empty is left alone and no redraw happens.
        if (goodses == null || goodses.isEmpty()) {
            return;
        }
        goodses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (goodses == null || goodses.isEmpty()) ? 0 : goodses.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {

        private ImageView recommendImg;
        private ImageView ivNew;
        private ImageView ivHot;
        private ImageView iv_youhui;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tv_mallPrice;

        public RecommendHolder(View itemView) {
            super(itemView);
            recommendImg = (ImageView) itemView.findViewById(R.id.recommend_img);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            iv_youhui = (ImageView) itemView.findViewById(R.id.iv_youhui);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tv_mallPrice = (TextView) itemView.findViewById(R.id.tv_mallPrice);
        }
    }
}
