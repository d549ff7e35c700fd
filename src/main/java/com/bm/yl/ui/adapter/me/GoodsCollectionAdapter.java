/*
 * Shows the member's followed goods in a RecyclerView. Each row is inflated from
 * goods_collection_item and filled from the Goods at its position. A tap either opens the goods
 * detail screen or shows a toast. The adapter and its holder share the goodses list, so the bind
 * and click paths both index into it by position. A goods state of "0" decides whether the row's
 * type label is hidden, and together with a show flag of "1" it decides whether a tap navigates.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.utils.AddFootUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品关注
 */
public class GoodsCollectionAdapter extends RecyclerView.Adapter<GoodsCollectionAdapter.GoodsCollectionHolder> {

    /**
     * Must be a BaseActivity, because the click handler casts it to open the detail screen.
     */
    private Context context;
    private ArrayList<Goods> goodses;

    public GoodsCollectionAdapter(Context context, ArrayList<Goods> goodses) {
        this.context = context;
        this.goodses = goodses;
    }

    @Override
    public GoodsCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_collection_item, parent, false);
        return new GoodsCollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsCollectionHolder holder, int position) {
        Goods goods = goodses.get(position);

        holder.goodsName.setText(goods.getGoodsName());
        holder.goodsPrice.setText(String.format(context.getResources().getString(R.string.price), goods.getPrice()));
        holder.goodsShop.setText(goods.getStoreName());
        // State "0" hides the label and any other state shows it; rows with any other state also
        // refuse navigation in onClick.
        holder.goodsType.setVisibility(goods.getGoodsState().equals("0") ? View.GONE : View.VISIBLE);

        // The model's image name is appended to the fixed goods upload path, and a load is
        // requested on every bind so a recycled row gets the current picture.
        ImageLoader.getInstance().displayImage("https://www.mall.example/upload/store/goods/" + goods.getGoodsImage(), holder.goodsImg, App.getInstance().getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached before a list is supplied.
        return (goodses == null || goodses.isEmpty()) ? 0 : goodses.size();
    }

    public class GoodsCollectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView goodsImg;
        private TextView goodsType, goodsName, goodsPrice, goodsShop;

        public GoodsCollectionHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsType = (TextView) itemView.findViewById(R.id.goods_type);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            goodsShop = (TextView) itemView.findViewById(R.id.goods_shop);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Goods goods = goodses.get(getAdapterPosition());
            if (goods.getGoodsState().equals("0") && goods.getGoodsShow().equals("1")) {
                // The visit is recorded before the detail screen opens, using the same store and
                // goods ids that go into the bundle.
                AddFootUtil.getInstance(context).addGoodsFoot(goods.getStoreId(), goods.getGoodsId());
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.getGoodsId());
                bundle.putString("store_id", goods.getStoreId());
                ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
            } else {
                App.toastShort("商品不存在或已下架");
            }
        }
    }
}
