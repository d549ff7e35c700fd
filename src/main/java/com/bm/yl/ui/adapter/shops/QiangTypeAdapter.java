/*
 * Shows limited-sale categories as RecyclerView tiles sized so three fit across the screen, and
 * reports taps to an optional listener. The tile width is fixed at construction and applied on
 * every bind with a height of one and a half times the width. The image, name and state icon come
 * from each XianShi item.
 */
package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.XianShi;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QiangTypeAdapter extends RecyclerView.Adapter<QiangTypeAdapter.QiangTypeHolder> {

    private Context context;
    private ArrayList<XianShi> list;
    private OnRecyclerViewClickListener onRecyclerViewClickListener;
    private int width;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public QiangTypeAdapter(Context context, ArrayList<XianShi> list) {
        this.context = context;
        this.list = list;
        // Computed once from BaseActivity.mScreenWidth minus Helpers.dpToPx(10.0F, context), split
        // three ways with integer division; for example, 1080 and 30 give (1080 - 30) / 3 = 350.
        // Later changes to the screen width value do not resize tiles.
        width = (BaseActivity.mScreenWidth - Helpers.dpToPx(10.0F, context)) / 3;
    }


    @Override
    public QiangTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qiang_type_item, parent, false);
        return new QiangTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(QiangTypeHolder holder, int position) {
        // The height is width * 3 / 2, so a width of 350 gives 525; fresh params replace the item
        // view's params on every bind.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 3 / 2);
        holder.itemView.setLayoutParams(params);
        XianShi xianShi = list.get(position);
        // State 1 picks qianggouzhong; any other value picks jijiangkaishi_.
        holder.ivType.setImageResource(xianShi.getXianshiState() == 1 ? R.drawable.qianggouzhong : R.drawable.jijiangkaishi_);
        holder.tvName.setText(xianShi.getXianshiName());
        ImageLoader.getInstance().displayImage("https://www.mall.example/upload/xianshi/" + xianShi.getXianshiLogo(), holder.ivImg, App.getInstance().getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    public class QiangTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivImg;
        private ImageView ivType;
        private TextView tvName;

        public QiangTypeHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing. The position is read at tap time, so the item
            // passed matches the row's current place rather than where it was bound.
            if (onRecyclerViewClickListener != null) {
                onRecyclerViewClickListener.onRecyclerViewClick(list.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
