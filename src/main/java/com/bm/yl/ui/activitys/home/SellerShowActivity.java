/*
 * Lists buyer show posts filtered by topic tab and search keyword, with pull-to-refresh, paging
 * and a banner carousel on top. onCreate loads the banners and the topic list; the topic response
 * builds the tabs, selects the first topic and starts the refresh indicator. Tab selection, search
 * and SellerShowEvent all reload from page 1 using the shared state topicId, key and pageIndex,
 * which showList reads when it builds each request. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.SellerShowEvent;
import com.bm.yl.model.Adv;
import com.bm.yl.model.SellerList;
import com.bm.yl.model.Topic;
import com.bm.yl.ui.adapter.home.HomePagerAdapter;
import com.bm.yl.ui.adapter.home.SellerShowAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.ClearEditText;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.garteren.widget.viewpager.CircleIndicator;
import com.garteren.widget.viewpager.LoopViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 买手秀
 */
public class SellerShowActivity extends BaseActivity implements NavigationBar
        .onTabSelectListern, OnRefreshListener, OnLoadMoreListener {

    private NavigationBar navBar;
    private ClearEditText cetSearch;
    private SwipeToLoadLayout swipeLayout;
    private RelativeLayout rlHead;
    private LoopViewPager loopViewPager;
    private CircleIndicator indicator;
    private RecyclerView rvShow;

    private Toolbar toolBar;
    private TextView emptyView;
    /**
     * Null until topics load, or when there are none; it is put into the request map as it stands.
     */
    private String topicId;
    /**
     * One-based page number sent as "pageIndex"; reset to 1 on every refresh, tab change and
     * event.
     */
    private int pageIndex = 1;
    private SellerShowAdapter showAdapter;
    private ArrayList<Topic> topics;
    /**
     * Null until the first search; a blank search sets it to an empty string.
     */
    private String key;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_seller_show;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        cetSearch = (ClearEditText) findViewById(R.id.cet_search);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);

        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        loopViewPager = (LoopViewPager) findViewById(R.id.loop_view_pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        emptyView = (TextView) findViewById(R.id.empty_msg);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        rvShow.setHasFixedSize(true);
        rvShow.setLayoutManager(new LinearLayoutManager(this));

        rvShow.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL, R.drawable.line));

        // The banner header is half as tall as it is wide, e.g. 1080 x 540 on a 1080 px screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth /
                2);
        rlHead.setLayoutParams(params);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        EventBus.getDefault().register(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("apName", "8");//轮播图api编码
        UserManager.getInstance().adv(this, map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // The carousel is set up only when banners come back; an empty list or an error
                // leaves the header without an adapter, and error shows nothing.
                if (obj.status == BaseResult.STATUS_SUCCESS && !obj.data.isEmpty()) {
                    HomePagerAdapter pagerAdapter = new HomePagerAdapter(SellerShowActivity.this,
                            obj.data);
                    loopViewPager.setAdapter(pagerAdapter);
                    indicator.setViewPager(loopViewPager);

                }
            }

            @Override
            public void error(String msg) {

            }
        });
        showAdapter = new SellerShowAdapter(this, new ArrayList<>());
        rvShow.setAdapter(showAdapter);

        // 获取分类
        UserManager.getInstance().sellerShowClassify(this, null, new ServiceCallback<CommonListResult<Topic>>() {
            @Override
            public void done(int what, CommonListResult<Topic> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    topics = obj.data;
                    int size = topics.size();
                    ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
                    // Each tab's id is its index in topics, and setOnTabSelectListern uses that id
                    // to look the topic up again.
                    for (int i = 0; i < size; i++) {
                        NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(i, topics
                                .get(i).getTopicName(), R.drawable.xuanzhong_select);
                        items.add(item);
                    }
                    navBar.loadItems(items, 0);
                    navBar.setOnTabSelectListern(SellerShowActivity.this);

                    // The first tab is preselected, so its topic drives the first load. With no
                    // topics, the first load has none.
                    topicId = topics.isEmpty() ? null : topics.get(0).getTopicId();

                    // showList is called only from onRefresh, onLoadMore and showEvent, so the
                    // first page here depends on the refresh indicator starting onRefresh. Posting
                    // defers the call until the layout's message queue runs.
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            swipeLayout.setRefreshing(true);
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {

            }
        });

        cetSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The search keeps the current topic; the keyword is trimmed, so "  bag " is
                    // sent as "bag".
                    key = cetSearch.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cetSearch.getWindowToken(), 0);
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            swipeLayout.setRefreshing(true);
                        }
                    });

                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setOnTabSelectListern(int id) {

        // Clearing here empties the old topic's items at once; onRefresh clears and resets the
        // page again before loading.
        showAdapter.clearDatas();
        pageIndex = 1;
        topicId = topics.get(id).getTopicId();

        swipeLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onLoadMore() {

        // The page number advances before the request is sent, and goes back if it fails. Each
        // page holds 10 items.
        pageIndex++;
        showList(false, true);
    }

    @Override
    public void onRefresh() {
        showAdapter.clearDatas();
        pageIndex = 1;
        showList(true, false);
    }

    /**
     * The two flags only choose which indicator to stop when the response arrives; showEvent
     * passes false for both because it starts no indicator.
     */
    private void showList(final boolean isRefresh, final boolean isLoadMore) {

        HashMap<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("key", key);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "10");

        UserManager.getInstance().sellerShow(this, map, new ServiceCallback<CommonResult<SellerList>>() {
            @Override
            public void done(int what, CommonResult<SellerList> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {

                    // Items are appended, so a refresh shows only page 1 because the callers
                    // cleared the adapter before calling.
                    showAdapter.addDatas(obj.data.getShow());

                    // The empty message replaces the list when no items exist in total, e.g. page
                    // 1 of a topic with no posts.
                    if (showAdapter.getItemCount() == 0) {

                        rvShow.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        rvShow.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {

                    // A non-success status shows the server message but does not change pageIndex.
                    App.toastShort(obj.msg);
                }

                if (isRefresh) {

                    swipeLayout.setRefreshing(false);
                }

                if (isLoadMore) {

                    swipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void error(String msg) {

                App.toastShort(msg);
                if (isRefresh) {

                    swipeLayout.setRefreshing(false);
                }

                if (isLoadMore) {

                    // The page that failed is asked for again on the next load-more.
                    pageIndex--;
                    swipeLayout.setLoadingMore(false);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because it touches the adapter; it reloads page 1 after a like
     * or comment posted from the detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEvent(SellerShowEvent event) {
        showAdapter.clearDatas();
        pageIndex = 1;
        showList(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
