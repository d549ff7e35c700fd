/*
 * Shows timed flash-sale sessions. An ad carousel and a horizontal row of session types sit in a
 * list header, and the goods of the chosen session fill a pull-up-to-load list below. onCreate
 * builds the header and the list, fetches ads, then calls getData. getData loads the session
 * types, picks the first one, loads its goods through loadData and starts its countdown through
 * status. Tapping another session resets paging, reloads goods and calls getTime, which fetches
 * the sessions again for a fresh server time. A "QUIT_SCHOOL" event from the app's KVO closes the
 * screen.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Adv;
import com.bm.yl.model.LimitGoods;
import com.bm.yl.model.XianShi;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.brand.BrandPagerAdapter;
import com.bm.yl.ui.adapter.shops.GoodAdapter;
import com.bm.yl.ui.adapter.shops.QiangListAdapter;
import com.bm.yl.ui.adapter.shops.QiangTypeAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.bm.yl.utils.TimeUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.DownTimeView;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.viewpager.CircleIndicator;
import com.garteren.widget.viewpager.LoopViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LimitQiangActivity extends BaseActivity implements OnLoadMoreListener, PullToRefreshBase.OnRefreshListener2<ListView>, KVO.Observer {
    private CircleIndicator indicator;
    private TextView tvTitle;                                                                    //标题
    private Toolbar toolBar;
    private RecyclerView rvLimitType;                                                            //限时类型
    private DownTimeView downTimeView;                                                           //倒计时
    private PullToRefreshListView pull_to_listView;                                              //下拉刷新ListView
    private ListView realListView;
    private GoodAdapter adapter;
    private RelativeLayout rlHead;
    private QiangListAdapter listAdapter;
    /**
     * Grows by one page on each pull-up and is cleared when page 1 arrives. Both adapters were
     * built on this same list, and GoodAdapter shows changes after notifyDataSetChanged.
     */
    private ArrayList<LimitGoods> limitGoodses = new ArrayList<>();
    /**
     * The 1-based page that loadData requests next. Pull-up raises it, a pull-down or a session
     * change resets it to 1, and a failed request above page 1 lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Id of the selected session, sent as xianshiId; it stays null until getData picks the first
     * session.
     */
    private String limitId;
    private LoopViewPager loopViewPager;                                                        // 滚动的广告栏
    ArrayList<XianShi> data;
    private LinearLayout llData;
    private TextView emptyMsg;
    private XianShi xianShi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy, so a QUIT_SCHOOL event finishes this screen for
        // as long as it exists.
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        setSupportActionBar(toolBar);
        back(toolBar);
        //Advertisement
        HashMap<String, String> advmap = new HashMap<>();
        advmap.put("apName", 7+"");
        // Ad position "7" is requested. The callback fills loopViewPager and indicator, which are
        // looked up from the header further down in onCreate.
        UserManager.getInstance().adv(this, advmap, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                if(obj.data.size()>0 && !obj.data.isEmpty()) {
                    BrandPagerAdapter pagerAdapter = new BrandPagerAdapter(LimitQiangActivity.this, obj.data);
                    loopViewPager.setAdapter(pagerAdapter);
                    indicator.setViewPager(loopViewPager);
                }
            }

            // A failed ad request leaves the carousel empty.
            @Override
            public void error(String msg) {

            }
        });
        listAdapter = new QiangListAdapter(this, limitGoodses);

        View headerView = View.inflate(getApplicationContext(), R.layout.limit_qiang_head, null);
        rlHead = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        loopViewPager = (LoopViewPager) headerView.findViewById(R.id.loop_view_pager);
        indicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        downTimeView = (DownTimeView) headerView.findViewById(R.id.down_time);
        //限时类型
        rvLimitType = (RecyclerView) headerView.findViewById(R.id.rv_limit_type);
        rvLimitType.setHasFixedSize(true);
        rvLimitType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvLimitType.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, R.drawable.diviler_limit_type));
        //动态设置
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 2 / 3);
        rlHead.setLayoutParams(params);

        pull_to_listView = (PullToRefreshListView) findViewById(R.id.pull_to_listView);
        //设置上拉加载
        pull_to_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_to_listView.setOnRefreshListener(this);
        //取出真正的listview
        realListView = pull_to_listView.getRefreshableView();
        //添加头部广告
        realListView.addHeaderView(headerView);
        //分割线
        realListView.setDividerHeight(2);
        //item列表
       adapter = new GoodAdapter(this, limitGoodses);
        // The header is added before setAdapter, which is the order ListView requires on older
        // Android versions.
        realListView.setAdapter(adapter);
        // Goods are not requested here, because loadData needs limitId; getData loads them once
        // the first session is known.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_limit_qiang;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
    }

