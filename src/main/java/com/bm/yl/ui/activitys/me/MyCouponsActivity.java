/*
 * Lists the member's coupons, filtered by a three-tab bar of all, full-reduction and discount,
 * which send type values "", "0" and "1". A single adapter is bound once in initViews to the list
 * field. Each load clears that list, refills it from the response and notifies the adapter. Loads
 * start both from tab selection and from every onResume, which reads the current selection to send
 * the matching type.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.MyCouponsAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCouponsActivity extends BaseActivity implements NavigationBar.onTabSelectListern {

    private Toolbar toolBar;
    private NavigationBar navBar;
    private RecyclerView rvCoupons;
    private MyCouponsAdapter couponsAdapter;
    /**
     * Backing list given to couponsAdapter in initViews; it is changed in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private ArrayList<Coupon> list = new ArrayList<>();
    private TextView emptyMsg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        Integer[] ids = {R.id.item1, R.id.item2, R.id.item3};
        // Labels are all, full-reduction and discount; their order must match the type values
        // chosen in setOnTabSelectListern and onResume.
        String[] strings = {"全部","满减","折扣"};
        Integer[] imgs = {R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_coupons;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        rvCoupons = (RecyclerView) findViewById(R.id.rv_coupons);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        rvCoupons.setHasFixedSize(true);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once here and never replaced; later loads only change the list
        // and call notifyDataSetChanged.
        couponsAdapter = new MyCouponsAdapter(this, list);
        rvCoupons.setAdapter(couponsAdapter);
    }

    @Override
    protected void onResume() {
        // Select id 0 sends an empty type, 1 sends "0", and anything else sends "1", matching
        // item1 to item3 in setOnTabSelectListern.
        if(navBar.getSelectId()==0){
            getCoupons("");
        }else if(navBar.getSelectId()==1){
            getCoupons("0");
        }else {
            getCoupons("1");
        }
        super.onResume();
    }

    private void getCoupons(String strType) {
        // The member id is read fresh on each call rather than kept in a field.
        String memberId = UserPreference.getUserPreference(this).getUserId();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("type", strType);
        // Cleared before the request so results from another tab are never appended to. The
        // adapter is notified in done and in error.
        list.clear();
        UserManager.getInstance().myCoupon(this, map, new ServiceCallback<CommonListResult<Coupon>>() {
            @Override
            public void done(int what, CommonListResult<Coupon> obj) {
                hideProgressDialog();
                // Rows are added only when the response has at least one; an empty response hides
                // the list and shows the empty message, and since the list was already cleared, no
                // stale rows remain.
                if (obj.data.size() > 0) {
                    list.addAll(obj.data);
                    rvCoupons.setVisibility(View.VISIBLE);
                    emptyMsg.setVisibility(View.GONE);
                }else {
                    rvCoupons.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                }
                couponsAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                // After a failure the list stays empty because it was cleared before the request,
                // while the list and empty-message visibility keep whatever the previous load set.
                couponsAdapter.notifyDataSetChanged();
                App.toastShort(msg);
            }
        });
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // Ids outside item1 to item3 start no request.
        switch (id){
            case R.id.item1:
                getCoupons("");
                break;
            case R.id.item2:
                getCoupons("0");
                break;
            case R.id.item3:
                getCoupons("1");
                break;
        }
    }
}
