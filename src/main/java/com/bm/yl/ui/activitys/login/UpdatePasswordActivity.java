/*
 * Changes the signed-in member's password: the current, new and confirmation fields are checked on
 * the device, then the stored member id and both passwords are sent to the server, and the screen
 * closes on success.
 */
package com.bm.yl.ui.activitys.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity {
    private Toolbar toolBar;
    private TextView tvType;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button btnEnsure;
    /**
     * Read once in onCreate; it supplies the member id sent with the request.
     */
    private UserPreference userPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar and btnEnsure are set only in initViews, so the views must be bound when
        // super.onCreate returns.
        setSupportActionBar(toolBar);
        back(toolBar);
        userPreference = UserPreference.getUserPreference(this);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = oldPassword.getText().toString();
                // The current password is only checked for being empty; the new and confirmation
                // passwords must be 6 to 16 characters inclusive.
                if (TextUtils.isEmpty(oldPass)) {
                    App.toastShort("当前密码不能为空");
                    return;
                }
                String newPass = newPassword.getText().toString();
                if (TextUtils.isEmpty(newPass) || newPass.length() < 6 || newPass.length() > 16) {
                    App.toastShort("密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                String confirmPass = confirmPassword.getText().toString();
                if (TextUtils.isEmpty(confirmPass) || confirmPass.length() < 6 || confirmPass.length
                        () > 16) {
                    App.toastShort("确认密码输入不符合规范，请输入6-16位密码");
                    return;
                }
                // Equality is checked only after both fields pass the length rule, so a mismatch
                // message never hides a length problem.
                if (!confirmPass.equals(newPass)) {
                    App.toastShort("两次密码输入不一致");
                    return;
                }
                // The progress dialog shown here is hidden in both callbacks.
                showProgressDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("memberId", userPreference.getUserId());
                map.put("oldPassword", oldPass);
                map.put("newPassword", newPass);
                UserManager.getInstance().updatePass(UpdatePasswordActivity.this, map, new
                        ServiceCallback<BaseResult>() {
                            @Override
                            public void done(int what, BaseResult obj) {
                                // Any successful reply shows a fixed success message and closes
                                // the screen without reading the reply.
                                hideProgressDialog();
                                App.toastShort("修改成功");
                                finish();
                            }

                            @Override
                            public void error(String msg) {
                                hideProgressDialog();
                                App.toastShort(msg);
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_update_password;
    }

    @Override
    protected void initViews() {
        // Binds the views that onCreate then wires; tvType is bound but not used elsewhere in this
        // class.
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvType = (TextView) findViewById(R.id.tv_type);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        btnEnsure = (Button) findViewById(R.id.btn_ensure);
    }
}
