/*
 * Drives a password-reset screen in three stages: a locally generated image captcha is shown and
 * registered with the server, a correct captcha plus phone number unlocks an SMS code request, and
 * the SMS code plus a new password are submitted to reset the account. Every click goes through
 * onClick, which checks fields in order and returns with a toast at the first failure. The captcha
 * text in imgCode must be replaced together with the image and registered again, as the image
 * click does. A successful SMS request starts a countdown on btnCode that onDestroy cancels, and a
 * successful reset closes the screen.
 */
package com.bm.yl.ui.activitys.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.utils.CodeUtil;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.TimeCount;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private EditText forgetPhone;
    private EditText forgetCode;
    private Button btnCode;
    private EditText forgetPassword;
    private EditText forgetPasswordEnsure;
    private Button btnCommit;
    private ImageView img_code;
    private EditText et_imgCode;
    private Context context;

    /**
     * Created only after the server accepts an SMS request, so it stays null until then and
     * onDestroy has to check it.
     */
    private TimeCount count;
    /**
     * Hold the last values read from the inputs; each click reads them again before using them.
     */
    private String phone = "";
    private String strImgCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is only assigned in initViews, so initViews must have run before these calls or
        // the action bar gets null.
        setSupportActionBar(toolBar);
        context = ForgetPasswordActivity.this;
        back(toolBar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_forget_password;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        forgetPhone = (EditText) findViewById(R.id.forget_phone);
        forgetCode = (EditText) findViewById(R.id.forget_code);
        btnCode = (Button) findViewById(R.id.btn_code);
        forgetPassword = (EditText) findViewById(R.id.forget_password);
        forgetPasswordEnsure = (EditText) findViewById(R.id.forget_password_ensure);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        img_code = (ImageView) findViewById(R.id.img_code);
        et_imgCode = (EditText) findViewById(R.id.et_imgCode);
        btnCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        img_code.setOnClickListener(this);
        // Image and code come from the same CodeUtil instance one after the other, so imgCode is
        // the text that was drawn; the pair is then registered so the server can tie it to this
        // device.
        img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
        imgCode = CodeUtil.getInstance().getCode();

        initSendImgCode();
    }

    // Registers the current image captcha with the server for this device
    private void initSendImgCode() {
        HashMap<String, String> map = new HashMap<>();
        // The captcha is packed with the device id into a single value; a success reply is ignored
        // and only failures reach the user.
        map.put("graphical", MyConstant.getJsonImgCodeDes(imgCode, Util.getDeviceId(this)));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code://获取验证码
                phone = forgetPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    App.toastShort("请输入手机号！");
                    return;
                }
                if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("请输入正确的手机号！");
                    return;
                }

                strImgCode = et_imgCode.getText().toString();
                if (strImgCode.length() == 0) {
                    App.toastShort("请输入图形验证码！");
                    return;
                }
                // Case is ignored on both sides, so typing ab3X for a code of aB3x passes.
                if (!imgCode.toLowerCase().equals(strImgCode.toLowerCase())) {
                    App.toastShort("图形验证码不正确！");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // Phone, typed captcha and device id are packed into one value under memberMobile,
                // and type marks the code as being for password recovery.
                String json = MyConstant.getJsonDes(phone, strImgCode, Util.getDeviceId(this));
                map.put("memberMobile", json);
                map.put("type", "getBackPassword");
                UserManager.getInstance().sendGraphicalCode(this, map, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int what, StringResult obj) {
                        App.toastShort(obj.msg);
                        if (obj.status == BaseResult.STATUS_SUCCESS) {
                            // Counts down 60 000 ms in 1 000 ms ticks on btnCode; it starts only
                            // on STATUS_SUCCESS, so a rejected request starts no countdown.
                            count = new TimeCount(60 * 1000, 1000, btnCode, ForgetPasswordActivity.this);
                            count.start();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        App.toastShort(msg);
                    }
                });
                break;
            case R.id.img_code:
                // A click on the image draws a new captcha, and code, image and server
                // registration are all refreshed so the local check at the SMS step and the
                // registered value stay in step.
                img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
                imgCode = CodeUtil.getInstance().getCode();
                initSendImgCode();
                break;
            case R.id.btn_commit:
                phone = forgetPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    App.toastShort("请输入手机号！");
                    return;
                }
                if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("请输入正确的手机号！");
                    return;
                }
                String code = forgetCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    App.toastShort("请输入验证码");
                    return;
                }
                String pass = forgetPassword.getText().toString();
                // Both entries must be 6 to 16 characters: a 5-character password is rejected, a
                // 16-character one passes, and equality is compared only after both lengths pass.
                if (TextUtils.isEmpty(pass) || pass.length() < 6 || pass.length() > 16) {
                    App.toastShort("密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                String passEnsure = forgetPasswordEnsure.getText().toString();
                if (TextUtils.isEmpty(passEnsure) || passEnsure.length() < 6 || passEnsure.length() > 16) {
                    App.toastShort("确认密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                if (!pass.equals(passEnsure)) {
                    App.toastShort("两次密码输入不一致");
                    return;
                }
                // Both findPass callbacks hide the dialog, so it is cleared whether the reset
                // succeeds, is refused or fails.
                showProgressDialog();
                HashMap<String, String> confirmMap = new HashMap<>();
                confirmMap.put("memberMobile", phone);
                confirmMap.put("authCode", code);
                confirmMap.put("newPassword", pass);
                confirmMap.put("confirmPassword", passEnsure);
                UserManager.getInstance().findPass(this, confirmMap, new ServiceCallback<BaseResult>() {
                    @Override
                    public void done(int what, BaseResult obj) {
                        hideProgressDialog();
                        App.toastShort(obj.msg);
                        if (obj.status == BaseResult.STATUS_SUCCESS) {
                            // Only a successful reset closes the screen; otherwise the fields stay
                            // filled for another attempt.
                            finish();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toastShort(msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running on btnCode once the screen is gone.
        if (count != null) {
            count.cancel();
        }
    }

    /**
     * Text of the captcha currently shown, set in initViews and on each image click and compared
     * before any SMS request.
     */
    String imgCode = "";
}
