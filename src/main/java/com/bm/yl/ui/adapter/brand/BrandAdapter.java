/*
 * Lists brands in a RecyclerView as square images loaded from the brand upload folder. Each side
 * is a third of the screen width less 8dp. Tapping a brand opens ShopHomeActivity with the brand's
 * store id under "store_id", through the openActivity helper of the BaseActivity passed as
 * context.
 */
package com.bm.yl.ui.adapter.brand;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Brand;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {
    private Context context;
    private ArrayList<Brand> brands;
    private int width;

    public BrandAdapter(Context context, ArrayList<Brand> brands) {
        this.context = context;
        this.brands = brands;
        // Computed once from the shared screen width. If dpToPx gives 24 on a 1080px screen, each
        // side is (1080 - 24) / 3 = 352px. Integer division drops any remainder.
        width = (BaseActivity.mScreenWidth - Helpers.dpToPx(8.0F, context)) / 3;
    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
        return new BrandHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandHolder holder, int position) {
        // The same width is used for both dimensions, so each tile is square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        holder.iv.setLayoutParams(params);
        ImageLoader.getInstance().displayImage("https://shop.example/store/upload/brand/" + brands.get(position).getBrandPic(), holder.iv, App
                .getInstance()
                .getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        return brands != null && !brands.isEmpty() ? brands.size() : 0;
    }

    public class BrandHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;

        public BrandHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            // The listener is set once per holder. It reads getAdapterPosition at click time, so a
            // recycled holder resolves to whichever brand is bound now.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The context given to the constructor must be a BaseActivity. Any other Context makes
            // the cast below throw ClassCastException on click.
            Bundle bundle = new Bundle();
            bundle.putString("store_id", brands.get(getAdapterPosition()).getStoreId());
            ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
        }
    }
}
