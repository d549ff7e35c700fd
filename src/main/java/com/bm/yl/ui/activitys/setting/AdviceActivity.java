/*
 * Lets the user type feedback and send it to the server with the stored user id, closing the
 * screen once the request returns. initViews binds the toolbar, text box, clear icon and submit
 * button, and onCreate then wires them up. The submit handler rejects empty text, shows a progress
 * dialog and sends two fields through UserManager. The dialog is hidden in both the done and error
 * callbacks.
 */
package com.bm.yl.ui.activitys.setting;

import android.content.Context;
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
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

public class AdviceActivity extends BaseActivity {

    private Toolbar toolBar;
    private EditText etAdvice;
    private ImageView ivClear;
    private Button btnCommit;
    private Context context;
    /**
     * Read again from UserPreference on each submit, so the value taken in onCreate is only a
     * starting copy.
     */
    private String memberId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is only assigned in initViews, so this call needs initViews to have run during
        // super.onCreate.
        setSupportActionBar(toolBar);
        back(toolBar);

        context = this;
        memberId = UserPreference.getUserPreference(this).getUserId();

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String advice = etAdvice.getText().toString();
                // Only an empty string is rejected; text made only of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(advice)) {
                    App.toastShort("请填写反馈内容");
                } else {
                    showProgressDialog();
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Read again here, so the id sent is the one in preferences at the moment of
                    // the tap, even if it changed after onCreate.
                    memberId = UserPreference.getUserPreference(context).getUserId();
                    map.put("memberId", memberId);
                    map.put("feedbackContent", advice);
                    UserManager.getInstance().feedBack(AdviceActivity.this, map, new ServiceCallback<BaseResult>() {

                        @Override
                        public void done(int what, BaseResult obj) {
                            hideProgressDialog();
                            StatService.onEvent(AdviceActivity.this, "feedback", "feedbackEvent");
                            App.toastShort("提交成功，感谢您的宝贵意见");
                            finish();
                        }

                        @Override
                        public void error(String msg) {
                            // On failure the typed text stays in the box, so the user can press
                            // submit again without retyping.
                            hideProgressDialog();
                            App.toastShort(msg);
                        }
                    });
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text box; it sends no request and does not reset memberId.
                etAdvice.setText("");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_advice;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        etAdvice = (EditText) findViewById(R.id.et_advice);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }
}
