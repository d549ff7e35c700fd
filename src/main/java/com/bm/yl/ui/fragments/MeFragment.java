/*
 * Shows the signed-in member's profile page: avatar, nickname, points, level diamonds and
 * order-status badges, with entries that open the order, address, coupon, collection, footprint,
 * share, identity, after-sales and settings screens. When the activity is created, the fragment
 * reads the member id from the user preference, asks the server for the member record and
 * registers for photos from the capture activity. Each resume refreshes the badge counts with the
 * same request map that the member request filled. A tapped avatar offers camera or album. The
 * chosen photo is uploaded, and a nickname typed into a dialog is sent and then cached locally.
 */
package com.bm.yl.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseCaptureActivity;
import com.bm.yl.base.BaseCaptureFragment;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.Member;
import com.bm.yl.model.WaitCount;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.SettingActivity;
import com.bm.yl.ui.activitys.me.AfterSalesActivity;
import com.bm.yl.ui.activitys.me.MyAddressActivity;
import com.bm.yl.ui.activitys.me.MyCollectionActivity;
import com.bm.yl.ui.activitys.me.MyCouponsActivity;
import com.bm.yl.ui.activitys.me.MyFootmarkActivity;
import com.bm.yl.ui.activitys.me.MyIdentityAc;
import com.bm.yl.ui.activitys.me.MyOrdersActivity;
import com.bm.yl.ui.activitys.me.ShareCouponActivity;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.HexagonImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

/**
 * A single click handler serves both the page rows and the buttons of the photo dialog built in
 * select(), and dispatches on the view id.
 */
public class MeFragment extends BaseCaptureFragment implements View.OnClickListener {
    private ImageView ivSetting;
    private ImageView ivBianji;  //编辑
    private HexagonImageView ivTouxiang;//头像

    private TextView tvNick;  //用户昵称
    private TextView tvPoints;//积分
    private LinearLayout llLevel;//会员等级
    private RelativeLayout rlAllOrder;//全部订单

    private RelativeLayout rlFukuan;//待付款
    private TextView tvFukuanCount;
    private RelativeLayout rlFahuo;//待发货
    private TextView tvFahuoCount;
    private RelativeLayout rlShouhuo;//待收货
    private TextView tvShouhuoCount;
    private RelativeLayout rlPingjia;//待评价
    private TextView tvPingjiaCount;

    private RelativeLayout rlSales;//售后
    private TextView tvSalesCount;

