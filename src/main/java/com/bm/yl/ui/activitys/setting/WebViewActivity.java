/*
 * Shows one page of HTML or a web address in a WebView, choosing the source from the article_type
 * extra. Most types fetch an article of that type from the server. The express type builds a
 * tracking URL from a "company,number" string, the messages type fetches a message by id, and any
 * other type renders the article_data extra directly. initWebViewData runs before any load, and
 * after each page finishes MyWebViewClient injects scripts that cap image width and route image
 * taps to JavaScriptInterface. The back key steps back through WebView history before leaving the
 * screen.
 */
package com.bm.yl.ui.activitys.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Article;
import com.bm.yl.model.Message;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    /**
     * Raw article_data extra: HTML to render for unknown types, or a "company,number" pair for the
     * express type.
     */
    private String data;
    /**
     * URL template with two placeholder words that onCreate replaces with the company and the
     * number; the field then holds the finished URL.
     */
    private String express = "http://m.kuaidi100.com/index_all.html?type=公司&postid=单号";
    private Toolbar toolBar;
    private TextView tvTitle;
    private ProgressBar loadingProgressbar;
    private WebView webView;

    private JavaScriptInterface javascriptInterface;
    private WebSettings webSettings;
    /**
     * The article_type extra, or 0 when the intent carries none.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        Intent intent = getIntent();
        type = intent.getIntExtra("article_type", 0);
        data = intent.getStringExtra("article_data");
        System.out.println("测试"+data);
        // Must come before every load below, so that JavaScript, both clients and the bridge
        // object are set up before the first page starts.
        initWebViewData();
        if (type == MyConstant.TYPE_ABOUT) {
            // 关于我们
            tvTitle.setText("关于衣恋");
            getData();
        } else if (type == MyConstant.TYPE_HELP) {
            // 新手帮助
            tvTitle.setText("新手帮助");
            getData();
        } else if (type == MyConstant.TYPE_PAY_WAY) {
            // 支付方式
            tvTitle.setText("支付方式");
            getData();
        } else if (type == MyConstant.TYPE_SEND_TERMS) {
            // 配送条款
            tvTitle.setText("配送条款");
            getData();
        } else if (type == MyConstant.TYPE_REGISTER_AGREEMENT) {
            // 注册协议
            tvTitle.setText("注册协议");
            getData();
        } else if (type == MyConstant.TYPE_EXPRESS) {
            // 物流
            tvTitle.setText("物流信息");
            // data must contain a comma. For "abc,123", split[0] "abc" replaces the company word
            // and split[1] "123" replaces the number word.
            String[] split = data.split(",");
            express = express.replace("公司", split[0]).replace("单号", split[1]);
            webView.loadUrl(express);
        } else if (type == MyConstant.TYPE_MESSAGES) {
            // 消息详情
            tvTitle.setText(intent.getStringExtra("title"));
            // The title comes from the title extra rather than a fixed string; the page body is
            // loaded later by the getMessageDetail callback.
            getMessageDetail(intent.getStringExtra("messageId"));
        } else {
            // 直接加载
            tvTitle.setText("");
            webView.loadData(data, "text/html; charset=UTF-8", null);
        }
    }

    class CustomWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            // 设置原生的加载改变
            super.onProgressChanged(view, newProgress);
            // The bar stays visible until progress reaches exactly 100, so every load, including
            // history steps, shows it again.
            loadingProgressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_webview;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        webView = (WebView) findViewById(R.id.webView);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The type is sent as its decimal string; for example, type 3 becomes "3".
        map.put("type", type + "");
        UserManager.getInstance().getArticle(this, map, new ServiceCallback<CommonResult<Article>>() {

            @Override
            public void done(int what, CommonResult<Article> obj) {
                // Only a success status loads content, and an empty article leaves the view blank
                // without a toast.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    String content = obj.data.getArticleContent();
                    if (!TextUtils.isEmpty(content)) {
                        webView.loadData(content + "", "text/html; charset=UTF-8", null);
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    private void getMessageDetail(String messageId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageId", messageId);
        map.put("memberId", UserPreference.getUserPreference(this).getUserId());
        UserManager.getInstance().getMessageDetail(this, map, new ServiceCallback<CommonResult<Message>>() {

            @Override
            public void done(int what, CommonResult<Message> obj) {
                // Here success is judged by data being non-null rather than by status, and the
                // getMessageTitle value is what gets rendered as HTML.
                if (obj.data != null) {
                    String content = obj.data.getMessageTitle();
                    if (!TextUtils.isEmpty(content)) {
                        webView.loadData(content + "", "text/html; charset=UTF-8", null);
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebViewData() {
        javascriptInterface = new JavaScriptInterface(this);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        // The bridge is exposed to page scripts as imagelistner, the same name the script in
        // addImageClickListner calls as window.imagelistner.openImage.
        webView.addJavascriptInterface(javascriptInterface, "imagelistner");
    }

    private void imgReset() {
        // Sets max-width 100% on every img element, so wide images shrink to the view width.
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       " + "img.style.maxWidth = '100%'; "
                + "   }" + "})()");
    }

    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()   " + "   {  "
                + "        window.imagelistner.openImage(this.src);  " + "  }  " + "}" + "})()");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this same WebView and returns true, which tells the WebView
            // the host has handled the URL.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    public static class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            // Receives the src of the tapped image from the injected script and prints it.
            System.out.println(img);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when there is no page to return to does
        // the key reach the activity and close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
