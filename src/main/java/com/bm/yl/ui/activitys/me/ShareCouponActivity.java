/*
 * Shows the signed-in user a month-by-month share summary in two tabs: goods ordered through their
 * shares, and members they brought in. Each tab is a RecyclerView whose adapter carries a header
 * built by headView, with year, month, state text and left/right arrows. initViews builds both
 * lists, sets strTime to the first day of the current month and loads the goods tab. After that,
 * the arrows move strTime back by up to four months and reload whichever tab the NavigationBar has
 * selected. Both loaders send strTime as the month and fill the header through setShopping or
 * setMember.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.ShareGoods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.ShareCouponMemberAdapter;
import com.bm.yl.ui.adapter.me.ShareCouponShoppingAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NavigationBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ShareCouponActivity extends BaseActivity implements NavigationBar.onTabSelectListern, View.OnClickListener {

    private NavigationBar navBar;
    private Toolbar toolBar;
    private RecyclerView rv_shopping;
    ShareCouponShoppingAdapter shareCouponAdapter;
    ShareCouponMemberAdapter memberAdapter;
    /**
     * Both adapters are built on this same list, and only the goods loader appends to it.
     */
    private ArrayList<ShareGoods> list = new ArrayList<ShareGoods>();
    String strShoppingTime = "";
    String strMemberTime = "";
    private RecyclerView rv_member;
    /**
     * Captured once, when the activity object is created; initViews reads the starting year and
     * month from it.
     */
    Calendar c = Calendar.getInstance();
    String mYear = "";
    String mMonth = "";
    private ImageView imgLeft, imgRight;
    private TextView emptyMsg;
    private TextView tv_month, tv_states, tv_year, tv_xsjs, tv_dyxs, tv_jl, tv_title;
    private TextView tv_months, tv_years, tv_state_two, tv_member_rs, tv_memberId, tv_titles;
    private LinearLayout ll_one, ll_two;
    /**
     * The month sent to both loaders, in the form yyyy-MM-01. It is set in initViews and changed
     * only by the arrow clicks.
     */
    String strTime;
    String strType = "1";
    /**
     * Filled in onCreate from UserPreference. loadMemberData sends it, and setMember displays it.
     */
    String memberId = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.share_coupon;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        rv_shopping = (RecyclerView) findViewById(R.id.rv_shopping);
        rv_member = (RecyclerView) findViewById(R.id.rv_member);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        rv_shopping.setHasFixedSize(true);
        rv_shopping.setLayoutManager(new LinearLayoutManager(this));
        rv_shopping.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.line));
        shareCouponAdapter = new ShareCouponShoppingAdapter(this, list);
        rv_shopping.setAdapter(shareCouponAdapter);
        // headView runs twice, and each call reassigns imgLeft, imgRight, ll_one and ll_two. After
        // the second call those fields point into the member header, while the goods header keeps
        // its own arrows with this activity as their listener.
        shareCouponAdapter.setHeaderView(headView(rv_shopping, "1"));

        rv_member.setHasFixedSize(true);
        rv_member.setLayoutManager(new LinearLayoutManager(this));
        rv_member.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.line));
        memberAdapter = new ShareCouponMemberAdapter(this, list);
        rv_member.setAdapter(memberAdapter);
        memberAdapter.setHeaderView(headView(rv_member, "2"));

        // Calendar.MONTH is zero-based, hence the +1. toLing pads the month, so month 3 becomes 03
        // and strTime reads yyyy-03-01.
        mYear = c.get(Calendar.YEAR) + "";
        mMonth = (c.get(Calendar.MONTH) + 1) + "";

        strTime = mYear + "-" + toLing(mMonth) + "-01";

        tv_year.setText(mYear);
        tv_years.setText(mYear);
        // getMouth(0) is the padded current month, which matches the month part of strTime.
        tv_month.setText(getMouth(0));
        tv_months.setText(getMouth(0));
        loadShoppingData();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar and navBar are assigned in initViews, so these steps need initViews to have run
        // before this point.
        setSupportActionBar(toolBar);
        back(toolBar);
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        memberId = UserPreference.getUserPreference(this).getUserId();
    }

    private void loadShoppingData() {
        HashMap<String, String> map = new HashMap<>();
        // Reads the user id here instead of using the memberId field, so this call does not depend
        // on onCreate having filled that field.
        String memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("shareMemberId", memberId);
        map.put("month", strTime);
        showProgressDialog();
        // On the reply, done and error both hide the progress dialog; error also shows the message
        // as a toast.
        UserManager.getInstance().getShareOrderGoods(this, map, new ServiceCallback<CommonResult<ShareGoods>>() {
            @Override
            public void done(int what, CommonResult<ShareGoods> obj) {
                hideProgressDialog();
                // Null data hides the goods list and shows the empty message; data shows the list
                // again. Items are appended to list only when the response has some, but the
                // adapter is always cleared and refilled from the response.
                if (obj.data != null) {
                    if (obj.data.shareorderGoods.size() > 0) {
                        list.addAll(obj.data.shareorderGoods);
                        emptyMsg.setVisibility(View.GONE);
                    }
                    shareCouponAdapter.clearDatas();
                    shareCouponAdapter.addDatas(obj.data.shareorderGoods);
                    setShopping(obj.data);
                    rv_shopping.setVisibility(View.VISIBLE);
                } else {
                    rv_shopping.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    private void loadMemberData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("insiderId", memberId);
        map.put("month", strTime);
        showProgressDialog();
        UserManager.getInstance().getShareMember(this, map, new ServiceCallback<CommonResult<ShareGoods>>() {
            @Override
            public void done(int what, CommonResult<ShareGoods> obj) {
                hideProgressDialog();
                // Unlike the goods loader, nothing is added to list here; the member adapter is
                // refilled straight from memberList.
                if (obj.data != null) {
                    memberAdapter.clearDatas();
                    memberAdapter.addDatas(obj.data.memberList);
                    setMember(obj.data);
                    rv_member.setVisibility(View.VISIBLE);
                } else {
                    rv_member.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * Number of months back from the current month. onClick keeps it between 0 and 4.
     */
    int index = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                openActivity(ShareCouponActivityTwo.class);
                break;
            // While index is 0 to 3, each left click adds one and sets strTime that many months
            // back, so the first click from 0 asks for the previous month. At index 4 the click
            // only removes the left listener, leaves strTime as it is and still reloads.
            case R.id.img_left:
                // Stepping back always leaves a newer month to return to, so the right arrow is
                // re-armed.
                imgRight.setOnClickListener(this);
                if (index > 3) {
                    imgLeft.setOnClickListener(null);
                } else {
                    index++;
                    strTime = getYearMouth(-index) + "-01";
                    if (index > 4) {
                        imgLeft.setOnClickListener(null);
                    }

                }
                // For a ten-character value such as yyyy-MM-01 this is substring(5, 7), the two
                // month digits.
                tv_month.setText(strTime.substring(5, strTime.length() - 3));
                tv_months.setText(strTime.substring(5, strTime.length() - 3));
                // Select id 0 is treated as the goods tab; any other id reloads members.
                if (navBar.getSelectId() == 0) {
                    loadShoppingData();
                } else {
                    loadMemberData();
                }
                break;
            case R.id.img_right:
                imgLeft.setOnClickListener(this);
                // At the current month there is nothing newer, so the right listener is dropped
                // and no reload happens.
                if (index == 0) {
                    imgRight.setOnClickListener(null);
                    break;
                }
                index--;
                // From index 2, one click gives index 1 and strTime one month back. Reaching 0
                // disarms the right arrow again.
                strTime = getYearMouth(-index) + "-01";
                if (index == 0) {
                    imgRight.setOnClickListener(null);
                }
                tv_month.setText(strTime.substring(5, strTime.length() - 3));
                tv_months.setText(strTime.substring(5, strTime.length() - 3));
                if (navBar.getSelectId() == 0) {
                    loadShoppingData();
                } else {
                    loadMemberData();
                }
                break;
        }
    }

    /**
     * 根据数字来增加 月份，返回一个时间值  0 代表 当前月份 ，1 代表 下一个月份，-1 代表 上一个月
     */
    public static String getYearMouth(int number) {
        // Calendar.add rolls the year as well, so -1 in January gives December of the previous
        // year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, number);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        return mYear + "-" + toLing(mMonth + "");
    }

    /**
     * 根据数字来增加 月份，返回一个时间值  0 代表 当前月份 ，1 代表 下一个月份，-1 代表 上一个月
     */
    public static String getMouth(int number) {
        Calendar c = Calendar.getInstance();
        // Plain arithmetic with no year roll-over: in December, getMouth(1) gives 13. toLing only
        // pads single digits.
        int mMonth = c.get(Calendar.MONTH) + 1 + (number);
        return toLing(mMonth + "");
    }

    private View headView(RecyclerView view, String type) {
        // attachToRoot is false, so the header comes back detached and sized against the list it
        // is given.
        View headerView = LayoutInflater.from(this).inflate(R.layout.ac_share_coupon_head, view, false);
        imgLeft = (ImageView) headerView.findViewById(R.id.img_left);
        imgRight = (ImageView) headerView.findViewById(R.id.img_right);
        ll_one = (LinearLayout) headerView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) headerView.findViewById(R.id.ll_two);

        // Type 1 fills the goods-header fields and shows ll_one; any other value fills the
        // member-header fields and shows ll_two. Both branches look up the same ids in their own
        // inflated view, so each header gets its own TextViews.
        if ("1".equals(type)) {
            tv_states = (TextView) headerView.findViewById(R.id.tv_states);
            tv_xsjs = (TextView) headerView.findViewById(R.id.tv_xsjs);
            tv_dyxs = (TextView) headerView.findViewById(R.id.tv_dyxs);
            tv_jl = (TextView) headerView.findViewById(R.id.tv_jl);
            tv_month = (TextView) headerView.findViewById(R.id.tv_month);
            tv_year = (TextView) headerView.findViewById(R.id.tv_year);
            tv_title = (TextView) headerView.findViewById(R.id.tv_title);
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
        } else {
            tv_titles = (TextView) headerView.findViewById(R.id.tv_title);
            tv_years = (TextView) headerView.findViewById(R.id.tv_year);
            tv_months = (TextView) headerView.findViewById(R.id.tv_month);
            tv_memberId = (TextView) headerView.findViewById(R.id.tv_memberId);
            tv_state_two = (TextView) headerView.findViewById(R.id.tv_state_two);
            tv_member_rs = (TextView) headerView.findViewById(R.id.tv_member_rs);
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        }
        // The arrows of both headers call back into onClick.
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        return headerView;
    }

    private void setShopping(ShareGoods data) {
        // State 1 and state 2 set the in-progress and ended text. Any other value leaves whatever
        // text was there before.
        if ("1".equals(data.state)) {
            tv_states.setText("进行中");
        } else if ("2".equals(data.state)) {
            tv_states.setText("已结束");
        }
        // Shows the count of returned goods with a unit suffix, so 3 goods display as 3件.
        tv_xsjs.setText(data.shareorderGoods.size() + "件");
        tv_dyxs.setText(data.salePrice + "元");
        tv_jl.setVisibility(View.GONE);
        if (data.shareorderGoods.size() > 0) {
            tv_title.setText("订单明细");
        } else {
            tv_title.setText("暂无订单明细");
        }

    }

    private void setMember(ShareGoods memberEntity) {
        tv_member_rs.setText(memberEntity.memberNumber + "人");
        if ("1".equals(memberEntity.state)) {
            tv_state_two.setText("进行中");
        } else if ("2".equals(memberEntity.state)) {
            tv_state_two.setText("已结束");
        }
        // Displays the stored user id, not a value from the response.
        tv_memberId.setText(memberId);
        if (memberEntity.memberList.size() > 0) {
            tv_titles.setText("会员明细");
        } else {
            tv_titles.setText("暂无会员明细");
        }
    }


    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The three arrays are read by the same index, so they must match ids in length. item1 is
        // the goods tab and item2 the members tab.
        Integer[] ids = new Integer[]{R.id.item1, R.id.item2};
        String[] strings = new String[]{"商品", "会员"};
        Integer[] imgs = new Integer[]{R.drawable.xuanzhong_select, R.drawable.xuanzhong_select};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        switch (id) {
            case R.id.item1:
                isDisplay("1");
                break;
            case R.id.item2:
                isDisplay("2");
                break;
        }
    }


    /**
     * Switching tabs reloads with the current strTime, so the chosen month carries over from one
     * tab to the other.
     */
    private void isDisplay(String type) {
        if ("1".equals(type)) {
            rv_shopping.setVisibility(View.VISIBLE);
            rv_member.setVisibility(View.GONE);
            loadShoppingData();
        } else {
            rv_shopping.setVisibility(View.GONE);
            rv_member.setVisibility(View.VISIBLE);
            loadMemberData();
        }
    }

    /**
     * Pads a one-character string with a leading 0, so 3 becomes 03. Null, empty and longer
     * strings come back unchanged.
     */
    public static String toLing(String str) {
        if (!isEmpty(str)) {
            if (str.length() == 1) {
                str = "0" + str;
            }
        }
        return str;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }

    }

}
