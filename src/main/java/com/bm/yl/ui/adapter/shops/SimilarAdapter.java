/*
 * Binds a list of Goods to cards that show image, name and price, each card a third of the screen
 * wide. Tapping a card first records a footprint for that store and goods through AddFootUtil. It
 * then opens GoodsDetailActivity with the goods and store ids.
 */
package com.bm.yl.ui.adapter.shops;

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
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.AddFootUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.RecommendHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount treats null the same as an empty list.
     */
    private ArrayList<Goods> goodses;

    public SimilarAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.similar_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        // Width is a third of BaseActivity.mScreenWidth, for example 360 px on a 1080 px screen,
        // and height wraps the content. It is set on every bind, so recycled cards keep the same
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseActivity.mScreenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.llContent.setLayoutParams(params);
        // Final so that the click listener below captures the goods at this position.
        final Goods goods = goodses.get(position);
        holder.tvName.setText(goods.getGoodsName());
        // The store price is inserted into the price string resource, which is used as a format
        // pattern.
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getGoodsStorePrice()));
        // The image name is appended to a fixed goods upload path.
        ImageLoader.getInstance().displayImage("https://mall.example/upload/store/goods/" + goods.getGoodsImage(), holder.ivSimilar, App.getInstance().getListViewDisplayImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footprint is recorded before navigating, and the context must be a
                // BaseActivity for the cast that follows.
                AddFootUtil.getInstance(context).addGoodsFoot(goods.getStoreId(),goods.getGoodsId());
                Bundle bundle = new Bundle();
                bundle.putString("goods_id",goods.getGoodsId());
                bundle.putString("store_id",goods.getStoreId());
                ((BaseActivity)context).openActivity(GoodsDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodses == null || goodses.isEmpty() ? 0 : goodses.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView ivSimilar;
        private TextView tvName;
        private TextView tvPrice;
        private LinearLayout llContent;

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        public RecommendHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivSimilar = (ImageView) itemView.findViewById(R.id.iv_similar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
