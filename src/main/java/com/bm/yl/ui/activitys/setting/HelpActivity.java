/*
 * Shows three help entries and opens WebViewActivity for the one tapped. It passes an article_type
 * constant in a Bundle, and that screen uses it to choose which article to fetch and which title
 * to show.
 */
package com.bm.yl.ui.activitys.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private TextView tvHelp;
    private TextView tvApply;
    private TextView tvTerms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_help;
    }

    @Override
    protected void initViews() {
        // These must be bound before onCreate continues, because setSupportActionBar uses toolBar
        // right after super.onCreate.
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        tvTerms = (TextView) findViewById(R.id.tv_terms);

        // The activity itself is the single click handler for all three entries, and onClick tells
        // them apart by view id.
        tvHelp.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made per click, and article_type is its only key. WebViewActivity
        // reads that key with default 0. A view id not listed in the switch opens nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_help:
                //新手帮助
                bundle.putInt("article_type", MyConstant.TYPE_HELP);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_apply:
                //支付方式
                bundle.putInt("article_type", MyConstant.TYPE_PAY_WAY);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_terms:
                //配送条款
                bundle.putInt("article_type", MyConstant.TYPE_SEND_TERMS);
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }
}
