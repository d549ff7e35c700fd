/*
 * Shows a brand page with a horizontal grid of all brands and a vertical list of adverts whose
 * position key follows the tab chosen in a navigation bar. onActivityCreated fills the bar with
 * six fixed tabs, registers this fragment as the tab listener, asks once for the brand list and
 * loads the adverts for key "15", the key the first tab also uses. Each tab tap opens a progress
 * dialog and requests adverts again. The request's callbacks close the dialog, and a non-empty
 * answer replaces the advert list's adapter. The view fields are set in initViews, and
 * onActivityCreated reads them, so it relies on initViews having run first.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.model.Adv;
import com.bm.yl.model.Brand;
import com.bm.yl.ui.adapter.brand.BrandAdapter;
import com.bm.yl.ui.adapter.brand.BrandAdvAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.viewpager.CircleIndicator;
import com.garteren.widget.viewpager.LoopViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandFragment extends BaseFragment implements NavigationBar.onTabSelectListern {
    private RelativeLayout rlHead;
    private LoopViewPager brandViewPager;
    private CircleIndicator indicator;
    private NavigationBar navBar;
    private RecyclerView rvBrand,rvBrandAdv;
    private ArrayList<Adv> advlist;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tabs are loaded before the listener is registered, so building the items cannot
        // trigger a data request.
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        // The request is sent with no parameters. With at least one brand a new BrandAdapter is
        // set. An empty list shows the server's message instead and leaves the grid as it was.
        UserManager.getInstance().allBrand(getContext(), null, new ServiceCallback<CommonListResult<Brand>>() {
            @Override
            public void done(int what, CommonListResult<Brand> obj) {
                if (obj.data.size() > 0) {
                    ArrayList<Brand> brands = obj.data;
                    BrandAdapter brandAdapter = new BrandAdapter(getContext(), brands);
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
        // Loads the first tab's adverts up front without opening a dialog, so the list has content
        // before any tap.
        getData("15");


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_brand;
    }

    @Override
    protected void initViews(View view) {
        rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        brandViewPager = (LoopViewPager) view.findViewById(R.id.loop_view_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        navBar = (NavigationBar) view.findViewById(R.id.nav_bar);
        rvBrand = (RecyclerView) view.findViewById(R.id.rv_brand);
        rvBrandAdv = (RecyclerView) view.findViewById(R.id.rv_brand_adv);
        rvBrand.setHasFixedSize(true);
        // Four rows that scroll sideways, so the grid fills column by column: ten brands take
        // three columns of 4, 4 and 2.
        rvBrand.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.HORIZONTAL, false));

        rvBrandAdv.setHasFixedSize(true);
        // One advert per row, scrolling down.
        rvBrandAdv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    /**
     * Pairs ids[i], strings[i] and imgs[i] by index. The loop runs to ids.length, so the three
     * arrays must keep the same length and order. Every tab uses the same drawable.
     */
    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        Integer[] ids = {R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6};
        String[] strings = {"全部","女装","男装","运动","童装","饰品"};
        Integer[] imgs = {R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select};
        for (int i = 0; i <ids.length ; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i],strings[i],imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // Opened before the switch. The callbacks of the getData request close it.
        showProgressDialog();
        // Maps each tab id to its advert position key: item1 to "15", item2 to "11", item3 to
        // "10", item4 to "12", item5 to "13" and item6 to "14".
        switch (id){
            case R.id.item1:
                getData("15");
                break;
            case R.id.item2:
                getData("11");
                break;
            case R.id.item3:
                getData("10");
                break;
            case R.id.item4:
                getData("12");
                break;
            case R.id.item5:
                getData("13");
                break;
            case R.id.item6:
                getData("14");
                break;
        }
    }
    private void getData(String apName){
        // The request carries a single entry, apName, set to the key passed in.
        HashMap<String, String> map = new HashMap<>();
        map.put("apName",apName);
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Closed before the size check, so an empty answer also ends the dialog.
                hideProgressDialog();
                // An empty answer keeps the previous adapter, so the list goes on showing the last
                // tab's adverts.
                if (obj.data.size() > 0) {
                    BrandAdvAdapter brandAdvAdapter = new BrandAdvAdapter(getContext(),obj.data);
                    rvBrandAdv.setAdapter(brandAdvAdapter);
                }
            }

            @Override
            public void error(String msg) {
                // Closes the dialog on failure as well and shows the error text.
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

}
