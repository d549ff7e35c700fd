/*
 * Shows goods classes as tiles, each with a square image and the class name, and opens
 * ShoppingCenterActivity for the tapped class. The tile side follows the same rule as the brand
 * grid: BaseActivity.mScreenWidth minus 120 dp, divided by three, taken once at construction.
 */
package com.bm.yl.ui.adapter.category;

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
import com.bm.yl.model.GoodsClass;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryTwoAdapter extends RecyclerView.Adapter<CategoryTwoAdapter.CategoryTwoHolder> {
    private ArrayList<GoodsClass> list;
    private Context context;
    private int width;
    public CategoryTwoAdapter(Context context,ArrayList<GoodsClass> list){
      this.context = context;
        this.list = list;
        // Reads the static BaseActivity.mScreenWidth, so it must already be set when the adapter
        // is built; if it is still zero, the side comes out negative.
        width = (BaseActivity.mScreenWidth  - Helpers.dpToPx(120.0f, context)) / 3;
    }

    @Override
    public CategoryTwoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_two_item,parent,false);
        return new CategoryTwoHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryTwoHolder holder, int position) {
        // LinearLayout.LayoutParams assume that the image sits directly in a LinearLayout inside
        // category_two_item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
        holder.goodsImg.setLayoutParams(params);
        GoodsClass goodsClass = list.get(position);
        holder.goodsName.setText(goodsClass.getGcName());
        // The image address is the class picture name appended to a fixed goods-class upload path.
        ImageLoader.getInstance().displayImage("https://mall.example/shop/upload/goodsclass/" + goodsClass.getClassPic(),holder.goodsImg, App.getInstance().getListViewDisplayImageOptions());
    }

    @Override
    public int getItemCount() {
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    public class CategoryTwoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView goodsImg;
        private TextView goodsName;
        public CategoryTwoHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Passes the class id and name under classify_id and classify_name; the context must
            // be a BaseActivity.
            Bundle bundle = new Bundle();
            bundle.putString("classify_id",list.get(getAdapterPosition()).getGcId());
            bundle.putString("classify_name", list.get(getAdapterPosition()).getGcName());
            ((BaseActivity)context).openActivity(ShoppingCenterActivity.class,bundle);
        }
    }
}
