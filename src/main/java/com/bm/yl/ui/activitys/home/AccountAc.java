/*
 * Shows and changes whether the member's WeChat, Sina and QQ accounts are linked. onResume copies
 * the bind flags from the cached Member into fields and labels. A click either starts UMShareAPI
 * authorization for a platform flagged "0", or asks to unlink the platform. Authorization results
 * reach umAuthListener, which for QQ and WeChat first fetches the platform profile through
 * getUserInfo. bindAccount posts the change, refreshes the cached Member through userInfo and
 * closes the screen. The type codes sent are 3 for QQ, 4 for Sina and 5 for WeChat.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.Member;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class AccountAc extends BaseActivity implements View.OnClickListener {
    private Toolbar toolBar;
    private TextView tv_wx_a, tv_sina_a, tv_qq_a;
    private LinearLayout ll_wx, ll_sina, ll_qq;
    /**
     * Hold the Member's bind flags once onResume has copied them. In onClick, any value other than
     * "0" takes the unlink path.
     */
    String isBandqq = "", isBandwx = "", isBandwb = "";
    /**
     * 微信
     */
    public static IWXAPI WXapi;
    private UMShareAPI mShareAPI = null;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setSupportActionBar(toolBar);
        mShareAPI = UMShareAPI.get(this);
        back(toolBar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_account;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tv_wx_a = (TextView) findViewById(R.id.tv_wx_a);
        tv_sina_a = (TextView) findViewById(R.id.tv_sina_a);
        tv_qq_a = (TextView) findViewById(R.id.tv_qq_a);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_wx.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Member member = App.getInstance().getMember();
        // Runs on every resume, so the labels follow the cached Member. The code shown only ever
        // sets a label to the linked text and never resets it.
        if (member != null) {
            isBandwx = member.bandWx;
            isBandqq = member.bandQq;
            isBandwb = member.bandWb;
            if (member.bandWx.equals("1")) {
                tv_wx_a.setText("已绑定");
            }
            if (isBandqq.equals("1")) {
                tv_qq_a.setText("已绑定");
            }
            if (isBandwb.equals("1")) {
                tv_sina_a.setText("已绑定");
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_wx:
                // "0" means not linked, so authorization starts. Any other value asks to unlink
                // with WeChat's code 5.
                if (isBandwx.equals("0")) {
                    showProgressDialog();
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(this, platform, umAuthListener);
                } else {

                    quit("5");
                }

                break;
            case R.id.ll_sina:
                if (isBandwb.equals("0")) {
                    showProgressDialog();
                    SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(this, platform, umAuthListener);
                    mShareAPI.getPlatformInfo(this, platform, umAuthListener);
                } else {
                    quit("4");
                }
                break;
            case R.id.ll_qq:
                if (isBandqq.equals("0")) {
                    showProgressDialog();
                    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(this, platform, umAuthListener);
                } else {

                    quit("3");

                }

                break;
        }
    }

    /**
     * Asks for confirmation before unbinding. type is the platform type code sent as "type".
     */
    private void quit(final String type) {
        // Unlinks only when the user confirms. It then calls bindAccount with an empty openId, so
        // the request carries the type but no relevance value.
        BaseDialog.getDialog(this, "提示", "确定要解除绑定吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bindAccount("2", type, "");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The dialog is closed and reopened so that a progress dialog stays visible while
            // getUserInfo fetches the profile.
            if (platform == SHARE_MEDIA.QQ) {
                hideProgressDialog();
                showProgressDialog();
                getUserInfo(platform);

            } else if (platform == SHARE_MEDIA.SINA && action == UMAuthListener.ACTION_AUTHORIZE) {
                // Sina binds straight from the authorization uid, once: the profile's answer to
                // the click adds nothing. QQ and WeChat wait for the profile callback in getUserInfo.
                hideProgressDialog();
                if (data != null) {
                    bindAccount("1", "4", data.get("uid"));
                }


            } else if (platform == SHARE_MEDIA.WEIXIN) {
                hideProgressDialog();
                showProgressDialog();
                getUserInfo(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideProgressDialog();
            App.toastShort("授权失败，请重新登录");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgressDialog();
            App.toastShort("登录取消");
        }
    };

    /**
     * Builds the request from memberId, type and relevance = openId. memberId is left out when no
     * Member is cached.
     */
    private void bindAccount(String isBand, final String type, String openId) {
        HashMap<String, String> map = new HashMap<>();
        if (App.getInstance().getMember() != null) {
            map.put("memberId", "" + App.getInstance().getMember().getMemberId());
        }
        map.put("type", type);
        map.put("relevance", openId);
        showProgressDialog();
        UserManager.getInstance().setUpdateInfo(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toast("操作成功");
                // Refreshes the cached Member so that the next time this screen opens, its labels
                // show the change. Then the screen closes.
                userInfo();
                finish();
            }

            @Override
            public void error(String msg) {
                // On failure the screen stays open and the message is shown, so the user can try
                // again.
                hideProgressDialog();
                App.toast(msg);
            }
        });
    }

    /**
     * 用户信息
     */
    private void userInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (App.getInstance().getMember() != null) {
            map.put("memberId", "" + App.getInstance().getMember().getMemberId());
        }
        UserManager.getInstance().userCenter(context, map, new ServiceCallback<CommonResult<Member>>() {
            @Override
            public void done(int what, CommonResult<Member> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    App.getInstance().setMember(obj.data);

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

    /**
     * 获取授权平台的用户信息
     */
    private void getUserInfo(final SHARE_MEDIA platform) {
        // Each platform maps to a type code and to the profile key sent as relevance: QQ's openid
        // goes with 3 and WeChat's unionid with 5. A null map binds nothing and leaves the dialog
        // closed.
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                hideProgressDialog();
                if (share_media == SHARE_MEDIA.QQ) {
                    if (map != null) {

                        bindAccount("1", "3", map.get("openid"));
                    }
                } else if (share_media == SHARE_MEDIA.SINA) {
                    if (map != null) {

                        bindAccount("1", "4", map.get("openid"));
                    }

                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    if (map != null) {

                        bindAccount("1", "5", map.get("unionid"));
                    }

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "get fail" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
