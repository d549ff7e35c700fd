package com.garteren.widget.drag;

/**
 * The interface of advanced drag view.
 *
 */
public interface ObservableView {

    /**
     * Whether view is arrived top.
     *
     * @return true if arrived top.
     */
    boolean isTop();

    /**
     * Whether view is arrived bottom
     *
     * @return true if arrived bottom.
     */
    boolean isBottom();

}
