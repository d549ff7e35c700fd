/*
 * Shows a title and an HTML body, both taken from the intent, in a toolbar and a WebView.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;

/**
 * 广告图文：标题Title，内容article_data（HTML）
 */
public class ShopWebViewActivity extends BaseActivity {
    private Toolbar toolBar;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        // The toolbar's own title is hidden, and tvTitle shows the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        back(toolBar);
        // The title extra uses the literal key "Title", not a MyConstant.
        tvTitle.setText(getIntent().getStringExtra("Title"));
        // The charset is given in the MIME type; a null encoding tells loadData the data is not
        // base64.
        webView.loadData(getIntent().getStringExtra(MyConstant.ARTICLE_DATA), "text/html; charset=UTF-8", null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_webview;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);
    }
}
