package com.garteren.widget.refresh;

/**
 * The interface of a refresh view trigger.
 *
 */
public interface SwipeRefreshTrigger{

    /**
     * Called when it is preparing to start refresh view.
     */
    void onRefresh();
}
