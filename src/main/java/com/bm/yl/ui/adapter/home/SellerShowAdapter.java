/*
 * Feeds a RecyclerView with seller-show posts. Each row shows a title, text, time, like and
 * comment counts and up to three thumbnails, and the adapter can show a single placeholder row
 * when the list is empty. getItemCount and getItemViewType agree on that case: with no posts and
 * an empty view set, the count is 1 and position 0 reports TYPE_EMPTY, so onCreateViewHolder wraps
 * the empty view in a plain Holder and onBindViewHolder leaves it alone. addDatas and clearDatas
 * change the caller's list in place and redraw the whole list. Tapping a post opens the detail
 * screen with the post's id.
 */
package com.bm.yl.ui.adapter.home;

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
import com.bm.yl.model.SellerShow;
import com.bm.yl.ui.activitys.home.SellerDetailActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 卖家秀
 */

public class SellerShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder; TYPE_EMPTY
     * marks the placeholder row.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMPTY = 0;
    private Context context;
    /**
     * Held by reference, so addDatas and clearDatas change the list the caller passed in.
     */
    private ArrayList<SellerShow> sellerShows;


    public SellerShowAdapter(Context context, ArrayList<SellerShow> sellerShows) {
        this.context = context;
        this.sellerShows = sellerShows;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * getItemCount and getItemViewType read this on every layout pass; while it is null, an empty
     * list shows no rows at all.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    private View emptyView;


    @Override
    public int getItemViewType(int position) {
        // All three conditions must hold; once any post is present, every position, including 0,
        // is TYPE_NORMAL.
        if ((sellerShows == null || sellerShows.isEmpty()) && emptyView != null && position == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // The same empty View instance is wrapped each time, which fits because at most one
        // placeholder row exists.
        if (emptyView != null && viewType == TYPE_EMPTY) {
            holder = new Holder(emptyView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.seller_show_item, parent, false);
            holder = new SellerShowHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no post behind it, and its Holder cannot be cast to
        // SellerShowHolder.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        SellerShowHolder showHolder = (SellerShowHolder) holder;
        SellerShow sellerShow = sellerShows.get(position);
        // The top flag arrives as a string; when it parses to 1, the title goes through the
        // top_title resource with the title as first argument and an empty string as second.
        if (Integer.valueOf(sellerShow.getTop()) == 1) {
            showHolder.tvTitle.setText(String.format(context.getResources().getString(R.string.top_title), sellerShow.getShowTitle(), ""));
        } else {
            showHolder.tvTitle.setText(sellerShow.getShowTitle());
        }
        showHolder.tvContent.setText(sellerShow.getShowContext());
        showHolder.tvTime.setText(sellerShow.getCreateTime());
        showHolder.tvZanCunt.setText(sellerShow.getPradeNum());
        showHolder.tvCommentCount.setText(sellerShow.getTalkCount());


        String[] arrPic = sellerShow.getShowPic();
        // At most three pictures are shown: with five file names only the first three get image
        // views, and with none the strip stays empty.
        int length = arrPic.length > 3 ? 3 : arrPic.length;
        // A recycled holder still holds the previous post's images, so they are removed before the
        // new ones are added.
        if (showHolder.llImg.getChildCount() > 0) {
            showHolder.llImg.removeAllViews();
        }
        // Each thumbnail is a square one third of the screen width less 40dp; on a 1080px screen
        // where 40dp is 120px, each side is 320px, and the 5dp right padding makes the gap inside
        // that square.
        int width = BaseActivity.mScreenWidth - Helpers.dpToPx(40, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, width / 3);
        for (int i = 0; i < length; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(0, 0, Helpers.dpToPx(5, context), 0);
            // The file name is appended to a fixed base address and loaded asynchronously with the
            // app's shared list display options.
            ImageLoader.getInstance().displayImage("https://m.mall.example/img/" + arrPic[i], img, App.getInstance().getListViewDisplayImageOptions());
            showHolder.llImg.addView(img, params);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows the one placeholder row when an empty view is set.
        if (sellerShows == null || sellerShows.isEmpty()) {
            return emptyView != null ? 1 : 0;
        } else {
            return sellerShows.size();
        }
    }

    public void addDatas(ArrayList<SellerShow> datas) {
        if (datas != null) {
            // A null batch is ignored without a redraw.
            sellerShows.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        // The redraw is skipped when there is nothing to clear.
        if (sellerShows != null && !sellerShows.isEmpty()) {
            sellerShows.clear();
            notifyDataSetChanged();
        }
    }

    public class SellerShowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle, tvContent, tvTime, tvCommentCount, tvZanCunt;
        private LinearLayout llImg;


        public SellerShowHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            llImg = (LinearLayout) itemView.findViewById(R.id.ll_img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvZanCunt = (TextView) itemView.findViewById(R.id.tv_zan_count);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The click looks the item up by getAdapterPosition() at click time. Context must be a
            // BaseActivity for the cast that opens the detail screen. Right after a refresh the
            // position is unknown until the next layout, and such a tap does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("show_id", sellerShows.get(getAdapterPosition()).getShowId());
            ((BaseActivity) context).openActivity(SellerDetailActivity.class, bundle);

        }
    }


    /**
     * Bare holder for the placeholder row; it binds nothing.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

}
