package com.garteren.widget.refresh;

/**
 * Listener when refresh.
 *
 */
public interface OnRefreshListener {

    /**
     * Called when refresh.
     */
    void onRefresh();
}
