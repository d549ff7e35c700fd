/*
 * Shows the goods' rich-text description in a web view. onActivityCreated requests the body for
 * the goods_id argument and hands it to Util.initViewWebData, and initViews sets up the web view
 * for that content: cache first, JavaScript on, UTF-8 text, and pages scaled to fit its width.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.model.ShowBody;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.drag.CustWebView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailPicFragment extends BaseFragment {

    private CustWebView webView;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        String goodsId = bundle.getString("goods_id");
        bundle.getString("store_id");
        HashMap<String,String> map=new HashMap<>();
        map.put("goodsId",goodsId);
        UserManager.getInstance().goodsShowBody(getContext(), map, new ServiceCallback<CommonResult<ShowBody>>() {
            @Override
            public void done(int what, CommonResult<ShowBody> obj) {
                // A response without data leaves the web view blank. Errors are ignored.
                if(obj.data!=null){
                    Util.initViewWebData(webView,obj.data.getGoodsBody());
                }
            }

            @Override
            public void error(String msg) {

            }
        });


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_goods_detail_pic;
    }

    @Override
    protected void initViews(View view) {
        webView= (CustWebView) view.findViewById(R.id.webView);
        // Cached content is used when present, and the network is used otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置字符
        webView.getSettings().setUseWideViewPort(true);//网页适应到webview
        webView.getSettings().setLoadWithOverviewMode(true);//同上
        webView.getSettings().setDisplayZoomControls(false);//不加载放大缩小
    }
    /**
     * Builds one navigation item per position in the three parallel arrays. They hold one entry
     * each, so the list has a single item.
     */
    private java.util.ArrayList<NavigationBar.NavigationItem> setNavBar(){
        ArrayList<NavigationBar.NavigationItem> items=new ArrayList<>();
        Integer[] ids = new Integer[]{R.id.item1};
        String[] strings = new String[] { "图文详情"};
        Integer[] imgs = new Integer[]{R.drawable.xuanzhong_select};
        for (int i = 0; i < ids.length; i++) {
           NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i],strings[i], imgs[i]);


            items.add(item);
        }
        return items;
    }
}
