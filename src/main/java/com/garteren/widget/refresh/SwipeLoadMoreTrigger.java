package com.garteren.widget.refresh;

/**
 * The interface of a load-more view trigger.
 *
 */
public interface SwipeLoadMoreTrigger{

    /**
     * Called when it is preparing to start loading-more view.
     */
    void onLoadMore();
}
