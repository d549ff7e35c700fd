/*
 * Renders brand-page advertisements as full-width RecyclerView rows loaded from the adv upload
 * folder. Each image is a third as tall as the screen is wide. Tapping an image passes the ad's
 * slide type, slide url, rich text, title and id to Helpers.advOpen.
 */
package com.bm.yl.ui.adapter.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Adv;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrandAdvAdapter extends RecyclerView.Adapter<BrandAdvAdapter.BrandAdvHolder> {
    private Context context;
    private ArrayList<Adv> list;

    public BrandAdvAdapter(Context context, ArrayList<Adv> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BrandAdvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the brand_item layout and depends only on its iv image view.
        View view = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
        return new BrandAdvHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandAdvHolder holder, int position) {
        final Adv adv = list.get(position);

        // The size comes from the shared screen width: a 1080px-wide screen gives 1080x360 images.
        // The 2dp top and bottom margins keep neighbouring ads apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseActivity.mScreenWidth, BaseActivity.mScreenWidth / 3);
        params.setMargins(0, Helpers.dpToPx(2.0F, context), 0, Helpers.dpToPx(2.0F, context));
        holder.iv.setLayoutParams(params);

        ImageLoader.getInstance().displayImage("https://shop.example/store/upload/adv/" + adv.getAdvSlidePic(), holder.iv, App.getInstance().getBigImageOptions());

        // The listener goes on the image, not the row. It is replaced on each bind so it captures
        // the ad now at this position.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing "" makes the rich text a String whatever getRichText returns. A null
                // becomes "null".
                Helpers.advOpen(context, adv.getAdvSlideType(), adv.getAdvSlideUrl(), "" + adv.getRichText(), adv.getAdvTitle(), adv.getAdvId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    public class BrandAdvHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public BrandAdvHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