//设置时间
private void status(XianShi xianShi, long sysTime) {
    //1 进行时，否则未开始预告
    if (xianShi.getXianshiState() == 1) {
        // A running session (state 1) counts down to its end and lets items be bought. Any other
        // state counts down to its start, with buying turned off.
        tvTitle.setText("距离本场结束：");
        //开抢状态
        adapter.isShop = true;
        // Times arrive as numeric strings, and Long.valueOf throws NumberFormatException on
        // anything else.
        long endTime = Long.valueOf(xianShi.getEndTime());
        setLimitTime(endTime, sysTime);
    } else {
        tvTitle.setText("距离本场开始：");
        adapter.isShop = false;
        long startTime = Long.valueOf(xianShi.getStartTime());
        setLimitTime(startTime, sysTime);
    }
}

    @Override
    public void onLoadMore() {

    }

    /**
     * Times are in seconds, and the difference is turned into milliseconds: for example, end 1000
     * and sysTime 400 give 600000 ms. status also passes a start time here for sessions that have
     * not begun. A time already passed gives a negative value. TimeUtils splits the value into
     * hour, minute and second before the view is started.
     */
    private void setLimitTime(long endTime, long sysTime) {
        long time = (endTime - sysTime) * 1000;
        downTimeView.setHour(TimeUtils.getLimitHour(time));
        downTimeView.setMinute(TimeUtils.getLimitMinute(time));
        downTimeView.setSecond(TimeUtils.getLimitSecond(time));
        downTimeView.start();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Labels the refresh with the current time in MM-dd HH:mm format, then reloads from page
        // 1.
        String label = format.format(new Date());
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        pageIndex = 1;
        //请求数据
        loadData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page; the error callback steps the index back if the request fails.
        pageIndex++;
        //请求数据
        loadData();
    }
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * Requests one page of 10 goods for limitId. memberId is added only when a user id is stored.
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("xianshiId", limitId);
        map.put("pageIndex", pageIndex+"");
        map.put("pageSize", "10");
        if (!TextUtils.isEmpty(UserPreference.getUserPreference(ContextUtil.getContext()).getUserId())) {
            map.put("memberId", UserPreference.getUserPreference(ContextUtil.getContext()).getUserId());
        }
        UserManager.getInstance().specialList(this, map, new ServiceCallback<CommonListResult<LimitGoods>>() {
            @Override
            public void done(int what, CommonListResult<LimitGoods> obj) {
                hideProgressDialog();
                // Page 1 replaces the list and any later page appends to it, so pull-downs and
                // session switches start from an empty list.
                if (pageIndex == 1) {
                    limitGoodses.clear();
                }
                if (obj.data.size()>0) {
                    ArrayList<LimitGoods> data = obj.data;

                    if (data != null && !data.isEmpty()) {
                        limitGoodses.addAll(data);
                    }
                }

                    // The refresh indicator is closed and the list is redrawn even when the
                    // returned page was empty.
                    pull_to_listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                // A failed pull-up is asked for again on the next one.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pull_to_listView.onRefreshComplete();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL", this);
    }

    @Override
    public void onEvent(String event, Object... args) {
        try {
            // Any event other than QUIT_SCHOOL is ignored.
            if (event.equals("QUIT_SCHOOL")) {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //类型
    private void getData() {
        // The session types are requested with no parameter map.
        UserManager.getInstance().specialClassify(this, null, new ServiceCallback<CommonListResult<XianShi>>() {
            @Override
            public void done(int what, CommonListResult<XianShi> obj) {
                if(obj.data != null) {
                    ArrayList<XianShi> data = obj.data;
                    // An empty session list replaces the data area with the empty message; a null
                    // list changes nothing.
                    if (data.isEmpty()) {
                        llData.setVisibility(View.GONE);
                        emptyMsg.setVisibility(View.VISIBLE);
                    } else {
                        QiangTypeAdapter typeAdapter = new QiangTypeAdapter(LimitQiangActivity.this, data);
                        rvLimitType.setAdapter(typeAdapter);

                        if (data != null && !data.isEmpty()) {
                            // The first session is selected by default: its id drives loadData,
                            // and its own sysTime drives the countdown.
                            xianShi = data.get(0);
                            limitId = xianShi.getXianshiId();
                            loadData();
                            status(xianShi, Long.valueOf(obj.data.get(0).getSysTime()));
                            typeAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                                @Override
                                public void onRecyclerViewClick(Object data, int position) {
                                    // The running countdown is stopped first, so the old session's
                                    // timer does not keep running while getTime fetches the new
                                    // one.
                                    if (downTimeView != null && downTimeView.isRunning()) {
                                        downTimeView.stop();
                                    }
                                    xianShi = (XianShi) data;
                                    limitId = xianShi.getXianshiId();
                                    showProgressDialog();
                                    pageIndex = 1;
                                    //开抢状态
                                    adapter.isShop = obj.data.get(position).getXianshiState() == 1;
                                    loadData();
                                    // The new countdown is set only after getTime's own response
                                    // arrives.
                                    getTime(position);
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * Fetches the session list again and takes the item at position, so the countdown uses that
     * response's sysTime. position must still fall within the new list, or get throws
     * IndexOutOfBoundsException. A failed request leaves the countdown stopped.
     */
    private void getTime(final int position) {
        UserManager.getInstance().specialClassify(this, null, new ServiceCallback<CommonListResult<XianShi>>() {
            @Override
            public void done(int what, CommonListResult<XianShi> obj) {
                if (obj.data.size()>0) {
                    XianShi xian = obj.data.get(position);
                    status(xian, Long.valueOf(xian.getSysTime()));
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

}
