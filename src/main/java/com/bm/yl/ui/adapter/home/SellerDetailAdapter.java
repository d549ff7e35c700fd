/*
 * Lists show comments for a seller, with the member's name, the creation time, the comment text
 * and the avatar in each row. BaseRecyclerAdapter passes each ShowComment to onBind.
 * SellerDetailHolder finds the cell's views once per inflated row.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.ShowComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SellerDetailAdapter extends BaseRecyclerAdapter<ShowComment> {

    private Context context;

    /**
     * Stored from the constructor; rows are bound from the item the base class passes to onBind.
     */
    private ArrayList<ShowComment> showComments;

    public SellerDetailAdapter(Context context, ArrayList<ShowComment> showComments) {
        this.context = context;
        this.showComments = showComments;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.seller_detail_item, parent, false);
        return new SellerDetailHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ShowComment data) {
        SellerDetailHolder holder = (SellerDetailHolder) viewHolder;
        holder.tvCommentName.setText(data.getMemberName());
        holder.tvCommentTime.setText(data.getCreateTime());
        holder.tvCommentContent.setText(data.getTalkContext());
        // The avatar file name is appended to a fixed image path and loaded with the app's list
        // display options.
        ImageLoader.getInstance().displayImage("https://m.mall.example/img/" + data.getMemberAvator(), holder.ivComment, App.getInstance().getListViewDisplayImageOptions());
    }

    /**
     * Holds the row's four views, found once when the row is inflated.
     */
    public class SellerDetailHolder extends Holder {

        private ImageView ivComment;
        private TextView tvCommentName;
        private TextView tvCommentTime;
        private TextView tvCommentContent;

        public SellerDetailHolder(View itemView) {
            super(itemView);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvCommentName = (TextView) itemView.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
            tvCommentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
