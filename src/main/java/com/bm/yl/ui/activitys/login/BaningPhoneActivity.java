/*
 * Binds a phone number to a third-party login and then signs the user in with it. When the page is
 * built, a local image captcha is generated and its code is registered with the server under this
 * device's id. Requesting an SMS code first checks the phone format and compares the typed captcha
 * with the local one. If the server accepts, a 60-second countdown runs on the button. Committing
 * sends the phone and SMS code for verification. On success, it logs in with the third-party data
 * from the launching intent, saves the returned user and opens the main screen as a fresh task.
 */
package com.bm.yl.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.ThirdModel;
import com.bm.yl.model.User;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.utils.CodeUtil;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.TimeCount;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class BaningPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolBar;
    private EditText registerPhone;
    private EditText registerCode;
    private Button btnCode;
    private Button btnCommit;
    private TimeCount count;
    /**
     * Holds the SMS code read at login time. Captcha matching uses imgCode and strImgCode instead.
     */
    private String code;
    private Context context;
    /**
     * Re-read from the phone field at each step, so the value sent always matches what is typed at
     * that moment.
     */
    private String phone = "";
    private UserPreference userPreference;
    private HashMap<String, String> map;
    private ImageView img_code;
    private EditText et_imgCode;
    /**
     * The code behind the captcha image currently shown; it is replaced every time the image is
     * regenerated.
     */
    String imgCode = "";
    private String strImgCode ="";
    /**
     * Comes from the "third" extra of the launching intent. bindingPhone reads its fields
     * directly, so the intent must carry one.
     */
    ThirdModel thirdModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSupportActionBar(toolBar);
        // Kept as a field so the network callbacks and helpers can pass this activity as their
        // context.
        context = this;
        back(toolBar);
        userPreference = UserPreference.getUserPreference(this);
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_baning_phone;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerCode = (EditText) findViewById(R.id.register_code);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        img_code = ((ImageView) findViewById(R.id.img_code));
        et_imgCode = ((EditText) findViewById(R.id.et_imgCode));

        btnCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        img_code.setOnClickListener(this);

        // The bitmap and its code are taken together from CodeUtil, so the image the user sees and
        // imgCode stay in step. They are then sent to the server so it can check the same code
        // later.
        img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
        imgCode = CodeUtil.getInstance().getCode();
        initSendImgCode();
    }

    /**
     * Sends the captcha code, combined with the device id, to the server. Success is ignored and
     * only failures show a toast.
     */
    private void initSendImgCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("graphical",
                MyConstant.getJsonImgCodeDes(imgCode, Util.getDeviceId(this)));
        UserManager.getInstance().putMapGraphicalTemp(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
            }
            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    private void initData() {
        thirdModel = (ThirdModel) getIntent().getSerializableExtra("third");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                checkUnionCode();
                break;
            case R.id.img_code:
                // Tapping the image swaps in a new captcha and registers it, so any code typed for
                // the old image no longer matches.
                img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
                imgCode = CodeUtil.getInstance().getCode();
                initSendImgCode();
                break;
            case R.id.btn_code:
                phone = registerPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    App.toastShort("请输入手机号！");
                } else if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("请输入正确的手机号！");
                } else {
                    strImgCode = et_imgCode.getText().toString();
                    if (strImgCode.length()==0){
                        App.toastShort("请输入图形验证码！");

                    }else if(!imgCode.toLowerCase().equals(strImgCode.toLowerCase())){
                        App.toastShort("图形验证码不正确！");

                    }else {
                        map = new HashMap<>();
                        String json = MyConstant.getJsonDes(phone,
                                strImgCode, Util.getDeviceId(this));
                        map.put("memberMobile", json);
                        // The "union" type marks this SMS request as being for phone binding
                        // rather than another flow.
                        map.put("type", "union");
                        UserManager.getInstance().sendGraphicalCode(context, map, new ServiceCallback<StringResult>() {
                            @Override
                            public void done(int what, StringResult obj) {
                                // The countdown only starts when the server reports success.
                                // TimeCount gets a 60,000 ms total with 1,000 ms ticks on btnCode,
                                // and the server message is shown either way.
                                if (obj.status == BaseResult.STATUS_SUCCESS) {
                                    count = new TimeCount(60 * 1000, 1000,
                                            btnCode, BaningPhoneActivity.this);
                                    count.start();
                                }
                                App.toastShort(obj.msg);
                            }

                            @Override
                            public void error(String msg) {
                                App.toastShort(msg);
                            }
                        });
                    }
                }
                break;
            case R.id.tv_agree://注册协议
                Bundle bundle = new Bundle();
                bundle.putInt("article_type", MyConstant.TYPE_REGISTER_AGREEMENT);
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Verifies the phone and trimmed SMS code with the server. The done callback goes straight on
     * to bindingPhone, which checks the fields again before logging in.
     */
    private void checkUnionCode() {
        HashMap<String, String> map= new HashMap<>();
        phone = registerPhone.getText().toString();
        map.put("mobilePhone",phone);
        map.put("smsCode", registerCode.getText().toString().trim());
        UserManager.getInstance().getCheckUnionCode(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                bindingPhone();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toast(msg);
            }
        });
    }

    private void bindingPhone() {
        phone = registerPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            App.toastShort("请输入手机号！");
        } else if (!Helpers.isMobileExact(phone)) {
            App.toastShort("请输入正确的手机号！");
        } else {
            code = registerCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                App.toastShort("请输入验证码");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("devNum", Util.getDeviceId(this));
                map.put("client", "android");
                // The third-party identity, profile and password come from thirdModel, while the
                // typed phone becomes the username.
                map.put("type", thirdModel.type);
                map.put("openId", thirdModel.openId);
                map.put("nickName",thirdModel.nickName);
                map.put("memberAvatar", thirdModel.memebrAvatar);

                map.put("username", phone);
                map.put("password", thirdModel.password);
                map.put("registrationId", thirdModel.registrationId);
                showProgressDialog();
                UserManager.getInstance().login(this, map, new ServiceCallback<CommonResult<User>>() {

                    @Override
                    public void done(int what, CommonResult<User> obj) {
                        // This screen is finished first. The user id, name, avatar and
                        // registration id are then saved, and youke is set to "0" before save()
                        // stores them.
                        BaningPhoneActivity.this.finish();
                        StatService.onEvent(BaningPhoneActivity.this, "login", "loginEvent");
                        userPreference.setUserId(obj.data.getMemberId());
                        userPreference.setUserName(obj.data.getMemberName());
                        userPreference.setUserAvatar(obj.data.getMemberAvatar());
                        userPreference.setRegistrationid(thirdModel.registrationId);
                        userPreference.setYouke("0");
                        userPreference.save();
                        Intent intent = new Intent(BaningPhoneActivity.this,
                                MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the login screens below, so Back from
                        // the main screen cannot return to them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        hideProgressDialog();
                    }


                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // count exists only after a successful SMS request. Cancelling it stops the timer from
        // updating the button after this screen is gone.
        if (count != null) {
            count.cancel();
        }
    }
}
