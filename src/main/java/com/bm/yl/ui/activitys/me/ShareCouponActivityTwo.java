/*
 * Shows the user's share-discount page in a WebView and lets them share its link. onCreate
 * requests the page address for the stored user id. On a success status the address is saved in
 * url and loaded with JavaScript and the imagelistner bridge turned on. When each page finishes,
 * the share button appears and two scripts run: one wires every img to the bridge, the other
 * limits images to the page width. The share button passes url to UMShareUtil, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.bm.yl.ui.activitys.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.UMShareUtil;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.StringResult;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 用途：分享优惠
 */
public class ShareCouponActivityTwo extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private WebView webView;
    private TextView tv_share;
    private WebSettings webSettings;
    /**
     * Exposed to page scripts as window.imagelistner. openImage receives the src of a clicked
     * image and prints it to standard output.
     */
    public static class JavaScriptInterface {
        private Context context;
        public JavaScriptInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void openImage(String img) {
            System.out.println(img);

        }
    }
    private JavaScriptInterface javascriptInterface;
    private String data = "<p style='font-size:16px'><img src='http://www.huaxia.com/hxjk/zhms/msqt/images/2016/03/15/1295906.jpg' width='500' height='370'/> " +
            "<p style='color: rgb(51, 51, 51); font-family: STHeiti; font-size: 14px;  background-color: rgb(255, 255, 255);'>磁器口像极了丽江，但在吃姐看来，丽江怎有我大重庆磁器口有底蕴，磁器口镇保留了原汁原味老码头文化、最具巴渝风情的美食街。核心区内共有数十家餐饮企业。</p>" +
            "<img src='http://www.huaxia.com/hxjk/zhms/msqt/images/2016/03/15/1295900.jpg' width='500' height='332'/><img src='http://www.huaxia.com/hxjk/zhms/msqt/images/2016/03/15/1295905.jpg' width='500' height='332'/>" +
            "<p style='color: rgb(51, 51, 51); font-family: STHeiti; font-size: 14px;  background-color: rgb(255, 255, 255);'>" +
            "好吃街是重庆最负盛名的美食街</p></p>";

    private String memberId;
    /**
     * Stays null until a success response arrives; it holds the same text that is passed to
     * loadUrl.
     */
    private String url;
    @Override
    protected int getLayoutResId() {
        return R.layout.share_coupon_two;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        webView = (WebView) findViewById(R.id.webView);
        tv_share= (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(this).getUserId();
        GetData();
    }

    private void GetData(){
        showProgressDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("memberId",memberId);
        map.put("type","android");
        UserManager.getInstance().GetData(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                hideProgressDialog();
                // Any other status leaves url unset and loads nothing; the progress dialog is
                // hidden either way.
                if (obj.status == BaseResult.STATUS_SUCCESS){
                    // String concatenation turns a null data into the text null, which onClick
                    // later maps back to an empty string.
                    url=obj.data+"";
                    initWebViewData(obj.data+"");
                }
            }
            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebViewData(String url)
    {
        javascriptInterface = new JavaScriptInterface(this);
        webSettings = webView.getSettings();
        // 如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new MyWebViewClient());
        // This name must match the window.imagelistner calls injected by addImageClickListner.
        webView.addJavascriptInterface(javascriptInterface, "imagelistner");
        webView.loadUrl(url);
    }

    // 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%';   " +
                "}" +
                "})()");
    }
    // 对图片添加JS监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link click loads inside this same WebView and is reported as handled, so the
         * back-key history in onKeyDown builds up.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The share button is made visible only here, after a page finishes. A page only loads
            // after a success response has set url.
            tv_share.setVisibility(View.VISIBLE);
            // Both scripts run after every page load because they act only on img elements already
            // in the document.
            addImageClickListner();
            imgReset();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {   //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All three callbacks have empty bodies, so the result of a share gets no response on this
     * screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onClick(View v) {
        // Turns the text null produced in GetData into an empty string before sharing.
        if(url.equals("null")){
            url="";
        }
        UMShareUtil shareUtil = new UMShareUtil(this, umShareListener, "分享优惠", "", url, url);
        shareUtil.showShareDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the share SDK, so it can finish flows that return from another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
