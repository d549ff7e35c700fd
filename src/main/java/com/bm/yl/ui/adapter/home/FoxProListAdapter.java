/*
 * Shows goods as grid cells, each with a square image whose side comes from the screen width.
 * onBindViewHolder fills the name, price, an optional struck-through tag price, badges and a
 * coupon icon. Each tap records a visit through AddFootUtil and then opens GoodsDetailActivity
 * with the goods and store ids. addDatas and clearDatas change the same list that was passed to
 * the constructor, so paging shows up in the caller's list as well. The context must be a
 * BaseActivity, because it is cast to one for navigation.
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

public class FoxProListAdapter extends RecyclerView.Adapter<FoxProListAdapter.RecommendHolder> {

    private Context context;
    private ArrayList<Goods> goodses;
    /**
     * The side length, in pixels, of the square image: half the screen width minus 8 dp. For
     * example, on a 1080 px screen where 8 dp is 24 px, 540 - 24 gives 516.
     */
    private int width;


    public FoxProListAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
        int mScreenWidth = App.getInstance().getScreenWidth();
        width = (mScreenWidth / 2)
                - Helpers.dpToPx(8, context);

    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        // Fresh params on every bind make the image width by width, whatever the layout file says.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.recommendImg.setLayoutParams(params);
        final Goods goods = goodses.get(position);
        holder.tvTitle.setText(goods.getGoodsName());
        System.out.println("测试bbbb=" + goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        holder.tvTitle.setText(goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));

        // Strike-through is added to the paint's existing flags.
        holder.tv_mallPrice.getPaint().setFlags(holder.tv_mallPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The tag price shows only when it is non-empty and parses to more than zero. For example,
        // "59.9" shows and "0" hides. Float.valueOf throws on text that is not a number.
        if (!TextUtils.isEmpty(goods.tagPrice)) {
            if (Float.valueOf(goods.tagPrice) > 0) {
                holder.tv_mallPrice.setText(String.format(context.getResources().getString(R.string.price), goods.tagPrice));
                holder.tv_mallPrice.setVisibility(View.VISIBLE);
            } else {
                holder.tv_mallPrice.setVisibility(View.GONE);
            }
        } else {
            holder.tv_mallPrice.setVisibility(View.GONE);
        }
        // Only the value 1 shows each badge; every other value hides it, which also resets
        // recycled holders.
        holder.ivNew.setVisibility(goods.getNewGood()==1?View.VISIBLE:View.GONE);
        holder.ivHot.setVisibility(goods.getHotGood()==1?View.VISIBLE:View.GONE);
        ImageLoader.getInstance().displayImage("https://www.mall.example/shop/upload/store/goods/" + goods.getGoodsImage(), holder.recommendImg, App.getInstance().getListViewDisplayImageOptions());
        // A new listener on each bind captures this row's goods. The visit is recorded before the
        // detail screen opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFootUtil.getInstance(context).addGoodsFoot(goods.getStoreId(), goods.getGoodsId());
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.getGoodsId());
                bundle.putString("store_id", goods.getStoreId());
                ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
            }
        });
        // A null or empty couponShow, or "0", hides the coupon icon; any other value shows it.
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

    /**
     * A null or empty page is ignored, so no rebind is triggered.
     */
    public void addDatas(ArrayList<Goods> datas) {
        if (datas != null && !datas.isEmpty()) {
            this.goodses.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies only when something was removed, so clearing an empty list does not redraw.
     */
    public void clearDatas() {
        if (goodses != null && !goodses.isEmpty()) {
            this.goodses.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return goodses != null && !goodses.isEmpty() ? goodses.size() : 0;
    }

    /**
     * Only holds view lookups; the click handling is attached in onBindViewHolder.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView recommendImg;
        private ImageView ivNew;
        private ImageView ivHot;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tv_mallPrice;
        private ImageView iv_youhui;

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
