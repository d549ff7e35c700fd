/*
 * Shows the store contact layout with a toolbar whose only wiring is back(toolBar); initViews
 * finds the toolbar, and it must be assigned before onCreate uses it.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;

public class ShopContactActivity extends BaseActivity {
    private Toolbar toolBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back(toolBar);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_shop_contact;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
    }
}
