/*
 * Maps adapter positions onto mDatas around an optional header. headerCount() is 0 or 1:
 * getItemCount adds it to the list size, and onBindViewHolder subtracts it before looking up the
 * element. Subclasses build only normal rows in onCreate; the header view is wrapped in Holder and
 * never passed to onBind.
 */
package com.bm.yl.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView适配器基类: owns the list and an optional header view, which counts as the first item.
 * onBind gets the position without the header.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Each add or clear method follows the change with a full notifyDataSetChanged.
     */
    protected ArrayList<T> mDatas = new ArrayList<>();

    private View mHeaderView;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports one row inserted at position 0, so with n items the count goes from n to n + 1.
        notifyItemInserted(0);
    }

    public void addDatas(ArrayList<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and every later position TYPE_NORMAL; without
        // one, all positions are TYPE_NORMAL.
        return position < headerCount() ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the stored view as it is, so subclasses never receive TYPE_HEADER in onCreate.
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // E.g. a header plus 3 items gives a count of 4, and position 2 binds mDatas.get(1).
        int realPosition = position - headerCount();
        onBind(holder, realPosition, mDatas.get(realPosition));
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + headerCount();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
