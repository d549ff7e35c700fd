/*
 * Runs new-account sign-up on one screen. A graphic code is drawn on the device and reported to
 * the server. The user's typed copy of that code is compared case-insensitively before a
 * verification code is requested for the phone number. On commit, the fields are checked in order,
 * and phone, code, pass and invite are kept in fields that the later dialog callbacks read. With
 * no invite a confirmation dialog leads to register; with an invite, the server checks it first
 * and its success dialog leads to the same register call. A successful register stores the
 * returned member and restarts the app at MainActivity.
 */
package com.bm.yl.ui.activitys.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button btnCode, btnCommit;
    private EditText registerPhone, registerCode, registerPassword, et_invite, registerPasswordEnsure;
    private CheckBox cbAgree;
    private TextView tvAgree;
    private Toolbar toolBar;
    private EditText et_imgCode;

    /**
     * Countdown on btnCode, created only when a phone-code request succeeds; it stays null until
     * then, which onDestroy checks.
     */
    private TimeCount count;

    private String invite;

    /**
     * Request parameters shared by the phone-code request and both register paths; each path
     * replaces it with a new map before filling it.
     */
    private HashMap<String, String> map;
    /**
     * pass and code are captured by the commit click and read later inside the dialog callbacks,
     * so they hold the values from the last commit attempt.
     */
    private String pass;
    private String code;
    private Context context;
    /**
     * Text of the graphic code currently shown; the typed value is compared against it before a
     * phone code is requested.
     */
    String imgCode = "";
    private ImageView img_code;
    /**
     * Overwritten by both the commit click and the code-request click.
     */
    private String phone = "";
    private String strImgCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is only assigned in initViews, so the views must already be bound by the time
        // super.onCreate returns.
        setSupportActionBar(toolBar);
        back(toolBar);
        context = this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_register;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerCode = (EditText) findViewById(R.id.register_code);
        et_invite = (EditText) findViewById(R.id.et_invite);
        btnCode = (Button) findViewById(R.id.btn_code);
        registerPassword = (EditText) findViewById(R.id.register_password);
        registerPasswordEnsure = (EditText) findViewById(R.id.register_password_ensure);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        img_code = (ImageView) findViewById(R.id.img_code);
        et_imgCode = (EditText) findViewById(R.id.et_imgCode);

        btnCode.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        img_code.setOnClickListener(this);
        // imgCode is read right after the image is set; initSendImgCode then reports that same
        // value.
        img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
        imgCode = CodeUtil.getInstance().getCode();
        initSendImgCode();
    }

    /**
     * 把当前图形验证码提交到服务器
     */
    private void initSendImgCode() {
        HashMap<String, String> map = new HashMap<>();
        // A local map, separate from the field map: the graphic code and device id are combined by
        // MyConstant.getJsonImgCodeDes under the key graphical.
        map.put("graphical",
                MyConstant.getJsonImgCodeDes(imgCode, Util.getDeviceId(this)));
        UserManager.getInstance().putMapGraphicalTemp(context, map, new ServiceCallback<StringResult>() {
            // The reply is ignored on success; a failure is only toasted and nothing else on the
            // screen changes.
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
            case R.id.btn_commit:
                // Checks run in a fixed order, and each failure toasts and returns, so only the
                // first problem is reported; e.g. a 5-character password stops at the length check
                // even when the agreement box is unchecked.
                phone = registerPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    App.toastShort("请输入手机号！");
                    return;
                } else if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("请输入正确的手机号！");
                    return;
                }
                code = registerCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    App.toastShort("请输入验证码");
                    return;
                }
                pass = registerPassword.getText().toString();
                // Length bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail; the
                // confirmation gets the same rule.
                if (TextUtils.isEmpty(pass) || pass.length() < 6 || pass.length() > 16) {
                    App.toastShort("密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                String passEnsure = registerPasswordEnsure.getText().toString();
                if (TextUtils.isEmpty(passEnsure) || passEnsure.length() < 6 || passEnsure.length() > 16) {
                    App.toastShort("确认密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                if (!cbAgree.isChecked()) {
                    App.toastShort("请同意注册协议");
                    return;
                }
                // Equality is checked only after both fields pass the length rule and the
                // agreement box is ticked.
                if (!pass.equals(passEnsure)) {
                    App.toastShort("两次密码输入不一致");
                    return;
                }
                // An empty invite opens a dialog asking to confirm skipping it, whose confirm
                // button registers with inviteCode empty; a non-empty invite is checked with the
                // server first.
                invite = et_invite.getText().toString();
                if (TextUtils.isEmpty(invite)) {
                    InviteDialog();
                } else {
                    GetInviteCode(invite);
                }
                break;
            case R.id.img_code:
                // Tapping the image redraws it, updates imgCode and reports the new code, the same
                // three steps as initViews.
                img_code.setImageBitmap(CodeUtil.getInstance().getBitmap());
                imgCode = CodeUtil.getInstance().getCode();
                initSendImgCode();
                break;
            case R.id.btn_code:
                phone = registerPhone.getText().toString();
                // An empty phone only toasts and falls through to break, with the same effect as
                // the returns in the other branches.
                if (TextUtils.isEmpty(phone)) {
                    App.toastShort("请输入手机号！");
                } else if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("请输入正确的手机号！");
                    return;
                } else {
                    strImgCode = et_imgCode.getText().toString();
                    if (strImgCode.length() == 0) {
                        App.toastShort("请输入图形验证码！");
                        return;
                    }

                    // Case is ignored, so a typed abcd matches a shown AbCd.
                    if (!imgCode.toLowerCase().equals(strImgCode.toLowerCase())) {
                        App.toastShort("图形验证码不正确！");
                        return;
                    }

                    map = new HashMap<>();
                    // The phone, the typed graphic code and the device id are packed into one
                    // value by MyConstant.getJsonDes, sent under memberMobile.
                    String json = MyConstant.getJsonDes(phone, strImgCode, Util.getDeviceId(this));
                    map.put("memberMobile", json);
                    map.put("type", "register");
                    UserManager.getInstance().sendGraphicalCode(this, map, new ServiceCallback<StringResult>() {
                        @Override
                        public void done(int what, StringResult obj) {
                            // The countdown of 60000 ms with 1000 ms ticks starts only when the
                            // request succeeds; each success replaces the previous TimeCount
                            // reference.
                            count = new TimeCount(60000, 1000, btnCode, RegisterActivity.this);
                            count.start();
                            App.toastShort(obj.msg);
                        }

                        @Override
                        public void error(String msg) {
                            App.toastShort(msg);
                        }
                    });
                }
                break;
            case R.id.tv_agree:
                Bundle bundle = new Bundle();
                // The agreement text is shown by WebViewActivity, chosen by the article_type
                // value.
                bundle.putInt("article_type", MyConstant.TYPE_REGISTER_AGREEMENT);
                openActivity(WebViewActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to register without an invite; confirm sends register with the values captured
     * at commit, and cancel only closes the dialog so an invite can still be entered.
     */
    private void InviteDialog() {
        BaseDialog.getDialog(this, "提示", "如果输入推荐人信息,您将领取更多福利，请问您确定放弃输入吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog();
                map = new HashMap<>();
                map.put("memberMobile", phone);
                map.put("devNum", Util.getDeviceId(RegisterActivity.this));
                map.put("authCode", code);
                map.put("password", pass);
                map.put("inviteCode", invite);
                UserManager.getInstance().register(RegisterActivity.this, map, new ServiceCallback<CommonResult<User>>() {
                    @Override
                    public void done(int what, CommonResult<User> obj) {
                        // The progress dialog is hidden on both outcomes; the server message is
                        // toasted even on success, and only a non-null data counts as a completed
                        // registration.
                        hideProgressDialog();
                        App.toastShort(obj.msg);
                        if (obj.data != null) {
                            StatService.onEvent(RegisterActivity.this, "registered", "registeredEvent");

                            // The returned member's id, name and avatar are written and saved
                            // before MainActivity is started.
                            UserPreference userPreference = UserPreference.getUserPreference(RegisterActivity.this);
                            userPreference.setUserId(obj.data.getMemberId());
                            userPreference.setUserName(obj.data.getMemberName());
                            userPreference.setUserAvatar(obj.data.getMemberAvatar());
                            userPreference.save();
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so Back from
                            // MainActivity cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toastShort(msg);
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Any successful reply opens the confirmation dialog and any error opens the invalid-invite
     * dialog; the reply body is not inspected.
     */
    private void GetInviteCode(String invitecode) {
        showProgressDialog();
        HashMap<String, String> confirmMap = new HashMap<>();
        confirmMap.put("inviteCode", invitecode);
        UserManager.getInstance().GetInvteCode(this, confirmMap, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                InviteDialogSuccess();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                InviteDialogErroe();
            }
        });
    }

    private void InviteDialogSuccess() {
        // Sends the same register request as InviteDialog, but is reached only after the invite
        // check succeeds, and names the invite in its message.
        BaseDialog.getDialog(this, "提示", "推荐人" + invite + "和您都将会领取福利，请问您确认加入吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog();
                map = new HashMap<>();
                map.put("memberMobile", phone);
                map.put("devNum", Util.getDeviceId(RegisterActivity.this));
                map.put("authCode", code);
                map.put("password", pass);
                map.put("inviteCode", invite);
                UserManager.getInstance().register(RegisterActivity.this, map, new ServiceCallback<CommonResult<User>>() {
                    @Override
                    public void done(int what, CommonResult<User> obj) {
                        hideProgressDialog();
                        App.toastShort(obj.msg);
                        if (obj.data != null) {
                            StatService.onEvent(RegisterActivity.this, "registered", "registeredEvent");

                            UserPreference userPreference = UserPreference.getUserPreference(RegisterActivity.this);
                            userPreference.setUserId(obj.data.getMemberId());
                            userPreference.setUserName(obj.data.getMemberName());
                            userPreference.setUserAvatar(obj.data.getMemberAvatar());
                            userPreference.save();
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toastShort(msg);
                    }
                });
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Offers only a close button and leaves the form untouched, so the invite can be corrected and
     * committed again.
     */
    private void InviteDialogErroe() {
        BaseDialog.getDialog(this, "提示", "您输入推荐人信息有误,请确认之后再输入，谢谢", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the activity is destroyed; count is null when no phone code was
        // ever requested.
        if (count != null) {
            count.cancel();
        }
    }
}
