/*
 * Lists the member's saved addresses and keeps the list current through EventBus: any
 * AddressEvent, such as the one AddAddressActivity posts after a save, clears the adapter and
 * fetches again. The toolbar menu opens AddAddressActivity in add mode. When started with a from
 * extra equal to MyConstant.FROM_ORDER, tapping an address turns it into an AddressEvent and
 * closes the screen. Registration happens in onCreate and is undone in onDestroy.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.AddressEvent;
import com.bm.yl.model.Address;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.me.AddressAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAddressActivity extends BaseActivity {

    private Toolbar toolBar;
    private RecyclerView rvAddress;

    private AddressAdapter addressAdapter;

    private String memberId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // Registered here so saves made on screens opened from this one are received while this
        // activity exists.
        EventBus.getDefault().register(this);

        memberId = UserPreference.getUserPreference(this).getUserId();
        // The adapter starts empty and is filled by getAddress appending the server list.
        ArrayList<Address> addresses = new ArrayList<>();
        addressAdapter = new AddressAdapter(this, addresses);
        rvAddress.setAdapter(addressAdapter);
        showProgressDialog();
        getAddress();

        // Picking an address is enabled only for the order flow; opened any other way, rows get no
        // click listener here.
        if (getIntent() != null) {
            if (getIntent().getIntExtra("from", 0) == MyConstant.FROM_ORDER) {
                addressAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                    @Override
                    public void onRecyclerViewClick(Object data, int position) {
                        Address address = (Address) data;
                        AddressEvent addressEvent = new AddressEvent();
                        addressEvent.setName(address.getTrueName());
                        addressEvent.setPhone(address.getMobPhone());
                        addressEvent.setArea(address.getAreaInfo());
                        addressEvent.setAddress(address.getAddress());
                        // The int flag becomes a string such as "1" or "0", the same form
                        // AddAddressActivity posts.
                        addressEvent.setIsDefault(address.getIsDefault() + "");
                        // Delivered on the main thread to every subscriber, including addressEvent
                        // in this activity, before finish closes the screen.
                        EventBus.getDefault().post(addressEvent);

                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_address;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvAddress = (RecyclerView) findViewById(R.id.rv_address);
        rvAddress.setHasFixedSize(true);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(AddressEvent event) {
        // addDatas appends, so the old rows are cleared first; without this each refresh would
        // show the list twice.
        addressAdapter.clearData();
        getAddress();
    }

    private void getAddress() {
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        UserManager.getInstance().getAddress(this, map, new ServiceCallback<CommonListResult<Address>>() {
            @Override
            public void done(int what, CommonListResult<Address> obj) {
                // Called on every result, including event-driven refreshes that showed no dialog.
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    addressAdapter.addDatas(obj.data);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.address_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_address:
                // No address extra is passed, so AddAddressActivity opens in add mode.
                openActivity(AddAddressActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so the bus keeps no reference to a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
