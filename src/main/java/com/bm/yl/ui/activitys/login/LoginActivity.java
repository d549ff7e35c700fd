/*
 * Signs a user in by name and password, as a guest, or through QQ, WeChat or Weibo authorization,
 * and keeps the member's id, name and avatar in UserPreference. onCreate stores the push
 * registration id that each login request carries, and onResume checks the app version, which can
 * lead to a download link in one of two popups. A third-party login runs from umAuthListener
 * through getUserInfo to getCheckPhone. There the server either signs the member in, if a phone is
 * bound, or the profile goes to BaningPhoneActivity. The id field, read from the DEVICE extra,
 * decides how a successful login leaves the screen.
 */
package com.bm.yl.ui.activitys.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.ThirdModel;
import com.bm.yl.model.User;
import com.bm.yl.model.Version;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.NoButtonPopupwindow;
import com.bm.yl.utils.TwoButtonPopupwindow;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TwoButtonPopupwindow.OnEndListener, NoButtonPopupwindow.OnEndListener {
    /**
     * DEVICE is the intent extra key for the launch reason. DEVICE_LOGOUT marks a launch after a
     * sign-out forced from elsewhere, and the guest path passes 0 to MainActivity under the same
     * key.
     */
    public static final String DEVICE = "device";
    public static final int DEVICE_LOGOUT = 99;
    private BaseDialog exitDialog;
    private EditText loginUser, loginPassword;
    private TextView loginForget, loginConfirm, loginRegister, login_yk;
    private ImageView loginQq, loginWeixin, loginSina;

    /**
     * Starts at "0". A successful password login sets it to the stored guest marker just before
     * overwriting that marker with "0". When getCheckPhone later reads "1" here, it finishes
     * without storing the third-party profile.
     */
    String flag = "0";
    /**
     * Value of the DEVICE extra, 0 when the extra is absent; both login paths compare it with
     * DEVICE_LOGOUT.
     */
    int id;
    private String registrationid;
    private UserPreference userPreference;

    public static IWXAPI WXapi;

    private String versionName;

    /**
     * Download link from the latest version check, opened by onComfirmEnd.
     */
    private String url;
    private TwoButtonPopupwindow twoButtonPopupwindow;
    private NoButtonPopupwindow noButtonPopupwindow;
    /**
     * 1 while the forced-update two-button popup is the one shown, 2 for the optional no-button
     * popup, so that onComfirmEnd dismisses the right one.
     */
    private int Type;

    private Context context;

    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userPreference = UserPreference.getUserPreference(this);
        mShareAPI = UMShareAPI.get(this);
        // Confirming the dialog clears every stored preference, which drops the stored user id,
        // before closing.
        exitDialog = BaseDialog.getDialog(this, "提示", "您的账号在其它设备上登录，若非您本人操作，请尽快修改密码！", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userPreference.clear();
                exitDialog.dismiss();
            }
        });
        id = getIntent().getIntExtra(DEVICE, 0);
        // The warning appears only for a DEVICE_LOGOUT launch while a user id is still stored.
        if (id == DEVICE_LOGOUT) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                if (UserPreference.getUserPreference(context).getUserId() != null) {
                    exitDialog.show();
                }
            }
        }
        // Cached in the field and saved, because both login and getCheckPhone send this value as
        // the registration id.
        registrationid = JPushInterface.getRegistrationID(this);
        userPreference.setRegistrationid(registrationid);
        userPreference.save();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android 6 and later, the version check waits until phone-state and camera permission
        // are both granted, and refusing either closes the screen. Since this runs in onResume,
        // the request and the check repeat on every return to the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                versionName = Helpers.getVersionName(LoginActivity.this);
                                updateVersion(versionName);
                            } else {
                                App.toastShort("您拒绝了必要权限的访问，无法进入该程序");
                                finish();
                            }
                        }
                    });
        } else {
            versionName = Helpers.getVersionName(this);
            updateVersion(versionName);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_login;
    }

    @Override
    protected void initViews() {
        loginUser = (EditText) findViewById(R.id.login_user);
        loginPassword = (EditText) findViewById(R.id.login_password);
        loginForget = (TextView) findViewById(R.id.login_forget);
        loginConfirm = (TextView) findViewById(R.id.login_confirm);
        loginRegister = (TextView) findViewById(R.id.login_register);
        loginQq = (ImageView) findViewById(R.id.login_qq);
        loginWeixin = (ImageView) findViewById(R.id.login_weixin);
        loginSina = (ImageView) findViewById(R.id.login_sina);
        login_yk = (TextView) findViewById(R.id.login_yk);

        loginConfirm.setOnClickListener(this);
        loginForget.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        loginWeixin.setOnClickListener(this);
        loginSina.setOnClickListener(this);
        login_yk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform;
        switch (v.getId()) {
            // Guest entry sets the guest marker to "1" and opens MainActivity with DEVICE 0. This
            // screen is not finished, so going back returns here.
            case R.id.login_yk:
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(DEVICE, 0);
                intent.putExtras(bundle);
                UserPreference userPre = UserPreference.getUserPreference(this);
                userPre.setYouke("1");
                userPre.save();
                startActivity(intent);
                break;
            case R.id.login_forget:
                // 忘记密码
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login_confirm:
                // 登录
                String name = loginUser.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    App.toastShort("用户不能为空");
                    return;
                }
                String password = loginPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    App.toastShort("密码不能为空");
                    return;
                }
                // A password login sends empty type, avatar, openId and nickname, which marks it
                // as not third-party.
                login(name, password, registrationid, "", "", "", "");
                break;
            case R.id.login_register:
                // 注册
                openActivity(RegisterActivity.class);
                break;
            case R.id.login_qq:
                // qq登录
                showProgressDialog();
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.login_weixin:
                // 微信登录
                showProgressDialog();
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.login_sina:
                // 微博登录
                showProgressDialog();
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                // Both calls report to umAuthListener, whose SINA branch acts on the profile's
                // answer alone and reads uid and userName from its data.
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                break;
            default:
                break;
        }
    }

    private void login(String name, String password, String registrationid, String type, String memebrAvatar, String openid, String nickname) {
        // Sends the device number, the client name, the third-party fields and the credentials as
        // one form map. A reply whose data is non-null counts as success; otherwise the server's
        // message is shown and the screen stays.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();

        map.put("devNum", Util.getDeviceId(this));// 设备号
        map.put("client", "android");// 设备端
        map.put("type", type);// 第三方登录方式
        map.put("openId", openid);// openId
        map.put("nickName", nickname);// 昵称
        map.put("memberAvatar", memebrAvatar);// 用户头像
        map.put("username", name);// 用户名
        map.put("password", password);// 密码
        map.put("registrationId", registrationid);

        UserManager.getInstance().login(this, map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int what, CommonResult<User> obj) {
                hideProgressDialog();
                // The server message is shown for success and failure alike.
                App.toastShort(obj.msg);
                if (obj.data != null) {
                    StatService.onEvent(LoginActivity.this, "login", "loginEvent");
                    // The guest marker is read before it is overwritten below, so flag keeps the
                    // value that was in place before this login.
                    flag = UserPreference.getUserPreference(context).getYouke();
                    userPreference.setUserId(obj.data.getMemberId());
                    userPreference.setUserName(obj.data.getMemberName());
                    userPreference.setUserAvatar(obj.data.getMemberAvatar());
                    userPreference.setRegistrationid(registrationid);
                    userPreference.setYouke("0");
                    userPreference.save();
                    if (id == DEVICE_LOGOUT || isTaskRoot()) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // After a forced sign-out, or with nothing behind login (the guide opened
                        // it), the task is cleared so MainActivity becomes the only activity.
                        // Otherwise finishing returns to whoever opened login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LoginActivity.this.startActivity(intent);
                    } else {
                        LoginActivity.this.finish();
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


    //第三方登录
    private void getCheckPhone(String name, String password, final String registrationid, final String strType, final String memebrAvatar, String openid, final String nickname) {
        // Only openId and type go to the server, which reports whether that third-party account
        // has a bound phone. The nickname, avatar and registration id are used afterwards, either
        // to save the member or to build the ThirdModel.
        showProgressDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("openId", openid);
        map.put("type", strType);

        UserManager.getInstance().getCheckOpenPhone(this, map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int what, CommonResult<User> obj) {
                hideProgressDialog();

                if (obj.data != null) {

                    if (obj.data.bandMobile.equals("1")) {//代表已绑定手机
                        // When flag is "1", the screen only finishes and the returned member is
                        // not stored.
                        if (!flag.equals("1")) {
                            StatService.onEvent(LoginActivity.this, "login", "loginEvent");
                            flag = UserPreference.getUserPreference(context).getYouke();
                            userPreference.setUserId(obj.data.getMemberId());
                            userPreference.setUserName(obj.data.getMemberName());
                            userPreference.setUserAvatar(obj.data.getMemberAvatar());
                            userPreference.setRegistrationid(registrationid);
                            userPreference.setYouke("0");
                            userPreference.save();

                            // Uses the same exit rule as a password login: a fresh MainActivity
                            // task after a forced sign-out or when login is the task root,
                            // otherwise finish.
                            if (id == DEVICE_LOGOUT || isTaskRoot()) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                LoginActivity.this.startActivity(intent);
                            } else {
                                LoginActivity.this.finish();
                            }

                        } else {
                            LoginActivity.this.finish();
                        }
                    } else {
                        // With no bound phone, the profile is packed into a ThirdModel for
                        // BaningPhoneActivity, and login stays underneath it. openId is read back
                        // from the map because the openid parameter is not final and cannot be
                        // reached from this anonymous class.
                        ThirdModel third = new ThirdModel();
                        third.nickName = nickname;
                        third.registrationId = registrationid;
                        third.type = strType;
                        third.openId = map.get("openId");
                        third.memebrAvatar = memebrAvatar;
                        Intent intent = new Intent(LoginActivity.this, BaningPhoneActivity.class);
                        intent.putExtra("third", third);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toast(msg);
            }
        });
    }


    /**
     * Sends the current version name with the client type. A success reply with flag 0 means no
     * update, and request errors are ignored.
     */
    private void updateVersion(final String versionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", versionName);
        map.put("type", "android");
        UserManager.getInstance().updateVersion(this, map, new ServiceCallback<CommonResult<Version>>() {
            @Override
            public void done(int what, CommonResult<Version> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    final Version data = obj.data;
                    url = data.getUrl();
                    // A non-zero flag with an empty link only shows a toast and no popup.
                    if (data.getFlag() != 0) {
                        if (TextUtils.isEmpty(data.getUrl())) {
                            App.toastShort("连接地址不能为空！");
                        } else {
                            // isForce "1" shows the two-button popup, and any other value shows
                            // the no-button one. Each popup is created on first use and then
                            // reused by later checks.
                            if (data.getIsForce().equals("1")) {
                                Type = 1;
                                if (twoButtonPopupwindow == null) {
                                    twoButtonPopupwindow = new TwoButtonPopupwindow(LoginActivity.this);
                                }
                                twoButtonPopupwindow.show(LoginActivity.this, "更新版本", data.getDescription());
                            } else {
                                Type = 2;
                                if (noButtonPopupwindow == null) {
                                    noButtonPopupwindow = new NoButtonPopupwindow(LoginActivity.this);
                                }
                                noButtonPopupwindow.show(LoginActivity.this, "检查到新的版本", data.getDescription());
                            }
                        }
                    }
                }
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    @Override
    public void onComfirmEnd() {
        // Opens the stored download link with an ACTION_VIEW intent, then dismisses whichever
        // popup Type points to.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);

        if (Type == 1) {

            twoButtonPopupwindow.dismiss();
        } else if (Type == 2) {

            noButtonPopupwindow.dismiss();
        }
    }

    @Override
    public void onCancleEnd() {
        // Only the no-button popup is dismissed here.
        noButtonPopupwindow.dismiss();
    }


    /**
     * Receives results of doOauthVerify and of the Weibo profile request. For QQ and WeChat, any
     * completed action leads to getUserInfo. For Weibo, only a profile result goes on to
     * getCheckPhone, with type "microblog" and an empty avatar.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            System.out.println("测试aaaa=" + platform);
            if (platform == SHARE_MEDIA.QQ) {
                hideProgressDialog();
                // The dialog is hidden and shown again so that it covers the profile request that
                // follows.
                showProgressDialog();
                getUserInfo(platform);
            } else if (platform == SHARE_MEDIA.SINA && action == UMAuthListener.ACTION_GET_PROFILE) {
                hideProgressDialog();
                if (data != null) {
                    System.out.println("测试微博登录");
                    getCheckPhone("", "", registrationid, "microblog", "", data.get("uid"), data.get("userName"));
                }
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                hideProgressDialog();
                showProgressDialog();
                getUserInfo(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A failure or cancel on any platform hides the dialog and asks the user to try again
            // or reports the cancel.
            hideProgressDialog();
            App.toastShort("授权失败，请重新登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgressDialog();
            App.toastShort("登录取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that it can complete the platform's
        // authorization screen and call back the listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void getUserInfo(SHARE_MEDIA platform) {
        // Fetches the platform profile with its own listener and maps each platform's keys onto
        // getCheckPhone. QQ sends type "qq" with profile_image_url, openid and screen_name. Weibo
        // sends "microblog" with icon_url, openid and userName. A null map does nothing beyond
        // hiding the dialog.
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                hideProgressDialog();
                if (share_media == SHARE_MEDIA.QQ) {

                    if (map != null) {
                        getCheckPhone("", "", registrationid, "qq", map.get("profile_image_url"), map.get("openid"), map.get("screen_name"));
                    }
                } else if (share_media == SHARE_MEDIA.SINA) {
                    System.out.println("测试微博登录");
                    if (map != null) {
                        getCheckPhone("", "", registrationid, "microblog", map.get("icon_url"), map.get("openid"), map.get("userName"));
                    }
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    if (map != null) {
                        System.out.println("测试====openId" + map.get("openid") + "=====uid=" + map.get("uid") + "====" + map.toString());
                        // For WeChat, the unionid is sent as the openId, with type "H5wechat" and
                        // no avatar.
                        getCheckPhone("", "", registrationid, "H5wechat", "", map.get("unionid"), map.get("userName"));
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                hideProgressDialog();
                // The failure toast appends the error's message to a fixed prefix.
                Toast.makeText(getApplicationContext(), "get fail" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();

            }
        });


    }


}
