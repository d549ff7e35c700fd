/*
 * Supplies the pages of a shop's tabbed pager: getCount reports the length of the four-entry title
 * array, and getItem returns a new ShopHomeFragment for each position.
 */
package com.bm.yl.ui.adapter.shops;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bm.yl.ui.fragments.ShopHomeFragment;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {
    private String[] strings = {"店铺首页", "全部宝贝", "新品上架", "优惠劵"};

    public ShopPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ShopHomeFragment.newInstance();
    }

    @Override
    public int getCount() {
        return strings.length;
    }
}
