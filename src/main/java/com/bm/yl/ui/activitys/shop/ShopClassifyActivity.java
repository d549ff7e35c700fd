/*
 * Loads a store's goods categories for the store_id extra. It shows them as a vertical list of
 * top-level categories beside a two-column grid of the selected category's children. Both adapters
 * are created only after a successful, non-empty response. The grid starts with the first
 * category's children and is refilled on each tap in the list. Tapping a child opens
 * ShopListActivity for that category and store.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Classify;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.shops.ClassifyAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopClassifyActivity extends BaseActivity {
    private Toolbar toolBar;
    private TextView tvTitle;
    private RecyclerView rvClassifyMain;
    private RecyclerView rvClassifyDetail;
    private ClassifyAdapter mainAdapter;
    private ClassifyAdapter detailAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        // final so the detail-click listener built later in the callback can pass it on to
        // ShopListActivity.
        final String storeId = getIntent().getStringExtra("store_id");
        // done and error both hide the dialog before doing anything else, so it is dismissed
        // whatever the outcome.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        UserManager.getInstance().storeClassify(this, map, new ServiceCallback<CommonListResult<Classify>>() {
            @Override
            public void done(int what, CommonListResult<Classify> result) {
                hideProgressDialog();
                if (result.status == BaseResult.STATUS_SUCCESS) {
                    final ArrayList<Classify> data = result.data;
                    // An empty list leaves both RecyclerViews without adapters and shows no
                    // message; a non-success status only shows a toast.
                    if (!data.isEmpty()) {
                        mainAdapter = new ClassifyAdapter(ShopClassifyActivity.this, data);
                        rvClassifyMain.setAdapter(mainAdapter);
                        // The detail adapter starts empty and is filled through resetData, the
                        // same call the list taps use, so the first category's children appear
                        // before any tap.
                        detailAdapter = new ClassifyAdapter(ShopClassifyActivity.this, new ArrayList<Classify>());
                        rvClassifyDetail.setAdapter(detailAdapter);
                        detailAdapter.resetData(data.get(0).getChildrenList());
                        mainAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                            @Override
                            public void onRecyclerViewClick(Object data, int position) {
                                Classify classify = (Classify) data;
                                // Replaces the grid contents with the tapped category's children;
                                // the position argument is not used.
                                detailAdapter.resetData(classify.getChildrenList());
                            }
                        });
                        detailAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                            @Override
                            public void onRecyclerViewClick(Object data, int position) {
                                Classify classify = (Classify) data;
                                Bundle bundle = new Bundle();
                                bundle.putString("stc_id", classify.getStcId() + "");
                                bundle.putString("store_id", storeId);
                                // ShopListActivity receives the keys stc_id, store_id and type;
                                // the stcId value is turned into a string by concatenation.
                                bundle.putString("type", "1");
                                openActivity(ShopListActivity.class, bundle);
                            }
                        });
                    }
                } else {
                    App.toastShort(result.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_shop_classify;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvClassifyMain = (RecyclerView) findViewById(R.id.rv_classify_main);
        rvClassifyDetail = (RecyclerView) findViewById(R.id.rv_classify_detail);
        rvClassifyMain.setHasFixedSize(true);
        rvClassifyMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvClassifyDetail.setHasFixedSize(true);
        rvClassifyDetail.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
    }
}
