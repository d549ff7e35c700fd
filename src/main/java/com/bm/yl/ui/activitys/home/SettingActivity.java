/*
 * Shows the settings screen and routes each tapped row to its action: opening help, feedback, web
 * article or account pages, checking for an app update, or logging out. The update check sends the
 * installed version name to the server. If a newer version is reported, it shows one of two popups
 * depending on whether the update is forced. The download URL from that reply is kept in a field
 * so the popup's confirm callback can open it later. Logging out clears stored user data, stops
 * the sign-on service and restarts the screen stack on the login page.
 */
package com.bm.yl.ui.activitys.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Version;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.service.SingleSignOnServer;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.UpdatePasswordActivity;
import com.bm.yl.ui.activitys.setting.AdviceActivity;
import com.bm.yl.ui.activitys.setting.HelpActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.NoButtonPopupwindow;
import com.bm.yl.utils.TwoButtonPopupwindow;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener, TwoButtonPopupwindow.OnEndListener, NoButtonPopupwindow.OnEndListener {
    private Toolbar toolBar;
    private TextView tvAdvice;
    private TextView tvAbout;
    private TextView tvHelp;
    private TextView tvVersion;
    private TextView tvUpdate;
    private Button btnQuit;
    private UserPreference userPreference;
    private TextView tv_registrationProtocol,tv_account;
    /**
     * Assigned from every non-null update reply before the URL is checked, then read by
     * onComfirmEnd to open the download page.
     */
    private String url;
    /**
     * Both popups are created on first use and then reused, so repeated update checks show the
     * same instance again.
     */
    private TwoButtonPopupwindow twoButtonPopupwindow;
    private NoButtonPopupwindow noButtonPopupwindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is assigned only in initViews, so it must already have run by this point or the
        // toolbar will be null here.
        setSupportActionBar(toolBar);
        back(toolBar);
        userPreference = UserPreference.getUserPreference(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_setting;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvAdvice = (TextView) findViewById(R.id.tv_advice);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        btnQuit = (Button) findViewById(R.id.btn_quit);
        tv_registrationProtocol = (TextView) findViewById(R.id.tv_registrationProtocol);
        tv_account = (TextView) findViewById(R.id.tv_account);

        tvAdvice.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        tv_registrationProtocol.setOnClickListener(this);
        tv_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made on every click, but only the two web-page cases fill it;
        // article_type picks which article WebViewActivity loads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_help://帮助
                openActivity(HelpActivity.class);
                break;
            case R.id.tv_advice://给我们提意见
                openActivity(AdviceActivity.class);
                break;
            case R.id.tv_about://关于
                bundle.putInt("article_type", MyConstant.TYPE_ABOUT);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_registrationProtocol://注册协议
                bundle.putInt("article_type", MyConstant.TYPE_REGISTER_AGREEMENT);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_version://当前版本
                // The installed version name is what the server compares against to decide whether
                // a newer build exists.
                String versionName = Helpers.getVersionName(this);
                updateVersion(versionName);
                break;

            case R.id.tv_update:
                openActivity(UpdatePasswordActivity.class);
                break;

            case R.id.tv_account:
                openActivity(AccountAc.class);
                break;
            case R.id.btn_quit://退出当前账号
                quit();
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button ends the session, and the negative
     * button just closes the dialog.
     */
    private void quit() {
        BaseDialog.getDialog(SettingActivity.this,
                "提示", "确定要退出登录吗？", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Stored user data is cleared before anything is relaunched, so the
                        // restarted screens see a logged-out state.
                        userPreference.clear();
                        stopService(new Intent(SettingActivity.this, SingleSignOnServer.class));
                        SettingActivity.this.finish();
                        // The existing main screen is reached through its static instance and
                        // finished, then a new one is opened on tab 0. This makes the stack
                        // restart from a clean home page rather than stacking a second copy.
                        MainActivity.intances.finish();
                        Bundle bundle = new Bundle();
                        bundle.putInt("current_item", 0);
                        openActivity(MainActivity.class, bundle);
                        // The login screen is started last, so it is the most recently launched
                        // screen, above the new main screen.
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        SettingActivity.this.startActivity(intent);
                    }
                }, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * The progress dialog is hidden in both done and error, so every finished request removes it.
     */
    private void updateVersion(String versionName) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("version", versionName);
        map.put("type", "android");
        UserManager.getInstance().updateVersion(this, map, new ServiceCallback<CommonResult<Version>>() {
            @Override
            public void done(int what, CommonResult<Version> obj) {
                hideProgressDialog();
                // A reply with null data does nothing except hide the progress dialog.
                if (obj.data!=null){
                    Version data = obj.data;
                    url = data.getUrl();
                    // Flag 0 means no update is needed; any other flag value goes on to the URL
                    // check.
                    if (data.getFlag()==0){
                        App.toastShort("已是最新版本");
                    }else {
                        if (TextUtils.isEmpty(data.getUrl()) ||
                                !data.getUrl().startsWith("http://")){
                            App.toastShort("连接地址不正确！");
                        }else {
                            // An isForce value of "1" uses the two-button popup; any other value
                            // uses the no-button popup. Both show the server's description text.
                            if (data.getIsForce().equals("1")){
                                if (twoButtonPopupwindow==null) {
                                    twoButtonPopupwindow = new TwoButtonPopupwindow(SettingActivity.this);
                                }
                                twoButtonPopupwindow.show(SettingActivity.this, "更新版本",
                                        data.getDescription());
                            }else {
                                if (noButtonPopupwindow==null){
                                    noButtonPopupwindow = new NoButtonPopupwindow(SettingActivity.this);
                                }
                                noButtonPopupwindow.show(SettingActivity.this, "检查到新的版本",
                                        data.getDescription());

                            }

                        }
                    }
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
     * Opens the stored url with an ACTION_VIEW intent, so the system picks an app such as a
     * browser to handle the download link.
     */
    @Override
    public void onComfirmEnd() {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Closes only the no-button popup. It relies on that popup having been created by an earlier
     * non-forced update reply.
     */
    @Override
    public void onCancleEnd() {
        noButtonPopupwindow.dismiss();
    }
}
