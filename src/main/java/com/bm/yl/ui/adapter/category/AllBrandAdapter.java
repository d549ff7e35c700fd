/*
 * Shows brand logos as square tiles and, on tap, hands the chosen brand back through EventBus,
 * then closes the screen. Tile size is taken from BaseActivity.mScreenWidth at bind time. The
 * image is the brand's picture name appended to a fixed upload path. The click reads the brand at
 * the holder's current adapter position, and the context must be a BaseActivity so that it can be
 * finished.
 */
package com.bm.yl.ui.adapter.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.BrandEvent;
import com.bm.yl.model.Brand;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类的各种品牌
 */

public  class AllBrandAdapter extends RecyclerView.Adapter<AllBrandAdapter.AllBrandHolder> {

    private Context context;
    private ArrayList<Brand> brands;

    public AllBrandAdapter(Context context,ArrayList<Brand> brands){
       this.context = context;
        this.brands = brands;
    }

    @Override
    public AllBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_brand_item, parent, false);
        return new AllBrandHolder(view);
    }

    @Override
    public void onBindViewHolder(AllBrandHolder holder, int position) {
        // Fresh params on each bind make every tile a square one third of the stored screen width,
        // for example 360 px on a 1080 px screen, with 2 dp margins on every side.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(BaseActivity.mScreenWidth / 3, BaseActivity.mScreenWidth / 3);
        params.setMargins(Helpers.dpToPx(2.0f, context),Helpers.dpToPx(2.0f, context),Helpers.dpToPx(2.0f, context),Helpers.dpToPx(2.0f, context));
        holder.ivBrand.setLayoutParams(params);
        ImageLoader.getInstance().displayImage("https://mall.example/shop/upload/brand/" + brands.get(position).getBrandPic(),holder.ivBrand, App.getInstance().getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        if (brands != null && !brands.isEmpty()) {
            return brands.size();
        }
        return 0;
    }

    public class AllBrandHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView ivBrand;

        public AllBrandHolder(View itemView) {
            super(itemView);
            ivBrand = (ImageView) itemView.findViewById(R.id.iv_classify);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The event carries the tapped brand's id and name to EventBus subscribers. It is
            // posted before the host activity is asked to finish.
            BrandEvent brandEvent = new BrandEvent();
            brandEvent.setBrandId(brands.get(getAdapterPosition()).getBrandId());
            brandEvent.setBrandName(brands.get(getAdapterPosition()).getBrandName());
            EventBus.getDefault().post(brandEvent);
            ((BaseActivity)context).finish();
        }
    }
}
