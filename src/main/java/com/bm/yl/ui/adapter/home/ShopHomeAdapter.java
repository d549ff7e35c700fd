/*
 * Shows a shop's goods as cards with a square picture, a name, a price, an optional struck-through
 * tag price, and new, hot and coupon badges. The constructor computes the picture side once from
 * the screen width. Each bind applies that side, fills the card from the Goods at that position,
 * and sets a click listener that records a browsing footprint through AddFootUtil before opening
 * the goods detail screen with the goods and store ids. The goods list is held by reference and
 * never changed here.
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

/**
 * 店铺里的首页适配器
 */

public class ShopHomeAdapter extends RecyclerView.Adapter<ShopHomeAdapter.ShopHomeHolder> {

    private Context context;
    private ArrayList<Goods> goodses;
    /**
     * Side in pixels of the square picture, fixed at construction as half the screen width less
     * 8dp; with 1080px and 8dp = 24px, it is 516px.
     */
    private int width;

    public ShopHomeAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
        int screenWidth = BaseActivity.mScreenWidth;
        width = screenWidth / 2 - Helpers.dpToPx(8, context);
    }

    @Override
    public ShopHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new ShopHomeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopHomeHolder holder, int position) {
        // The picture is set to a width-by-width square on every bind, whatever size the item
        // layout declares.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.recommendImg.setLayoutParams(params);
        final Goods goods = goodses.get(position);
        holder.tvTitle.setText(goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        // The strike-through flag stays on this view's paint, so a recycled card keeps it.
        holder.tv_mallPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//显示中划线
        // The tag price shows only when a non-empty string parses to a number above zero; "0", a
        // negative value or an empty string hide it. Both hiding branches are needed so a recycled
        // card does not keep the previous item's price.
        if (!TextUtils.isEmpty(goods.tagPrice)) {
            if (Float.valueOf(goods.tagPrice) > 0) {
                holder.tv_mallPrice.setText(String.format(context.getResources().getString(R.string.price),goods.tagPrice));
                holder.tv_mallPrice.setVisibility(View.VISIBLE);
            } else {
                holder.tv_mallPrice.setVisibility(View.GONE);
            }
        } else {
            holder.tv_mallPrice.setVisibility(View.GONE);
        }


        // A flag of exactly 1 shows the badge; any other value hides it, which also resets
        // recycled cards.
        holder.ivNew.setVisibility(goods.getNewGood() == 1 ? View.VISIBLE : View.GONE);
        holder.ivHot.setVisibility(goods.getHotGood() == 1 ? View.VISIBLE : View.GONE);

        // The image name is appended to a fixed base address and loaded asynchronously with the
        // shared list display options.
        ImageLoader.getInstance().displayImage("https://www.mall.example/shop/upload/store/goods/" + goods.getGoodsImage(), holder.recommendImg, App.getInstance().getListViewDisplayImageOptions());
        // The listener is replaced on each bind and captures this bind's Goods. The footprint is
        // recorded before the detail screen opens, and context must be a BaseActivity for the
        // cast.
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

        //优惠劵标志
        if (!TextUtils.isEmpty(goods.couponShow)) {
            // The coupon badge is hidden for "0", null or an empty string, and shown for any other
            // value.
            if (goods.couponShow.equals("0")) {
                holder.iv_youhui.setVisibility(View.GONE);
            } else {
                holder.iv_youhui.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_youhui.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for.
        if (goodses == null || goodses.isEmpty()) {
            return 0;
        }
        return goodses.size();
    }

    public class ShopHomeHolder extends RecyclerView.ViewHolder {

        private ImageView recommendImg;
        private TextView tvTitle, tvPrice;
        private ImageView iv_youhui, ivNew, ivHot;
        private TextView tv_mallPrice;

        public ShopHomeHolder(View itemView) {
            super(itemView);
            recommendImg = (ImageView) itemView.findViewById(R.id.recommend_img);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            iv_youhui = (ImageView) itemView.findViewById(R.id.iv_youhui);
            tv_mallPrice = (TextView) itemView.findViewById(R.id.tv_mallPrice);//商城价格
        }
    }
}
