/*
 * Shows a member's after-sales records in one list, switching between refund records and exchange
 * records with a two-tab navigation bar. refundList and changeList each request their list for the
 * current user and replace the RecyclerView adapter with a new one built from the result. Tab taps
 * reload through setOnTabSelectListern, and onResume reloads whichever tab is selected, which also
 * performs the first load, since onResume follows onCreate.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Change;
import com.bm.yl.model.Refund;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.ChangeAdapter;
import com.bm.yl.ui.adapter.me.RefundAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;

public class AfterSalesActivity extends BaseActivity implements NavigationBar.onTabSelectListern {

    private Toolbar toolBar;
    private NavigationBar navBar;
    private RecyclerView rvSales;

    /**
     * Re-read from UserPreference before every request, so each request uses the currently stored
     * user.
     */
    private String memberId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        memberId = UserPreference.getUserPreference(this).getUserId();
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A selected id of 0 loads refunds; any other value loads exchanges, so returning to the
        // screen refreshes the visible tab.
        if (navBar.getSelectId() == 0) {
            refundList();
        } else {
            changeList();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_after_sales;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        rvSales = (RecyclerView) findViewById(R.id.rv_sales);
        // Rows stack in a single column with a vertical divider between them.
        rvSales.setHasFixedSize(true);
        rvSales.setLayoutManager(new LinearLayoutManager(this));
        rvSales.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds the tabs from three arrays read by the same index, so they must stay the same length:
     * R.id.item1 is the refund tab and R.id.item2 the exchange tab.
     */
    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        Integer[] ids = new Integer[]{
                R.id.item1,
                R.id.item2
        };
        String[] strings = new String[]{
                "退款记录",
                "换货记录"
        };
        Integer[] imgs = new Integer[]{
                R.drawable.xuanzhong_select,
                R.drawable.xuanzhong_select
        };
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // Ids other than the two tab ids are ignored and trigger no request.
        switch (id) {
            case R.id.item1:
                refundList();
                break;
            case R.id.item2:
                changeList();
                break;
        }
    }

    private void refundList() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);

        // On success a new RefundAdapter replaces whatever adapter was set, so switching tabs
        // never mixes refund and exchange rows; a failed status keeps the previous list and shows
        // the server message.
        UserManager.getInstance().refundList(this, map, new ServiceCallback<CommonListResult<Refund>>() {
            @Override
            public void done(int what, CommonListResult<Refund> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    RefundAdapter refundAdapter = new RefundAdapter(AfterSalesActivity.this, obj.data);
                    rvSales.setAdapter(refundAdapter);
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                // A request error only hides the dialog and shows the message; the list is left as
                // it was.
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    private void changeList() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);

        // Same flow as refundList, with a new ChangeAdapter replacing the current adapter on
        // success.
        UserManager.getInstance().changeList(this, map, new ServiceCallback<CommonListResult<Change>>() {
            @Override
            public void done(int what, CommonListResult<Change> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ChangeAdapter changeAdapter = new ChangeAdapter(AfterSalesActivity.this, obj.data);
                    rvSales.setAdapter(changeAdapter);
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
