/*
 * Shows a store's home page: a vertical list of store adverts and up to two recommended goods
 * categories, each with a clickable title over a two-column grid. initViews finds and sets up the
 * three RecyclerViews. onActivityCreated then reads the member id and the "store_id" argument and
 * requests the first 20 store goods. The reply callback fills the advert list and then the first
 * and second categories in order, hiding the titles of categories that were not returned. Tapping
 * a category title opens ShopListActivity with that category's id and the fragment's storeId.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.model.RecommendGoods;
import com.bm.yl.model.StoreAdv;
import com.bm.yl.model.StoreGoods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.shop.ShopListActivity;
import com.bm.yl.ui.adapter.home.ShopHomeAdapter;
import com.bm.yl.ui.adapter.shops.ShopHeadAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopHomeFragment extends BaseFragment {
    private RecyclerView rvShopHome;
    private TextView classify1Name;
    private RecyclerView rvClassify1;
    private TextView classify2Name;
    private RecyclerView rvClassify2;
    private String memberId;
    private String storeId;

    /**
     * Returns a fragment without arguments, but onActivityCreated reads
     * getArguments().getString("store_id"), so the caller must attach a Bundle holding "store_id"
     * before the fragment is shown.
     */
    public static ShopHomeFragment newInstance() {
        return new ShopHomeFragment();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fg_shop_home;
    }

    @Override
    protected void initViews(View view) {
        rvShopHome = (RecyclerView) view.findViewById(R.id.rv_shop_home);
        classify1Name = (TextView) view.findViewById(R.id.classify1_name);
        rvClassify1 = (RecyclerView) view.findViewById(R.id.rv_classify1);
        classify2Name = (TextView) view.findViewById(R.id.classify2_name);
        rvClassify2 = (RecyclerView) view.findViewById(R.id.rv_classify2);

        rvShopHome.setHasFixedSize(true);
        rvShopHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rvClassify1.setHasFixedSize(true);
        // Each category grid puts two goods per row, and the divider decoration draws
        // R.drawable.diviler between the cells.
        rvClassify1.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rvClassify1.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));
        rvClassify2.setHasFixedSize(true);
        rvClassify2.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rvClassify2.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The member id and store id are read once here and sent together in the request. storeId
        // is also kept for the title click listeners.
        memberId = UserPreference.getUserPreference(getContext()).getUserId();
        storeId = getArguments().getString("store_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("memberId", memberId);
        // Only the first page of up to 20 items is requested, and no later pages are loaded by
        // this fragment.
        map.put("pageIndex", "1");
        map.put("pageSize", "20");
        UserManager.getInstance().storeGoods(getContext(), map, new ServiceCallback<CommonResult<StoreGoods>>() {
            @Override
            public void done(int what, CommonResult<StoreGoods> obj) {
                // A null data payload counts as failure and the server message is toasted. A
                // non-null payload is used without checking the status.
                if (obj.data != null) {
                    StoreGoods data = obj.data;
                    ArrayList<StoreAdv> advLt = data.getAdvLt();
                    // advLt must be non-null. An empty list leaves rvShopHome without an adapter,
                    // so nothing is shown there.
                    if (!advLt.isEmpty()) {
                        ShopHeadAdapter headAdapter = new ShopHeadAdapter(getContext(), advLt);
                        rvShopHome.setAdapter(headAdapter);
                    }
                    ArrayList<RecommendGoods> recommendClassLt = data.getRecommendClassLt();
                    if (!recommendClassLt.isEmpty()) {
                        if (recommendClassLt.size() > 0) {
                            // Index 0 fills the first block: its name becomes the title, its id is
                            // bound to the click listener, and its goods fill the first grid.
                            RecommendGoods recommendGoods = recommendClassLt.get(0);
                            classify1Name.setText(recommendGoods.getStcName());
                            classify1Name.setOnClickListener(new MyOnClickListener(recommendGoods.getStcId()));
                            ShopHomeAdapter classify1Adapter = new ShopHomeAdapter(getContext(), recommendGoods.getElandStoreRecommendGoods());
                            rvClassify1.setAdapter(classify1Adapter);
                        } else {
                            classify1Name.setVisibility(View.GONE);
                        }
                        // The second block is filled only when at least two categories came back.
                        // For example, a one-item list hides classify2Name, and rvClassify2 gets
                        // no adapter.
                        if (recommendClassLt.size() > 1) {
                            RecommendGoods recommendGoods = recommendClassLt.get(1);
                            classify2Name.setText(recommendGoods.getStcName());
                            classify2Name.setOnClickListener(new MyOnClickListener(recommendGoods.getStcId()));
                            ShopHomeAdapter classify2Adapter = new ShopHomeAdapter(getContext(), recommendGoods.getElandStoreRecommendGoods());
                            rvClassify2.setAdapter(classify2Adapter);
                        } else {
                            classify2Name.setVisibility(View.GONE);
                        }
                    } else {
                        // With no categories both titles are hidden, and both grids stay empty
                        // because no adapter is set.
                        classify1Name.setVisibility(View.GONE);
                        classify2Name.setVisibility(View.GONE);
                    }

                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                // Request errors are only toasted, and the views keep whatever they showed before.
                App.toastShort(msg);
            }
        });
    }

    /**
     * A non-static inner class, so onClick reads the fragment's storeId at click time. Each
     * instance carries one category id.
     */
    class MyOnClickListener implements View.OnClickListener {
        private String classId;

        public MyOnClickListener(String classId) {
            this.classId = classId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("stc_id", classId);
            bundle.putString("store_id", storeId);
            // The "stc_id", "store_id" and "type" extras are what ShopListActivity receives. The
            // host context must be a BaseActivity for the cast that follows.
            bundle.putString("type", "1");
            ((BaseActivity) getContext()).openActivity(ShopListActivity.class, bundle);
        }
    }
}
