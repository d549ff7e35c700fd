/*
 * Draws the divider image below and to the right of every visible child, and reserves room for it
 * through item offsets. It leaves no right room on an item whose position closes a span row and no
 * bottom room on the last row. onDraw and getItemOffsets share only the drawable's intrinsic width
 * and height, so the drawable must report both.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：在每一格的右边和下边画给定的图片，最后一列不画右边，最后一行不画下边。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下边的线，连同右下角
            int left = child.getLeft() - params.leftMargin;
            // The bottom line is one divider width longer than the child, so it also fills the
            // corner square under the right line.
            int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
            // 右边的线
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The right line covers only the child's own height plus margins; the bottom line has
            // already drawn the corner below it.
            left = child.getRight() + params.rightMargin;
            mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Any layout manager that is not a grid counts as one column, so every item is "last
        // column" and only the final item is "last row".
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Treats each item as one span, e.g. spanCount 3: position 2 gives 3 % 3 == 0 and is last
        // column, while positions 0 and 1 get right room.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row starts at itemCount minus the remainder, or minus a full row when there is
        // none, e.g. 7 items in 3 columns start it at 6 and 6 items at 3.
        boolean lastRow = position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        outRect.set(0, 0, lastColumn ? 0 : mDivider.getIntrinsicWidth(), lastRow ? 0 : mDivider.getIntrinsicHeight());
    }
}
