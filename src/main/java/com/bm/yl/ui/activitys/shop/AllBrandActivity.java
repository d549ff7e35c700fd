/*
 * Fetches the full brand list once when the screen opens and shows it in a three-column vertical
 * grid through AllBrandAdapter. initViews sets up the grid before onCreate sends the request. A
 * failed status or a network error is shown as a toast, and the grid stays empty.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Brand;
import com.bm.yl.ui.adapter.category.AllBrandAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;

public class AllBrandActivity extends BaseActivity {

    private Toolbar toolBar;
    private RecyclerView rvBrand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // The request needs no parameters, so null is passed as the map. The adapter is created
        // only after data arrives.
        UserManager.getInstance().allBrand(this, null, new ServiceCallback<CommonListResult<Brand>>() {
            @Override
            public void done(int what, CommonListResult<Brand> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ArrayList<Brand> brands = obj.data;
                    // A new adapter is built from the returned list rather than refilling an
                    // existing one, since the list is loaded only once.
                    AllBrandAdapter brandAdapter = new AllBrandAdapter(AllBrandActivity.this, brands);
                    rvBrand.setAdapter(brandAdapter);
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
        return R.layout.ac_all_brand;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvBrand = (RecyclerView) findViewById(R.id.rv_brand);

        // A fixed size lets the RecyclerView skip measuring itself again when adapter contents
        // change.
        rvBrand.setHasFixedSize(true);
        rvBrand.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
    }
}
