/*
 * Declares a single no-argument callback, onLoadMore, that returns nothing.
 */
package com.garteren.widget.refresh;

public interface OnLoadMoreListener
{
	public void onLoadMore();
}
