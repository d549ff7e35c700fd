/*
 * Shows time-limited sale goods as cells with a square image, the name, the sale price and the
 * store price struck through. The image side is computed once from the screen width and applied on
 * every bind. A tap on any cell opens LimitQiangActivity without passing which item was tapped, so
 * every row leads to the same screen. The context must be a BaseActivity, because the click casts
 * it to one.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.graphics.Paint;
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
import com.bm.yl.model.Limit;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LimitQiangAdapter extends RecyclerView.Adapter<LimitQiangAdapter.LimitHolder> {

    private Context context;
    private ArrayList<Limit> limits;
    private int width;

    public LimitQiangAdapter(Context context, ArrayList<Limit> limits) {
        this.context = context;
        this.limits = limits;
        // Half the screen width minus 8 dp, in pixels. For example, on a 720 px screen where 8 dp
        // is 16 px, 360 - 16 gives 344.
        width = App.getInstance().getScreenWidth() / 2 - Helpers.dpToPx(8, context);
    }

    @Override
    public LimitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.limit_item, parent, false);
        return new LimitHolder(view);
    }

    @Override
    public void onBindViewHolder(LimitHolder holder, int position) {
        // Fresh LinearLayout params on each bind make the image a width by width square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        holder.img.setLayoutParams(params);
        Limit limit = limits.get(position);
        holder.tvName.setText(limit.getGoodsName());
        holder.tv_new_price.setText(String.format(context.getResources().getString(R.string.price), limit.getXianshiPrice()));
        holder.tv_old_price.setText(String.format(context.getResources().getString(R.string.price), limit.getGoodsStorePrice()));
        // ORing the strike-through flag into the paint keeps its other flags, and setting it again
        // on later binds changes nothing.
        holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoader.getInstance().displayImage("https://www.mall.example/shop/upload/store/goods/" + limit.getGoodsImage(), holder.img, App.getInstance().getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        return limits != null && !limits.isEmpty() ? limits.size() : 0;
    }

    /**
     * The item's click listener is set once, when the holder is created, not on each bind.
     */
    public class LimitHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img;
        TextView tvName;
        TextView tv_new_price;
        TextView tv_old_price;

        public LimitHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.limit_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_new_price = (TextView) itemView.findViewById(R.id.tv_new_price);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
            itemView.setOnClickListener(this);
        }

        /**
         * The click ignores the view and the adapter position; every row opens the same screen
         * with no extras.
         */
        @Override
        public void onClick(View v) {
            ((BaseActivity)context).openActivity(LimitQiangActivity.class);
        }
    }
}
