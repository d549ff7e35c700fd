/*
 * Binds goods into the same recommend_item grid cell as RecommendAdapter, but as a
 * BaseRecyclerAdapter subclass that receives each item in onBind. Each cell gets a square image
 * half the screen wide, the title, the price, new and hot badges, a coupon badge, and a
 * struck-through tag price when that price is above zero. A tap records a goods footprint and
 * opens GoodsDetailActivity for that goods and its store.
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
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.AddFootUtil;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendFineAdapter extends BaseRecyclerAdapter<Goods> {

    private Context context;

    /**
     * Kept from the constructor; onBind works on the item passed in by the base class.
     */
    private ArrayList<Goods> goodses;

    private int width;

    public RecommendFineAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
        // Reads the static screen width on BaseActivity, so that width must already be set when
        // this adapter is built. A width of 0 would give a negative side.
        int mScreenWidth = BaseActivity.mScreenWidth;
        // Example: a 720-pixel screen with dpToPx(8f) returning 16 gives 360 - 16 = 344 pixels per
        // side.
        width = mScreenWidth / 2 - Helpers.dpToPx(8f, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final Goods goods) {
        RecommendHolder holder = (RecommendHolder) viewHolder;
        // New params on each bind keep the image square, whatever size a recycled view held
        // before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.recommendImg.setLayoutParams(params);
        holder.tvTitle.setText(goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        holder.ivNew.setVisibility(goods.getNewGood() == 1 ? View.VISIBLE : View.GONE);
        holder.ivHot.setVisibility(goods.getHotGood() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage("https://mall.example/app/upload/store/goods/" + goods.getGoodsImage(), holder.recommendImg, App.getInstance().getListViewDisplayImageOptions());
        // A new listener on each bind captures this row's goods, so a recycled view opens the
        // right item.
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
        // The coupon badge is hidden when couponShow is null, empty or "0", and shown for any
        // other value.
        if (!TextUtils.isEmpty(goods.couponShow)) {
            if (goods.couponShow.equals("0")) {
                holder.iv_youhui.setVisibility(View.GONE);
            } else {
                holder.iv_youhui.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_youhui.setVisibility(View.GONE);
        }
        holder.tv_mallPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (!TextUtils.isEmpty(goods.tagPrice)) {
            // Only a tag price above zero is shown: "120" shows and "0" hides it. Non-numeric text
            // throws from Float.valueOf.
            if (Float.valueOf(goods.tagPrice)>0) {
                holder.tv_mallPrice.setText(String.format(context.getResources().getString(R.string.price), goods.tagPrice));
                holder.tv_mallPrice.setVisibility(View.VISIBLE);
            }else {
                holder.tv_mallPrice.setVisibility(View.GONE);
            }
        }else {
            holder.tv_mallPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the cell's views once, when the layout is inflated.
     */
    public class RecommendHolder extends Holder {

        private ImageView recommendImg;
        private ImageView ivNew;
        private ImageView ivHot;
        private TextView tvTitle;
        private TextView tvPrice;
        private ImageView iv_youhui;
        private TextView tv_mallPrice;

        public RecommendHolder(View itemView) {
            super(itemView);
            recommendImg = (ImageView) itemView.findViewById(R.id.recommend_img);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            iv_youhui=(ImageView)itemView.findViewById(R.id.iv_youhui);
            tv_mallPrice = (TextView) itemView.findViewById(R.id.tv_mallPrice);
        }
    }
}
