/*
 * Lists stores: each row shows the store name, a sales and category count, the main products line
 * and the store logo. onBindViewHolder fills a ShopCollectionHolder from the Store at that
 * position. A tap on the row either opens the store's home page or shows a toast, depending on the
 * store's state. The context must be a BaseActivity because clicks call its openActivity.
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
import com.bm.yl.model.Store;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopCollectionAdapter extends RecyclerView.Adapter<ShopCollectionAdapter.ShopCollectionHolder> {
    private Context context;
    private ArrayList<Store> stores;

    public ShopCollectionAdapter(Context context, ArrayList<Store> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public ShopCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.shop_collection_item, parent, false);
        return new ShopCollectionHolder(v);
    }

    @Override
    public void onBindViewHolder(ShopCollectionHolder holder, int position) {
        Store store = stores.get(position);
        holder.tvName.setText(store.getStoreName());
        // store_count is a two-argument format filled in order with the sale number and the class
        // number.
        holder.tvCount.setText(String.format(context.getResources().getString(R.string.store_count), store.getSaleNum(), store.getClassNum()));
        holder.tvMainProducts .setText(String.format(context.getResources().getString(R.string.zhuying), store.getStoreZy()));
        // The logo path is appended to a fixed store upload URL and loaded by the shared
        // ImageLoader.
        ImageLoader.getInstance().displayImage("https://www.shop.example/mall/upload/store/" + store.getStoreLogo(),
                holder.ivShop, App.getInstance().getListViewDisplayImageOptions());

    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return stores == null || stores.isEmpty() ? 0 : stores.size();
    }

    public class ShopCollectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivShop;
        private TextView tvName;
        private TextView tvCount;
        private TextView tvMainProducts ;

        public ShopCollectionHolder(View view) {
            super(view);
            ivShop = (ImageView) view.findViewById(R.id.iv_shop);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvMainProducts  = (TextView) view.findViewById(R.id.tv_main_products );
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Store store = stores.get(getAdapterPosition());
            // Only a store state of exactly the string 1 opens the shop; every other state,
            // including an empty one, shows the closed-store toast instead.
            if (!store.getStoreState().equals("1")) {
                App.toastShort("店铺已关闭");
            } else {
                Bundle bundle = new Bundle();
                // The shop page receives the store id under the store_id key.
                bundle.putString("store_id", store.getStoreId());
                ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
            }
        }
    }
}
