/*
 * Inflates rows that each hold a title and a nested RecyclerView laid out as a three-column
 * vertical grid with divider lines. The row count follows the size of the GoodsClass list given at
 * construction, and each holder listens for clicks on its whole row. A tile width is derived from
 * BaseActivity.mScreenWidth the same way as in CategoryTwoAdapter.
 */
package com.bm.yl.ui.adapter.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.GoodsClass;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.bm.yl.utils.Helpers;

import java.util.ArrayList;

public class CategoryTwoParentAdapter extends RecyclerView.Adapter<CategoryTwoParentAdapter.CategoryTwoHolder> {
    private ArrayList<GoodsClass> list;
    private Context context;
    private int width;

    public CategoryTwoParentAdapter(Context context,ArrayList<GoodsClass> list){
      this.context = context;
    this.list = list;
    width = (BaseActivity.mScreenWidth - Helpers.dpToPx(120.0f, context)) / 3;
    }

    @Override
    public CategoryTwoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.category_two_parent_item,parent,false);
    return new CategoryTwoHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryTwoHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
    return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    public class CategoryTwoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_title;
        private RecyclerView rv_category_parent;

        /**
         * The nested grid is set up in the holder rather than at bind time because
         * addItemDecoration adds another divider on every call. Recycled rows keep the single
         * decoration they got here.
         */
        public CategoryTwoHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rv_category_parent = (RecyclerView) itemView.findViewById(R.id.rv_category_parent);
            // Fixed size tells the nested list that its own size does not depend on its content,
            // so adapter changes skip a full relayout.
            rv_category_parent.setHasFixedSize(true);
            rv_category_parent.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            rv_category_parent.addItemDecoration(new DividerGridItemDecoration(context, R.drawable.diviler_line));


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
