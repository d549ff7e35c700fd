/*
 * Shows product comments as rows with avatar, name, date, text and a rating badge.
 * onBindViewHolder loads the avatar through ImageLoader and passes the comment's numeric level
 * string to setType, which picks the badge's icon, colour and label. addData and clearData grow or
 * empty the same list that was passed to the constructor.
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
import com.bm.yl.model.Comment;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsCommentAdapter extends RecyclerView.Adapter<GoodsCommentAdapter.GoodsCommentHolder> {

    private Context context;
    private ArrayList<Comment> comments;

    public GoodsCommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public GoodsCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        return new GoodsCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsCommentHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.tvName.setText(comment.getMemberName());
        holder.tvDate.setText(comment.getGevaldetailTime());
        holder.tvComment.setText(comment.getContent());
        ImageLoader.getInstance().displayImage("https://m.mall.example/img/" + comment.getMemberAvatar(), holder.ivTouxiang,
                App.getInstance().getListViewDisplayImageOptions());

        // gevalstatLevel must be a numeric string; Integer.valueOf throws on other text.
        setType(holder.tvCommentType,Integer.valueOf(comment.getGevalstatLevel()));
    }

    @Override
    public int getItemCount() {
        return comments!=null && !comments.isEmpty()?comments.size():0;
    }

    /**
     * Unlike clearData, this appends whatever it is given and always rebinds, even for an empty
     * list.
     */
    public void addData(ArrayList<Comment> list){
        comments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Skips the rebind when there is nothing to clear.
     */
    public void clearData(){
        if(comments!=null && !comments.isEmpty()){
            comments.clear();
            notifyDataSetChanged();
        }
    }

    public class GoodsCommentHolder extends RecyclerView.ViewHolder{

        private ImageView ivTouxiang;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvCommentType;
        private TextView tvComment;

        public GoodsCommentHolder(View itemView) {
            super(itemView);
            ivTouxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvCommentType = (TextView) itemView.findViewById(R.id.tv_comment_type);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Only -1, 0 and 1 are handled; each sets a top drawable through Helpers, a text colour and a
     * label. Any other value changes nothing on the view.
     */
    private void setType(TextView tv,int type){
        switch (type){
            case -1:
                Helpers.setDrawableTop(context, tv, R.drawable.notgood);
                tv.setTextColor(context.getResources().getColor(R.color.goods_bad));
                tv.setText("差评");
                break;
            case 0:
                Helpers.setDrawableTop(context, tv, R.drawable.soso);
                tv.setTextColor(context.getResources().getColor(R.color.goods_middle));
                tv.setText("中评");
                break;
            case 1:
                Helpers.setDrawableTop(context, tv, R.drawable.great);
                tv.setTextColor(context.getResources().getColor(R.color.goods_great));
                tv.setText("好评");
                break;
        }
    }
}
