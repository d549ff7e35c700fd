/*
 * Lets a buyer apply for a refund on one order, either returning goods for money or getting money
 * only. onCreate reads the order id, item count, amount and fee flag from the launching Intent,
 * and the radio group switches type and shows or hides the photo strip. Photos arrive through
 * onPhotoTaked, which adds a removable thumbnail to llImg and the file to files; deleting a
 * thumbnail removes both. Pressing apply checks the four text fields in order, then refundGoods
 * (with photos) or refundMoney sends the same parameters and, on success, posts order events and
 * opens the refund detail screen.
 */
package com.bm.yl.ui.activitys.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseCaptureActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.OrderDetailEvent;
import com.bm.yl.event.OrderEvent;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.ButtonsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 退款申请
 */

public class RefundApplyActivity extends BaseCaptureActivity implements View.OnClickListener {


    /**
     * Decides which request the apply button sends: TYPE_GOODS uses refundGoods and uploads
     * photos, TYPE_MONEY uses refundMoney without them.
     */
    private static final int TYPE_GOODS = 1;//退货退款
    private static final int TYPE_MONEY = 2;//退款

    private Toolbar toolBar;
    //退款方式
    private RadioGroup rgApply;
    private RadioButton rbGoodsMoney;
    private RadioButton rbMoney;
    //金额
    private EditText etMoney;
    //退款原因
    private EditText etWhy;
    //支付宝账号
    private EditText etPayName;
    private EditText etPayAccount;
    //图片
    private LinearLayout llImg;
    private ImageView ivAdd;
    //点击联系客服
    private RelativeLayout rlKefu;
    //申请按钮
    private TextView tvApply;

    /**
     * Starts as TYPE_GOODS, so if the radio group never changes the apply button takes the goods
     * path.
     */
    private int type = TYPE_GOODS;
    private String orderId;
    private int totalCount;
    private String orderMoney;
    private String money;
    private String why;
    private String payName;
    private String payAccount;

