/*
 * Offers product search, with tag lists of past and hot words and a sortable two-column result
 * grid. The history lives in HistoryPreference as one separated string and is read back into tags,
 * while hot words come from the server. search trims the word, moves it to the front of the
 * history, swaps the word panel for the result panel and sets the layout refreshing. onRefresh and
 * onLoadMore then call getData, which picks the endpoint by orderType and lets GoodsPageCallback
 * fill the adapter.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.prefs.HistoryPreference;
import com.bm.yl.ui.adapter.home.GoodsPageCallback;
import com.bm.yl.ui.adapter.home.SearchResultAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.StringArrayResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.garteren.widget.tag.FlowLayout;
import com.garteren.widget.tag.TagAdapter;
import com.garteren.widget.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品搜索：历史搜索和热门搜索，搜索结果可按综合、人气、价格排序
 */
public class SearchActivity extends BaseActivity implements NavigationBar.onTabSelectListern, OnRefreshListener, OnLoadMoreListener {
    /**
     * The history is kept as one string, the words joined by this separator, newest first.
     */
    private static final String SEPARATOR = "\n";
    private Toolbar toolBar;
    private EditText etSearch;
    private TextView tvGo;
    private LinearLayout llWords;
    private TagFlowLayout tagHistory;
    private TagFlowLayout tagHot;
    private LinearLayout llResult;
    private NavigationBar navBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvResult;
    private TextView emptyMsg;
    private SearchResultAdapter adapter;
    private HistoryPreference historyPreference;
    private String keyword;
    /**
     * Starts at 1. onRefresh resets it and onLoadMore raises it before each request.
     */
    private int pageIndex = 1;
    /**
     * 0 综合, 1 人气, 2 价格
     */
    private int orderType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        historyPreference = HistoryPreference.getHistoryPreference(this);
        adapter = new SearchResultAdapter(this);
        rvResult.setAdapter(adapter);
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);

        String history = historyPreference.getHistory();
        // The history is split only when non-empty, so a null or empty history gives no tags.
        showWords(tagHistory, TextUtils.isEmpty(history) ? new String[0] : history.split(SEPARATOR));
        // No parameters are sent. On failure only a toast shows, and the hot tags stay empty.
        UserManager.getInstance().hotSearch(this, null, new ServiceCallback<StringArrayResult>() {
            @Override
            public void done(int what, StringArrayResult obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    showWords(tagHot, obj.data);
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvGo = (TextView) findViewById(R.id.tv_go);
        llWords = (LinearLayout) findViewById(R.id.ll_words);
        tagHistory = (TagFlowLayout) findViewById(R.id.tag_history);
        tagHot = (TagFlowLayout) findViewById(R.id.tag_hot);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvResult = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        rvResult.setHasFixedSize(true);
        // Two columns, filled row by row.
        rvResult.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvResult.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only search, starts a search and is reported as handled.
                search(etSearch.getText().toString());
                return true;
            }
        });
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // These ids, not indexes, identify the tabs; setOnTabSelectListern maps them to orderType
        // 0, 1 and 2.
        Integer[] ids = {R.id.item1, R.id.item2, R.id.item3};
        String[] strings = {"综合", "人气", "价格"};
        for (int i = 0; i < ids.length; i++) {
            items.add(new NavigationBar.NavigationItem(ids[i], strings[i], R.drawable.xuanzhong_select));
        }
        return items;
    }

    /**
     * Shows the words as tags; a tap searches the word.
     */
    private void showWords(TagFlowLayout layout, final String[] words) {
        layout.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // A new TextView is made for each tag; the padding is in pixels, not dp.
                TextView tag = new TextView(SearchActivity.this);
                tag.setBackgroundResource(R.drawable.tag_bg);
                tag.setPadding(24, 8, 24, 8);
                tag.setText(s);
                return tag;
            }
        });
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent, boolean isCheck) {
                // words is the same array given to the adapter, so position indexes the tapped
                // word.
                search(words[position]);
            }
        });
    }

    private void search(String word) {
        // Trimmed before the check, so a word of only spaces is refused with a toast.
        keyword = word.trim();
        if (keyword.isEmpty()) {
            App.toastShort("请输入搜索内容");
            return;
        }
        // Puts the trimmed word, typed or from a tapped tag, into the search field.
        etSearch.setText(keyword);
        // 最近搜索的词放在最前，同一个词只记一次，最多记10个
        ArrayList<String> words = new ArrayList<>();
        words.add(keyword);
        String history = historyPreference.getHistory();
        if (!TextUtils.isEmpty(history)) {
            // Example: a stored history of b then a, with keyword a, gives a, b. The new a comes
            // first, b is kept, and the old a is skipped as a duplicate. With 10 stored words, at
            // most 9 old ones follow the new word.
            for (String old : history.split(SEPARATOR)) {
                if (!words.contains(old) && words.size() < 10) {
                    words.add(old);
                }
            }
        }
        historyPreference.setHistory(TextUtils.join(SEPARATOR, words));
        llWords.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        // No request is made here. Loading goes through onRefresh, the listener set on
        // swipeLayout, which starts again from page 1.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // An id outside the three tabs keeps the current order.
        switch (id) {
            case R.id.item1:
                orderType = 0;
                break;
            case R.id.item2:
                orderType = 1;
                break;
            case R.id.item3:
                orderType = 2;
                break;
        }
        // keyword is null before the first search, so a tab tap then only picks the order for the
        // next search.
        if (keyword != null) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Cleared before the request, so a new keyword or order does not mix with the old results.
        adapter.clearDatas();
        getData(true, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        // Asks for the next page with the same keyword and order.
        getData(false, true);
    }

    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsName", keyword);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        // The callback receives the adapter, the empty view and the layout, plus which action
        // started the load, so it can update them when the answer arrives.
        GoodsPageCallback callback = new GoodsPageCallback(adapter, emptyMsg, swipeLayout, isRefresh, isLoadMore);
        // orderType 1 uses the popularity endpoint and 2 the price endpoint; anything else, i.e.
        // 0, uses the default one.
        switch (orderType) {
            case 1:
                UserManager.getInstance().searchResultGoodsHot(this, map, callback);
                break;
            case 2:
                UserManager.getInstance().searchResultGoodsPrice(this, map, callback);
                break;
            default:
                UserManager.getInstance().searchResultGoods(this, map, callback);
                break;
        }
    }
}
