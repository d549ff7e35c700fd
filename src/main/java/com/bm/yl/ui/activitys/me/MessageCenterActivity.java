/*
 * Lists the current member's messages: onCreate sends a single request with the stored user id
 * and, on success, attaches a MessageCenterAdapter built from the returned data. Failures show a
 * toast and leave the list without an adapter. The list is loaded only when the screen is created,
 * not again when it resumes.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Message;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.MessageCenterAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.HashMap;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    private Toolbar toolBar;
    private RecyclerView rvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // The dialog is hidden on both the done path and the error path.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPreference.getUserPreference(this).getUserId());
        UserManager.getInstance().messageList(this, map, new ServiceCallback<CommonListResult<Message>>() {
            @Override
            public void done(int what, CommonListResult<Message> obj) {
                hideProgressDialog();
                // A non-success status shows the server message instead of any rows.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    MessageCenterAdapter centerAdapter = new MessageCenterAdapter(MessageCenterActivity.this, obj.data);
                    rvMessage.setAdapter(centerAdapter);
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_message_center;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        // Rows stack vertically; fixed size tells the RecyclerView its own size does not depend on
        // its contents.
        rvMessage.setHasFixedSize(true);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
    }
}