    /**
     * Photos to upload, in the order they were added. It stays in step with the thumbnails in
     * llImg, because createImg's delete handler removes the matching File.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Only changes the wording of the amount hint.
     */
    private boolean hasFee = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // toolBar is used right after this call, so the views must already have been looked up by
        // initViews.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // Missing extras fall back to null, 0 and false. A null orderMoney shows as the text
        // "null" in the hint.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            totalCount = intent.getIntExtra("total_count", 0);
            orderMoney = intent.getStringExtra("order_money");
            hasFee = intent.getBooleanExtra("order_fee", false);
        }
        // For example orderMoney "99.00" with a fee gives "订单金额：¥99.00（含运费）", and without a fee
        // gives "订单金额：¥ 99.00".
        etMoney.setHint(hasFee ? "订单金额：¥" + orderMoney + "（含运费）" : "订单金额：¥ " + orderMoney);

        // Keeps type and the photo strip in step with the selected refund method.
        rgApply.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_goods_money:
                        type = TYPE_GOODS;
                        if (llImg.getVisibility() != View.VISIBLE) {
                            llImg.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_money:
                        type = TYPE_MONEY;
                        // INVISIBLE hides the photos but keeps their space in the layout. Photos
                        // already added stay in files, but refundMoney does not send them.
                        if (llImg.getVisibility() != View.INVISIBLE) {
                            llImg.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        // Decodes the full-size image from the path and uses it only for the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        createImg(bitmap, photoPath);
        File file = new File(photoPath);
        // The path is stored so refundGoods can upload it later and the delete handler can find it
        // again.
        files.add(file);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_refund_apply;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rgApply = (RadioGroup) findViewById(R.id.rg_apply);
        rbGoodsMoney = (RadioButton) findViewById(R.id.rb_goods_money);
        rbMoney = (RadioButton) findViewById(R.id.rb_money);
        etMoney = (EditText) findViewById(R.id.et_money);
        etWhy = (EditText) findViewById(R.id.et_why);
        etPayName = (EditText) findViewById(R.id.et_pay_name);
        etPayAccount = (EditText) findViewById(R.id.et_pay_account);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        rlKefu = (RelativeLayout) findViewById(R.id.rl_kefu);
        tvApply = (TextView) findViewById(R.id.tv_apply);

        ivAdd.setOnClickListener(this);
        tvApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the apply button and the add-photo button set up in initViews.
        switch (view.getId()) {
            case R.id.tv_apply:
                // Fields are checked in order: amount, reason, name, account. The first empty one
                // shows a toast and break leaves the switch without sending. Fields read before
                // that point keep their new values.
                money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    App.toastShort("退款金额不能为空！");
                    break;
                }
                why = etWhy.getText().toString();
                if (TextUtils.isEmpty(why)) {
                    App.toastShort("退款原因不能为空！");
                    break;
                }
                payName = etPayName.getText().toString();
                if (TextUtils.isEmpty(payName)) {
                    App.toastShort("支付宝名称不能为空！");
                    break;
                }
                payAccount = etPayAccount.getText().toString();
                if (TextUtils.isEmpty(payAccount)) {
                    App.toastShort("支付宝帐号不能为空！");
                    break;
                }

                // Only non-empty text is checked here; the amount is sent as typed.
                if (type == TYPE_GOODS) {
                    refundGoods();
                } else {
                    refundMoney();
                }

                break;
            case R.id.iv_add:
                // A bottom sheet with two choices. The ids 0 and 1 handled below go, in order,
                // with the labels 拍照 and 相册.
                new ButtonsDialog(this, new String[]{"拍照", "相册"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickPhoto();
                                break;
                        }
                    }
                }, Gravity.BOTTOM).autoDismiss().show();
                break;
        }
    }

    /**
     * 退款
     */
    private void refundMoney() {
        showProgressDialog();

        // The same six keys are sent by refundGoods. totalCount becomes a decimal string, so 3 is
        // sent as "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("returnGoodsnum", "" + totalCount);
        map.put("buyerMessage", why);
        map.put("orderRefund", money);
        map.put("refundBuyerName", payName);
        map.put("refundBuyerAccount", payAccount);

        // done is called for any reply, with status telling success from failure. error is called
        // when the request itself fails. Both hide the progress dialog first.
        UserManager.getInstance().refundMoney(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    App.toastShort("申请成功");
                    // Both events are posted before leaving, so order list and order detail
                    // screens can refresh.
                    EventBus.getDefault().post(new OrderDetailEvent());
                    EventBus.getDefault().post(new OrderEvent());
                    Bundle bundle = new Bundle();
                    // Opens the refund detail for this order (TYPE_REFUND with the order id as
                    // type_id), then finish removes this form from the back stack.
                    bundle.putInt("type", MyConstant.TYPE_REFUND);
                    bundle.putString("type_id", orderId);
                    openActivity(RefundAndChangeDetailActivity.class, bundle);
                    finish();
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


    /**
     * 退货退款
     */
    private void refundGoods() {
        showProgressDialog();

        // Copies the list into an array for the upload call. With no photos the array is empty and
        // the request carries only the text fields.
        int length = files.size();
        File[] newFiles = new File[length];
        for (int i = 0; i < length; i++) {
            newFiles[i] = files.get(i);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("returnGoodsnum", "" + totalCount);
        map.put("buyerMessage", why);
        map.put("orderRefund", money);
        map.put("refundBuyerName", payName);
        map.put("refundBuyerAccount", payAccount);

        // Same success and failure handling as refundMoney, but on failure only the server message
        // is shown.
        UserManager.getInstance().refundGoods(this, map, newFiles, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    App.toastShort("申请成功");
                    EventBus.getDefault().post(new OrderDetailEvent());
                    EventBus.getDefault().post(new OrderEvent());
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", MyConstant.TYPE_REFUND);
                    bundle.putString("type_id", orderId);
                    openActivity(RefundAndChangeDetailActivity.class, bundle);
                    finish();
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


    /**
     * Builds one thumbnail with a framed background and inserts it at the front of llImg. Tapping
     * the thumbnail asks for confirmation, then removes both the view and its file.
     */
    private void createImg(final Bitmap bitmap, final String photoPath) {
        final LinearLayout layout = new LinearLayout(this);
        // The outer layout carries the pic_base background and a 10dp left gap; the image sits
        // inside it with a 3dp margin on every side.
        LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsl.leftMargin = Helpers.dpToPx(10, this);
        layout.setLayoutParams(paramsl);
        layout.setBackgroundResource(R.drawable.pic_base);

        ImageView img = new ImageView(this);
        // A fixed 65dp square; CENTER_CROP fills it and cuts off the overflow instead of
        // distorting the image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helpers.dpToPx(65, this), Helpers.dpToPx(65, this));
        params.setMargins(Helpers.dpToPx(3, this), Helpers.dpToPx(3, this), Helpers.dpToPx(3, this), Helpers.dpToPx(3, this));
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(bitmap);

        layout.addView(img);
        // Index 0 puts the newest photo first in the strip.
        llImg.addView(layout, 0);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.getDialog(RefundApplyActivity.this, "提示：", "是否删除该图片？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        llImg.removeView(layout);
                        // File equality is by path, so this drops the matching upload entry
                        files.remove(new File(photoPath));
                        dialog.dismiss();
                        // After a delete the add button shows again once llImg has fewer than four
                        // children.
                        ivAdd.setVisibility(llImg.getChildCount() >= 4 ? View.GONE : View.VISIBLE);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });

        // When the fourth child is added the add button is hidden, so no more photos can be added
        // until one is deleted.
        if (llImg.getChildCount() == 4) {
            ivAdd.setVisibility(View.GONE);
        }
    }
}
