/*
 * Shows the signed-in member's saved goods or saved stores in one list, switched by a two-tab
 * navigation bar. The member id is read once in onCreate and put into the shared map, which
 * collectionGoods and collectionStore both send unchanged. Each load shows a progress dialog. On a
 * success status it builds a fresh adapter for the returned rows and swaps the list with the empty
 * panel when that adapter has no rows. onResume reloads whichever tab getSelectId reports, so
 * coming back to this screen refreshes the list.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Goods;
import com.bm.yl.model.Store;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.bm.yl.ui.adapter.me.GoodsCollectionAdapter;
import com.bm.yl.ui.adapter.me.ShopCollectionAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionActivity extends BaseActivity implements NavigationBar.onTabSelectListern {

    private Toolbar toolBar;
    private NavigationBar navBar;
    private RecyclerView rvCollection;
    /**
     * Request parameters shared by both loads; it holds only the memberId key, which is put once
     * in onCreate and not changed afterwards.
     */
    private HashMap<String, String> map = new HashMap<>();
    private String memberId;
    private RelativeLayout rlEmpty;
    private Button emptyMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar, navBar and emptyMsg are used here, so initViews must already have bound them by
        // the time super.onCreate returns.
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(this).getUserId();
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        // Must be in place before any load runs, because the load in onResume, which follows
        // onCreate, sends this map.
        map.put("memberId", memberId);
        emptyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select id 0 is the goods tab, and the button then opens the shopping center on
                // top of this screen; any other id asks MainActivity to show pager page 2 and
                // finishes this screen.
                if(navBar.getSelectId()==0){
                    openActivity(ShoppingCenterActivity.class);
                }else {
                    MainActivity.setViewPagerCurrent(2);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the initial fetch also
        // happens here; getSelectId of 0 loads goods and any other value loads stores.
        if(navBar.getSelectId()==0){
            collectionGoods();
        }else {
            collectionStore();
        }
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_collection;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        rvCollection = (RecyclerView) findViewById(R.id.rv_collection);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyMsg = (Button) findViewById(R.id.empty_msg);
        rvCollection.setHasFixedSize(true);
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        rvCollection.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL,R.drawable.line));
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The ids, labels and images arrays are read at the same index, so they must stay the same
        // length; ids.length drives the loop. The labels are goods collection and store
        // collection.
        Integer[] ids = {R.id.item1, R.id.item2};
        String[] strings = {"商品收藏","店铺收藏"};
        Integer[] imgs = {R.drawable.xuanzhong_select,R.drawable.xuanzhong_select};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // Any id other than item1 or item2 does nothing.
        switch (id){
            case R.id.item1:
                //商品收藏
                collectionGoods();
                break;
            case R.id.item2:
                //店铺收藏
                collectionStore();
                break;
        }
    }

    private void collectionGoods() {
        showProgressDialog();
        UserManager.getInstance().collectionGoods(this, map, new ServiceCallback<CommonListResult<Goods>>() {
            @Override
            public void done(int what, CommonListResult<Goods> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // A new adapter replaces the old one on each load, so nothing is cleared or
                    // merged; switching tabs drops the previous rows entirely.
                    GoodsCollectionAdapter goodsCollectionAdapter = new GoodsCollectionAdapter(MyCollectionActivity.this, obj.data);
                    rvCollection.setAdapter(goodsCollectionAdapter);
                    // Zero rows hides the list and shows the empty panel, and one or more rows
                    // does the reverse, so a later reload with data brings the list back.
                    if(goodsCollectionAdapter.getItemCount()==0){
                        rvCollection.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    }else {
                        rvCollection.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // On a non-success status the current adapter and visibility stay as they
                    // were, and only the server message is shown.
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    private void collectionStore() {
        showProgressDialog();
        UserManager.getInstance().collectionStore(this, map, new ServiceCallback<CommonListResult<Store>>() {
            @Override
            public void done(int what, CommonListResult<Store> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // Same flow as collectionGoods, differing only in the request method and the
                    // adapter type, so a change to one usually belongs in both.
                    ShopCollectionAdapter shopCollectionAdapter = new ShopCollectionAdapter(MyCollectionActivity.this, obj.data);
                    rvCollection.setAdapter(shopCollectionAdapter);
                    if(shopCollectionAdapter.getItemCount()==0){
                        rvCollection.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    }else {
                        rvCollection.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                    }

                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
