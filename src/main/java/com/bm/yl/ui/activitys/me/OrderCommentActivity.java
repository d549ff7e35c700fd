/*
 * Lets the member review an order: each purchased item gets a text review with a good, neutral or
 * bad score, and the store gets three star ratings. onCreate fetches the order's goods and adds
 * one row per item to llGoods. An item not yet reviewed opens a dialog whose confirm button calls
 * commentGoods, which marks that row as reviewed on success. The RatingBars fill quality, serve
 * and send. The publish button sends them through commentStore, which on success opens
 * MyOrdersActivity on the 待评价 tab, posts an OrderEvent so an open order list reloads, and closes
 * this screen.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.OrderEvent;
import com.bm.yl.model.OrderGoods;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 发表评论
 */

public class OrderCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    private Toolbar toolBar;
    private LinearLayout llGoods;
    private RatingBar rbQuality;
    private RatingBar rbServe;
    private RatingBar rbSend;
    private Button btnPublish;

    /**
     * orderId and storeId come from the launching intent, and both service requests reuse them.
     */
    private String memberId;
    private String orderId;
    private String storeId;
    private LayoutInflater inflater;
    /**
     * Holds the most recently created goods dialog, the one that commentGoods and the cancel
     * button dismiss.
     */
    private AlertDialog dialog;
    /**
     * Reassigned for every row bound and every dialog built, so they refer to the last row and the
     * last dialog; etComment is read when confirm is pressed.
     */
    private ImageView ivComment;
    private TextView tvTitle;
    private TextView tvColor;
    private EditText etComment;

    /**
     * One value is shared by every goods dialog. Each new dialog starts it at 1, as its checked
     * 好评 button shows, until a radio button changes it.
     */
    private int scores = 1;  //评价商品的得分,1:好评;0:中评;-1:差评

    /**
     * Zero means the row has not been rated, and commentStore refuses to send while any of the
     * three is zero.
     */
    private int quality = 0;
    private int serve = 0;
    private int send = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolBar);
        back(toolBar);

        memberId = UserPreference.getUserPreference(this).getUserId();
        inflater = LayoutInflater.from(this);
        orderId = getIntent().getStringExtra("order_id");
        storeId = getIntent().getStringExtra("store_id");

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        UserManager.getInstance().orderComment(this, map, new ServiceCallback<CommonListResult<OrderGoods>>() {
            @Override
            public void done(int what, CommonListResult<OrderGoods> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ArrayList<OrderGoods> data = obj.data;
                    for (int i = 0; i < data.size(); i++) {
                        // Inflated against llGoods with attachToRoot false so the row gets the
                        // container's layout params, then added explicitly.
                        View itemView = inflater.inflate(R.layout.order_comment_item, llGoods, false);
                        bindGoodsItemView(itemView, data.get(i));
                        llGoods.addView(itemView);
                    }
                } else {
                    App.toast(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toast(msg);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_order_comment;
    }

    @Override
    protected void initViews() {

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        rbQuality = (RatingBar) findViewById(R.id.rb_quality);
        rbServe = (RatingBar) findViewById(R.id.rb_serve);
        rbSend = (RatingBar) findViewById(R.id.rb_send);
        btnPublish = (Button) findViewById(R.id.btn_publish);

        rbQuality.setOnRatingBarChangeListener(this);
        rbServe.setOnRatingBarChangeListener(this);
        rbSend.setOnRatingBarChangeListener(this);

        btnPublish.setOnClickListener(new MyOnClickListener());
    }

    //绑定商品评价的view
    private void bindGoodsItemView(View itemView, final OrderGoods goods) {
        ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvColor = (TextView) itemView.findViewById(R.id.tv_color);
        final TextView tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        ImageLoader.getInstance().displayImage("https://shop.example/upload/store/goods/" + goods.getGoodsImage(), ivComment, App.getInstance().getBigImageOptions());
        tvTitle.setText(goods.getGoodsName());
        tvColor.setText(goods.getSpecInfo());

        // isEvaluate 0 marks an item not yet reviewed: gray "去评价" button with a click handler; any
        // other value shows "已评价" with clicks cleared.
        tvComment.setBackgroundResource(goods.getIsEvaluate() == 0 ? R.drawable.btn_gray_bg : R.drawable.btn_false_bg);
        tvComment.setText(goods.getIsEvaluate() == 0 ? "去评价" : "已评价");

        if (goods.getIsEvaluate() == 0) {
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog and view are built on every click, so scores resets to 1 and
                    // etComment points at this dialog's text field.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderCommentActivity.this);
                    builder.setView(commentView(goods, tvComment));
                    dialog = builder.create();
                    dialog.show();
                }
            });
        } else {
            tvComment.setOnClickListener(null);
        }
    }

    //评分监听
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            if (ratingBar == rbQuality) {
                quality = (int) rbQuality.getRating();
            } else if (ratingBar == rbServe) {
                serve = (int) rbServe.getRating();
            } else if (ratingBar == rbSend) {
                send = (int) rbSend.getRating();
            }
        }
    }


    //发表评价的view
    private View commentView(final OrderGoods goods, final TextView tvComment) {
        // Inflated with no parent because the AlertDialog supplies the container.
        View dialogView = inflater.inflate(R.layout.dialog_goods_comment , null );
        scores = 1;
        etComment = (EditText) dialogView.findViewById(R.id.et_comment);
        RadioGroup rgComment = (RadioGroup) dialogView.findViewById(R.id.rg_comment);
        Button btnEnsure = (Button) dialogView.findViewById(R.id.btn_ensure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        rgComment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //好评
                    case R.id.rb_good:
                        scores = 1;
                        break;
                    //中评
                    case R.id.rb_middle:
                        scores = 0;
                        break;
                    //差评
                    case R.id.rb_bad:
                        scores = -1;
                        break;
                }
            }
        });

        // The confirm listener carries this item's goods and spec ids and its row button, so a
        // success updates the right row; cancel needs none of these.
        btnEnsure.setOnClickListener(new MyOnClickListener(goods.getGoodsId(), goods.getSpecId(), tvComment));
        btnCancel.setOnClickListener(new MyOnClickListener());
        return dialogView;
    }

    //评论商品
    private void commentGoods(String content, String goodsId, int specId, final TextView tvComment) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("orderId", orderId);
        map.put("goodsId", goodsId);
        map.put("specId", "" + specId);
        map.put("gevalScores", "" + scores);
        map.put("content", content);

        UserManager.getInstance().commentGoods(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                // The dialog closes on any server reply, but only a success turns the row into the
                // reviewed state; on a network error it stays open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    tvComment.setBackgroundResource(R.drawable.btn_false_bg);
                    tvComment.setText("已评价");
                    tvComment.setOnClickListener(null);
                }
                App.toastShort(obj.msg);
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });

    }

    //评论店铺
    private void commentStore() {
        if (quality == 0 || serve == 0 || send == 0) {
            App.toastShort("每行至少选择一个星");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(this).getUserId();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        map.put("orderId", orderId);
        map.put("fitGoodsPoint", "" + quality);  //商品描述评分
        map.put("servicePoint", "" + serve); //服务评分
        map.put("speedPoint", "" + send); //物流速度评分

        UserManager.getInstance().commentStore(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    Bundle bundle = new Bundle();
                    // 4 is the 待评价 tab position in MyOrdersActivity's tab order.
                    bundle.putInt("type_id", 4);  //商家评分成功跳转到待评价
                    openActivity(MyOrdersActivity.class, bundle);
                    // Posted after opening the list so an already registered MyOrdersActivity
                    // clears and reloads its orders.
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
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
     * One class serves publish, confirm and cancel, dispatching on the clicked view id; instances
     * from the no-argument constructor leave the goods fields null or 0, and only btn_ensure reads
     * them.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private String goodsId;
        private int specId;
        private TextView tvComment;

        public MyOnClickListener() {
        }

        public MyOnClickListener(String goodsId, int specId, TextView tvComment) {
            this.goodsId = goodsId;
            this.specId = specId;
            this.tvComment = tvComment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //发表评论
                case R.id.btn_publish:
                    commentStore();
                    break;
                //确定发布商品评论
                case R.id.btn_ensure:
                    // Reads the text field of the most recently built dialog; empty input shows a
                    // toast and keeps the dialog open.
                    String content = etComment.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        App.toastShort("说点什么吧");
                        return;
                    }
                    commentGoods(content, goodsId, specId, tvComment);
                    break;
                case R.id.btn_cancel:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }
}
