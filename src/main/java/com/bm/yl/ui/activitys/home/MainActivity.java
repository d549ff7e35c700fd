/*
 * Hosts the five main pages in a ViewPager driven by a bottom NavigationBar whose item ids are the
 * page indexes. Every page change, whether from a swipe, a tab tap or an intent extra, passes
 * through one page listener. That listener keeps guests off the cart and me pages and syncs the
 * bar and the title. The running instance is stored statically so pages can reach the pager and
 * toolbar views. On resume, the activity rebuilds itself when the stored member has changed.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseCaptureActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.service.SingleSignOnServer;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.fragments.BrandFragment;
import com.bm.yl.ui.fragments.CategoryFragment;
import com.bm.yl.ui.fragments.HomeFragment;
import com.bm.yl.ui.fragments.MeFragment;
import com.bm.yl.ui.fragments.ShoppingCartFragment;
import com.bm.yl.utils.Util;
import com.garteren.widget.NavigationBar;

import java.util.ArrayList;

/**
 * 主页：首页、分类、品牌、购物车、我的五个页面，底部导航切换
 */
public class MainActivity extends BaseCaptureActivity implements NavigationBar.onTabSelectListern {
    /**
     * Set in onCreate and never cleared. The static helpers below read it, so they need onCreate
     * to have run.
     */
    public static MainActivity intances;
    private Toolbar toolBar;
    private TextView tvTitle;
    private TextView tvSearch;
    private ViewPager viewPager;
    private NavigationBar navBar;
    private String[] titles = {"首页", "分类", "品牌", "购物车", "我的"};
    /**
     * Index of the last page that was allowed; a refused page switch returns here.
     */
    private int current;
    /** The member the pages were built for. */
    private String memberId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set first: the pages use it as their context while they are built.
        intances = this;
        super.onCreate(savedInstanceState);
        // Captured once; onResume compares it with the stored id to detect a login or a logout.
        memberId = UserPreference.getUserPreference(this).getUserId();
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        // Pages are created per position as needed; position 0, the one not listed, gives the home
        // page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new CategoryFragment();
                    case 2:
                        return new BrandFragment();
                    case 3:
                        return new ShoppingCartFragment();
                    case 4:
                        return new MeFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 购物车和我的需要登录，游客留在原来的页面
                if (position >= 3 && !Util.isLogin(MainActivity.this)) {
                    // Example: a guest on page 1 swipes to page 3. The pager is sent back to 1,
                    // which fires this listener again and passes, so the bar and title stay on
                    // page 1.
                    viewPager.setCurrentItem(current);
                    return;
                }
                current = position;
                navBar.setSelectedItem(position);
                tvTitle.setText(titles[position]);
                // Only the home page swaps the title for the search box while it scrolls.
                if (position != 0) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.GONE);
                }
            }
        });
        // The start page comes from the CURRENT_ITEM extra, default 0. A guest asking for page 3
        // or 4 is sent back to current, which is still 0.
        viewPager.setCurrentItem(getIntent().getIntExtra(MyConstant.CURRENT_ITEM, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so onResume reads the new device extra.
        setIntent(intent);
        // Same path for a running instance; the page listener still applies the login rule.
        viewPager.setCurrentItem(intent.getIntExtra(MyConstant.CURRENT_ITEM, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPreference userPreference = UserPreference.getUserPreference(this);
        // The cart and me pages read the member when they are built: back from a login or a
        // logout, they are built anew for the member now stored.
        if (!TextUtils.equals(memberId, userPreference.getUserId())) {
            recreate();
            return;
        }
        // A guest entry (device 0) is checked only once the guest has logged in here.
        boolean member = getIntent().getIntExtra(LoginActivity.DEVICE, -1) != 0 || "0".equals(userPreference.getYouke());
        if (member && !TextUtils.isEmpty(userPreference.getUserId())) {
            // Runs on every resume that passes the check, not only the first one.
            startService(new Intent(this, SingleSignOnServer.class));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // onCreate uses these views right after super.onCreate, so they must be found by the time
        // it returns.
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The item id is the page index.
        for (int i = 0; i < titles.length; i++) {
            items.add(new NavigationBar.NavigationItem(i, titles[i], R.drawable.xuanzhong_select));
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // onPageSelected moves the bar, also back when the page is refused.
        viewPager.setCurrentItem(id);
    }

    /**
     * Static helpers for the pages. Each one goes through intances, the MainActivity created most
     * recently.
     */
    public static void setViewPagerCurrent(int item) {
        intances.viewPager.setCurrentItem(item);
    }

    public static View getToolBarTitle() {
        return intances.tvTitle;
    }

    public static View getToolBarSearch() {
        return intances.tvSearch;
    }
}
