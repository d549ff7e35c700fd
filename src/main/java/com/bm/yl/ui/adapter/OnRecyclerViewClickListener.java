package com.bm.yl.ui.adapter;

/**
 * Callback receiving a clicked item of type T and its position.
 */
public interface OnRecyclerViewClickListener<T> {

    void onRecyclerViewClick(T data, int position);
}
