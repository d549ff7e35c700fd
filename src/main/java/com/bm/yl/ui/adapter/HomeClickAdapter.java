/*
 * Binds home-page entry tiles from a list of Adv records into a RecyclerView. Each row shows the
 * record's activityTitle beside a logo that is picked by position from MyConstant.HOME_INDEX_LOGO,
 * not from the record. A click dispatches on the record's activityId string. Most ids open a
 * particular activity, some with a recommend_type or from extra. "7" switches the main pager
 * instead, and "9" acts only when the user is logged in. The constructor keeps the caller's list
 * itself, so clearDatas empties that same list.
 */
package com.bm.yl.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Adv;
import com.bm.yl.model.Goods;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.MyExclusiveActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.ui.activitys.shop.RecommendFineActivity;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.bm.yl.utils.Util;

import java.util.ArrayList;

public class HomeClickAdapter extends RecyclerView.Adapter<HomeClickAdapter.RecommendHolder> {
    private Context context;
    private ArrayList<Adv> goodses;
    private int width;

    public HomeClickAdapter(Context context, ArrayList<Adv> goodses) {
        this.context = context;
        this.goodses = goodses;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_index_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        final Adv goods = goodses.get(position);
        holder.tv_title.setText(goods.activityTitle);

        // The logo array is indexed by position. The list must not hold more entries than
        // HOME_INDEX_LOGO, or binding throws ArrayIndexOutOfBoundsException.
        holder.img_logo.setImageResource(MyConstant.HOME_INDEX_LOGO[position]);

        // A fresh listener is attached on every bind. A recycled row therefore always acts on the
        // record it currently shows, which the final goods captures.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is matched by calling equals on activityId, so a null id throws
                // NullPointerException. Any id other than "3" to "10" is ignored.
                if (goods.activityId.equals("6")) { // 限时抢
                    Intent intent = new Intent(context, LimitQiangActivity.class);
                    context.startActivity(intent);
                } else if (goods.activityId.equals("5")) { // 精品推荐
                    Intent intent = new Intent(context, RecommendFineActivity.class);
                    context.startActivity(intent);
                } else if (goods.activityId.equals("3")) { // 推荐
                    // Ids "3" and "4" open the same RecommendActivity and differ only in
                    // recommend_type, 2 or 3.
                    bundle.putInt("recommend_type", 2);
                    Intent intent = new Intent(context, RecommendActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (goods.activityId.equals("4")) { // 热卖
                    bundle.putInt("recommend_type", 3);
                    Intent intent = new Intent(context, RecommendActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (goods.activityId.equals("7")) { // 分类
                    // "7" starts no activity. It switches the main pager to the category page, index 1.
                    MainActivity.setViewPagerCurrent(1);
                } else if (goods.activityId.equals("8")) { // 商场
                    Intent intent = new Intent(context, ShoppingCenterActivity.class);
                    context.startActivity(intent);
                } else if (goods.activityId.equals("9")) { // 领券
                    // Id "9" opens the coupon screen with FROM_HOME as the from extra only when
                    // Util.isLogin returns true. Otherwise this handler does nothing more.
                    if (Util.isLogin(context)) {
                        bundle.putInt("from", MyConstant.FROM_HOME);
                        Intent intent = new Intent(context, LingJuanActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else if (goods.activityId.equals("10")) { // 我的专属
                    Intent intent = new Intent(context, MyExclusiveActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView img_logo;
        private TextView tv_title;        

        public RecommendHolder(View itemView) {
            super(itemView);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public void addDatas(ArrayList<Goods> datas) {
        if (datas != null && !datas.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list in place and refreshes. A null or already empty list skips the notify.
     */
    public void clearDatas() {
        if (goodses != null && !goodses.isEmpty()) {
            goodses.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return goodses != null && !goodses.isEmpty() ? goodses.size() : 0;
    }

}