    private RelativeLayout rlAddress;//收货地址
    private RelativeLayout rlCollection;//我的收藏
    private RelativeLayout rlYouhui;//我的优惠券
    private RelativeLayout rlFootmark;//我的足迹
    private RelativeLayout rlshare;//赚钱分享
    private RelativeLayout rl_zhanshu;
    /**
     * Holds the most recently built photo chooser, so that its own buttons can dismiss it from
     * onClick.
     */
    private Dialog selectPhotoDialog;
    /**
     * Set only from a successful member request; before that it is null.
     */
    private Member member;
    /**
     * Transparent background shared by every photo chooser window, so only the sheet's own layout
     * shows.
     */
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Read once in onActivityCreated and sent as "memberId" with every request in this class.
     */
    private String memberId;
    private UserPreference userPreference;
    /**
     * Request parameters shared by the member request and the badge-count request; userInfo puts
     * the member id in, and onResume reuses the map as it stands.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * Runs before the fragment's first onResume, so the shared map already holds the member id
     * when the badge counts are first requested.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userPreference = UserPreference.getUserPreference(getContext());
        memberId = userPreference.getUserId();
        userInfo();
        // takePhoto and pickPhoto only start the capture; the chosen image path comes back through
        // this listener, and an empty path means no photo, so nothing is uploaded.
        captureActivity.setOnPhotoTakedListener(new BaseCaptureActivity.OnPhotoTakedListener() {
            @Override
            public void onPhotoTaked(String path) {
                if (!TextUtils.isEmpty(path)) {
                    uploadMeImage(path);//修改头像
                }
            }
        });
    }

    /**
     * Loads the member record, stores it app-wide and fills the header: avatar, nickname, points
     * and one diamond per level.
     */
    private void userInfo() {
        map.put("memberId", memberId);
        UserManager.getInstance().userCenter(getContext(), map, new ServiceCallback<CommonResult<Member>>() {
            @Override
            public void done(int what, CommonResult<Member> obj) {
                // A reply without data is treated as a failure and only its message is shown; the
                // header keeps whatever it showed before.
                if (obj.data != null) {
                    App.getInstance().setMember(obj.data);//保存会员信息
                    member = obj.data;
                    // 头像可能是完整地址，也可能是需要拼接图片域名的相对路径
                    boolean isUrl = ("" + member.getMemberAvatar()).startsWith("http");
                    // Only a non-null, non-empty avatar value is loaded; otherwise the bundled
                    // default drawable is decoded and shown.
                    if (member.getMemberAvatar() != null && !member.getMemberAvatar().equals(null) && !member.getMemberAvatar().equals("")) {
                        if (isUrl) {
                            ImageLoader.getInstance().displayImage(member.getMemberAvatar(), ivTouxiang, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    // A failed download replaces the image with the default avatar
                                    // instead of leaving a blank hexagon.
                                    ivTouxiang.setImageResource(R.drawable.ico_default);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    ivTouxiang.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        } else {
                            // A relative avatar path such as "a/b.jpg" is appended to the fixed
                            // image host prefix before loading.
                            ImageLoader.getInstance().displayImage("https://m.shop.example/img/" + member.getMemberAvatar(), ivTouxiang, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    ivTouxiang.setImageResource(R.drawable.ico_default);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    ivTouxiang.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }
                    } else {
                        Bitmap thuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_default);
                        ivTouxiang.setImageBitmap(thuBitmap);
                    }
                    tvNick.setText(member.getMemberName());
                    // The member_points string resource is a format pattern, and the points value
                    // fills its placeholder.
                    tvPoints.setText(String.format(getResources().getString(R.string.member_points), member.getMemberPoints()));
                    // Clearing first keeps diamonds from piling up when the header is filled
                    // again.
                    if (llLevel != null && llLevel.getChildCount() > 0) {
                        llLevel.removeAllViews();
                    }
                    // The level is used directly as a count: level 3 gives three diamonds, each
                    // 5dp to the right of the previous one, and level 0 or below adds none.
                    int level = member.getMemberLevel();
                    for (int i = 0; i < level; i++) {
                        ImageView imageView = new ImageView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = Helpers.dpToPx(5, getContext());
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.drawable.zuan);
                        llLevel.addView(imageView);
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

    /**
     * Re-queried on every resume, so the badges reflect orders changed on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().orderUndealCount(getContext(), map, new ServiceCallback<CommonResult<WaitCount>>() {
            @Override
            public void done(int what, CommonResult<WaitCount> obj) {
                if (obj.data != null) {
                    WaitCount data = obj.data;
                    // A badge is shown only for a count above zero. For example, noPayment 2 shows
                    // "2" on the pending-payment row, while 0 hides that badge even though its
                    // text is still set.
                    tvFukuanCount.setVisibility(data.getNoPayment() > 0 ? View.VISIBLE : View.GONE);
                    tvFahuoCount.setVisibility(data.getWaitSend() > 0 ? View.VISIBLE : View.GONE);
                    tvShouhuoCount.setVisibility(data.getWaitGoods() > 0 ? View.VISIBLE : View.GONE);
                    tvPingjiaCount.setVisibility(data.getWaitEvaluate() > 0 ? View.VISIBLE : View.GONE);
                    tvFukuanCount.setText(data.getNoPayment() + "");
                    tvFahuoCount.setText(data.getWaitSend() + "");
                    tvShouhuoCount.setText(data.getWaitGoods() + "");
                    tvPingjiaCount.setText(data.getWaitEvaluate() + "");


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

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_me;
    }

    /**
     * Binds the header and row views from fg_me and routes every clickable one to onClick.
     */
    @Override
    protected void initViews(View view) {
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivBianji = (ImageView) view.findViewById(R.id.iv_bianji);
        ivTouxiang = (HexagonImageView) view.findViewById(R.id.iv_touxiang);

        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        tvPoints = (TextView) view.findViewById(R.id.tv_points);
        llLevel = (LinearLayout) view.findViewById(R.id.ll_level);

        rlAllOrder = (RelativeLayout) view.findViewById(R.id.rl_all_order);

        rlFukuan = (RelativeLayout) view.findViewById(R.id.rl_fukuan);
        tvFukuanCount = (TextView) view.findViewById(R.id.tv_fukuan_count);
        rlFahuo = (RelativeLayout) view.findViewById(R.id.rl_fahuo);
        rl_zhanshu = (RelativeLayout) view.findViewById(R.id.rl_zhanshu);
        tvFahuoCount = (TextView) view.findViewById(R.id.tv_fahuo_count);
        rlShouhuo = (RelativeLayout) view.findViewById(R.id.rl_shouhuo);
        tvShouhuoCount = (TextView) view.findViewById(R.id.tv_shouhuo_count);
        rlPingjia = (RelativeLayout) view.findViewById(R.id.rl_pingjia);
        tvPingjiaCount = (TextView) view.findViewById(R.id.tv_pingjia_count);
        rlSales = (RelativeLayout) view.findViewById(R.id.rl_sales);
        tvSalesCount = (TextView) view.findViewById(R.id.tv_sales_count);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        rlCollection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rlYouhui = (RelativeLayout) view.findViewById(R.id.rl_youhui);
        rlFootmark = (RelativeLayout) view.findViewById(R.id.rl_footmark);
        rlshare = (RelativeLayout) view.findViewById(R.id.rl_share);
        ivTouxiang.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivBianji.setOnClickListener(this);
        rlAllOrder.setOnClickListener(this);
        rlFukuan.setOnClickListener(this);
        rlFahuo.setOnClickListener(this);
        rlShouhuo.setOnClickListener(this);
        rlPingjia.setOnClickListener(this);
        rlYouhui.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlSales.setOnClickListener(this);
        rlFootmark.setOnClickListener(this);
        rlshare.setOnClickListener(this);
        rl_zhanshu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only for the four status rows; the other cases ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_address://收货地址
                activity.openActivity(MyAddressActivity.class);
                break;
            case R.id.rl_youhui://我的优惠券
                activity.openActivity(MyCouponsActivity.class);
                break;
            case R.id.iv_touxiang://头像
                select();
                break;
            case R.id.iv_setting://设置
                activity.openActivity(SettingActivity.class);
                break;
            case R.id.iv_bianji://修改昵称
                // The nickname editor is built in code: 260dp wide with a 10dp top margin, inside
                // a BaseDialog with no title.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helpers.dpToPx(260,
                        getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = Helpers.dpToPx(10, getContext());
                final EditText etNick = new EditText(getContext());
                etNick.setBackgroundResource(R.drawable.edit_name_bg);
                etNick.setHint("请输入昵称");
                // Prefilled with the name currently shown, so the user edits rather than retypes
                // it.
                etNick.setText(tvNick.getText());
                etNick.setSingleLine(true);
                etNick.setLayoutParams(params);
                final BaseDialog nickDialog = new BaseDialog(getContext());
                nickDialog.setDialogContentView(etNick);
                nickDialog.setTitle(null);
                nickDialog.setButton1("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String nickName = etNick.getText().toString();
                        // An empty name or one longer than 15 chars is rejected with a toast. The
                        // dialog is dismissed here only after a name passes, so a 16-character
                        // entry gets the warning and stays in the editor.
                        if (TextUtils.isEmpty(nickName)) {
                            App.toastShort("昵称不能为空！");
                        } else {
                            if (nickName.length() > 15) {
                                App.toastShort("昵称长度最多十五个字符");
                            } else {
                                modifyNickName(nickName);
                                nickDialog.dismiss();
                            }
                        }

                    }
                });
                nickDialog.setButton2("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nickDialog.dismiss();
                    }
                });
                nickDialog.show();
                break;
            case R.id.rl_all_order://全部订单
                activity.openActivity(MyOrdersActivity.class);
                break;
            case R.id.rl_fukuan://待付款
                // type_id selects which status list MyOrdersActivity opens on: 1 pending payment,
                // 2 awaiting shipment, 3 awaiting receipt, 4 awaiting review. The plain "all
                // orders" entry passes no type_id.
                bundle.putInt("type_id", 1);
                activity.openActivity(MyOrdersActivity.class, bundle);
                break;
            case R.id.rl_fahuo://待发货
                bundle.putInt("type_id", 2);
                activity.openActivity(MyOrdersActivity.class, bundle);
                break;
            case R.id.rl_shouhuo://待收货
                bundle.putInt("type_id", 3);
                activity.openActivity(MyOrdersActivity.class, bundle);
                break;
            case R.id.rl_pingjia://待评价
                bundle.putInt("type_id", 4);
                activity.openActivity(MyOrdersActivity.class, bundle);
                break;
            case R.id.rl_sales://售后
                activity.openActivity(AfterSalesActivity.class);
                break;
            case R.id.rl_collection://我的收藏
                activity.openActivity(MyCollectionActivity.class);
                break;
            case R.id.rl_zhanshu:
                activity.openActivity(MyIdentityAc.class);
                break;
            case R.id.rl_footmark://我的足迹
                activity.openActivity(MyFootmarkActivity.class);
                break;
            case R.id.rl_share:
                activity.openActivity(ShareCouponActivity.class);
                break;
            // These three ids belong to the buttons of the photo chooser, which select() wires to
            // this same listener; each one closes the chooser first if it exists.
            case R.id.takePhoto:
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                takePhoto();
                break;
            case R.id.btnSelectFromAlbum:
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                pickPhoto();
                break;
            case R.id.cancleSelected:
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                break;

        }
    }

    /**
     * Builds a new photo chooser on every avatar tap and keeps it in selectPhotoDialog. The
     * chooser is a bottom-anchored, full-width, titleless dialog with a slide animation, and a
     * touch outside it dismisses it.
     */
    private void select() {
        View view = View.inflate(getActivity(), R.layout.select_photo_container, null);
        Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
        Button btnSelectFromAlbum = (Button) view.findViewById(R.id.btnSelectFromAlbum);
        Button cancleSelected = (Button) view.findViewById(R.id.cancleSelected);
        takePhoto.setOnClickListener(this);
        btnSelectFromAlbum.setOnClickListener(this);
        cancleSelected.setOnClickListener(this);
        selectPhotoDialog = new Dialog(getActivity());
        selectPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectPhotoDialog.setContentView(view);
        Window dialogWindow = selectPhotoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.view_animation);
        dialogWindow.setBackgroundDrawable(dw);
        selectPhotoDialog.setCanceledOnTouchOutside(true);
        selectPhotoDialog.show();
    }

    /**
     * 上传头像
     */
    private void uploadMeImage(String path) {
        // The progress dialog is hidden in both done and error, so every request that starts it
        // also ends it.
        showProgressDialog();
        // The multipart request carries just this one file.
        File[] files = new File[]{new File(path)};
        // A local map shadows the shared field, so the upload does not add to the parameters that
        // onResume reuses.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        UserManager.getInstance().meImage(getContext(), map, files, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                // A reply without a path keeps the avatar there was.
                if (obj.data == null) {
                    return;
                }
                // The server returns a relative path. That path is saved to the preference as it
                // stands, and the host prefix is added only for display.
                userPreference.setUserAvatar(obj.data);
                userPreference.save();
                ImageLoader.getInstance().displayImage("https://m.shop.example/img/" + obj.data, ivTouxiang, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    // A failed download leaves the previous image in place even though the new
                    // path is already saved.
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        ivTouxiang.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });


    }

    /**
     * 修改昵称
     */
    private void modifyNickName(final String nickName) {
        // Sends the validated nickname as "memberName" along with the member id.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("memberName", "" + nickName);
        UserManager.getInstance().modify(getContext(), map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                tvNick.setText(nickName);
                userPreference.setUserName(nickName);
                userPreference.save();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
