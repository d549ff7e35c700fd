package com.bm.yl.ui.adapter.home;

import android.view.View;

import com.bm.yl.app.App;
import com.bm.yl.model.Goods;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.SwipeToLoadLayout;

/**
 * 商品列表分页回调: appends a page of goods to a SearchResultAdapter, shows the empty view when the
 * list has none, and ends the refresh or load-more that asked for the page.
 */
public class GoodsPageCallback extends ServiceCallback<CommonListResult<Goods>> {
    private final SearchResultAdapter adapter;
    private final View emptyMsg;
    private final SwipeToLoadLayout swipeLayout;
    private final boolean isRefresh;
    private final boolean isLoadMore;

    public GoodsPageCallback(SearchResultAdapter adapter, View emptyMsg, SwipeToLoadLayout swipeLayout, boolean isRefresh, boolean isLoadMore) {
        this.adapter = adapter;
        this.emptyMsg = emptyMsg;
        this.swipeLayout = swipeLayout;
        this.isRefresh = isRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void done(int what, CommonListResult<Goods> obj) {
        adapter.addDatas(obj.data);
        emptyMsg.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        finish();
    }

    @Override
    public void error(String msg) {
        App.toastShort(msg);
        finish();
    }

    private void finish() {
        if (isRefresh)
            swipeLayout.setRefreshing(false);
        if (isLoadMore)
            swipeLayout.setLoadingMore(false);
    }
}
