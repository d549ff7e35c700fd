/*
 * Shows search-result goods in the shared recommend_item cell through BaseRecyclerAdapter, which
 * keeps the data in mDatas and passes each item to onBind. Binding sets a square image half the
 * screen wide, the badges, the price, the tag price and the coupon badge, as the recommend
 * adapters do. Clicks are handled differently: the holder registers itself once as the row's
 * listener. On a tap it reads the current item from mDatas by adapter position, records a
 * footprint and then opens GoodsDetailActivity.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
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
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.AddFootUtil;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultAdapter extends BaseRecyclerAdapter<Goods> {

    private Context context;

    /**
     * Image side in pixels: half of BaseActivity.mScreenWidth minus 8dp. For example, 1440 pixels
     * with dpToPx(8F) returning 32 gives 720 - 32 = 688.
     */
    private int width;

    public SearchResultAdapter(Context context) {
        this.context = context;
        int mScreenWidth = BaseActivity.mScreenWidth;
        width = mScreenWidth / 2 - Helpers.dpToPx(8F, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Goods goods) {
        SearchResultHolder holder = (SearchResultHolder) viewHolder;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.recommendImg.setLayoutParams(params);
        holder.ivNew.setVisibility(goods.getNewGood() == 1 ? View.VISIBLE : View.GONE);
        holder.ivHot.setVisibility(goods.getHotGood() == 1 ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(goods.getGoodsName());
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        // No display options are passed here, so ImageLoader's default options apply to this
        // image.
        ImageLoader.getInstance().displayImage("https://mall.example/app/upload/store/goods/" + goods.getGoodsImage(), holder.recommendImg);
        // The tag price shows only when it is non-empty and above zero. "0" hides it, and
        // non-numeric text throws.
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
        // The coupon badge is hidden for a couponShow that is null, empty or "0", and shown for
        // any other value.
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

    public class SearchResultHolder extends Holder implements View.OnClickListener {

        private ImageView recommendImg;
        private ImageView ivNew;
        private ImageView ivHot;
        private ImageView iv_youhui;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tv_mallPrice;

        public SearchResultHolder(View itemView) {
            super(itemView);
            recommendImg = (ImageView) itemView.findViewById(R.id.recommend_img);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            ivHot = (ImageView) itemView.findViewById(R.id.iv_hot);
            iv_youhui = (ImageView) itemView.findViewById(R.id.iv_youhui);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tv_mallPrice = (TextView) itemView.findViewById(R.id.tv_mallPrice);
            // Registered once per holder. The item is looked up at click time, so binding never
            // needs to create a listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position is used directly as the index into mDatas.
            Goods goods = mDatas.get(getAdapterPosition());
            AddFootUtil.getInstance(context).addGoodsFoot(goods.getStoreId(), goods.getGoodsId());
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goods.getGoodsId());
            bundle.putString("store_id", goods.getStoreId());
            ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
        }
    }
}
