/*
 * Shows one buyer show post with its comment list, and lets the signed-in member like or unlike it
 * and post comments. onCreate reads the member from UserPreference and the show id from the
 * intent. It then sends two independent requests: the detail response fills a header view attached
 * to the comment adapter, and the comment response fills the adapter. The like state lives in zan
 * and the loaded post in data. Like and comment requests update the shown counts in place and post
 * a SellerShowEvent so other screens can reload.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.SellerShowEvent;
import com.bm.yl.model.SellerShow;
import com.bm.yl.model.ShowComment;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.adapter.home.SellerDetailAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 买手详情
 */
public class SellerDetailActivity extends BaseActivity implements View
        .OnClickListener {

    private Toolbar toolBar;
    private RecyclerView rvComment;
    private ImageView ivZan;
    private EditText etComment;
    private TextView btnSend;
    private ImageView ivAvator;
    private TextView tvName;
    private TextView tvFenlei;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvZanCount;
    private TextView tvCommentCount;
    private TextView tvContent;
    private LinearLayout llImg;
    private RelativeLayout rlSimilar;
    private TextView tvSimilar;
    private ImageView ivSimilar;
    private TextView tvSimilarName;
    private TextView tvSimilarPrice;
    private SellerDetailAdapter detailAdapter;
    /**
     * Read from the "show_id" intent extra in onCreate and sent with every request this screen
     * makes.
     */
    private String showId;
    private String memberId;
    private String memberName, memberAvatar;
    /**
     * Set only when the detail request succeeds and null before that, which is why ivSimilar gets
     * its click listener only inside that success branch.
     */
    private SellerShow data;
    /**
     * 1 when the member has liked this show, 0 otherwise; zan() flips it before sending a request
     * and flips it back if the request fails.
     */
    private int zan;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_seller_detail;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvComment = (RecyclerView) findViewById(R.id.rv_comment);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        etComment = (EditText) findViewById(R.id.et_comment);
        btnSend = (TextView) findViewById(R.id.btn_send);

        rvComment.setHasFixedSize(true);
        rvComment.setLayoutManager(new LinearLayoutManager(this));

        ivZan.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * Inflates against recyclerView without attaching, so the header gets list layout params but
     * the adapter decides where it goes. It also binds every header field the detail callback
     * writes to, so it must run before that callback, which onCreate ensures by calling it before
     * either request.
     */
    private View headView(RecyclerView recyclerView) {
        View v = LayoutInflater.from(this).inflate(R.layout.seller_detail_header, recyclerView,
                false);
        ivAvator = (ImageView) v.findViewById(R.id.iv_avator);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvFenlei = (TextView) v.findViewById(R.id.tv_fenlei);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTime = (TextView) v.findViewById(R.id.tv_time);
        tvZanCount = (TextView) v.findViewById(R.id.tv_zan_count);
        tvCommentCount = (TextView) v.findViewById(R.id.tv_comment_count);
        tvContent = (TextView) v.findViewById(R.id.tv_content);
        llImg = (LinearLayout) v.findViewById(R.id.ll_img);
        rlSimilar = (RelativeLayout) v.findViewById(R.id.rl_similar);
        tvSimilar = (TextView) v.findViewById(R.id.tv_similar);
        ivSimilar = (ImageView) v.findViewById(R.id.iv_similar);
        tvSimilarName = (TextView) v.findViewById(R.id.tv_similar_name);
        tvSimilarPrice = (TextView) v.findViewById(R.id.tv_similar_price);
        return v;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is bound in initViews, so this relies on the views being bound by the time
        // super.onCreate returns.
        setSupportActionBar(toolBar);
        back(toolBar);

        UserPreference userPreference = UserPreference.getUserPreference(this);
        memberId = userPreference.getUserId();
        memberName = userPreference.getUserName();
        memberAvatar = userPreference.getUserAvatar();
        showId = getIntent().getStringExtra("show_id");
        // The adapter starts empty; comments are appended when the comment request succeeds, and
        // locally built comments are appended after a successful post.
        detailAdapter = new SellerDetailAdapter(this, new ArrayList<ShowComment>());
        rvComment.setAdapter(detailAdapter);
        rvComment.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        detailAdapter.setHeaderView(headView(rvComment));
        // One map holding memberId and showId is shared by both the detail and the comment
        // requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("showId", showId);

        // 获取详情
        UserManager.getInstance().sellerShowDetail(this, map, new
                ServiceCallback<CommonResult<SellerShow>>() {
                    @Override
                    public void done(int what, CommonResult<SellerShow> obj) {
                        // A non-success status is ignored without a toast, leaving the header
                        // blank and data null.
                        if (obj.status == BaseResult.STATUS_SUCCESS) {
                            data = obj.data;
                            ImageLoader.getInstance().displayImage("https://m.shop.example/img/" + data
                                            .getMemberAvator(), ivAvator,
                                    App.getInstance().getBigImageOptions());
                            ImageLoader.getInstance().displayImage("https://www.shop.example/upload/store/goods/" + data
                                    .getGoodsImg(), ivSimilar, App.getInstance()
                                    .getBigImageOptions());
                            ivSimilar.setOnClickListener(SellerDetailActivity.this);
                            // isPrade arrives as a string; "1" marks the post as liked and drives
                            // the like icon's selected state.
                            zan = Integer.valueOf(data.getIsPrade());
                            ivZan.setSelected(zan == 1);
                            tvName.setText(data.getMemberName());
                            tvFenlei.setText(data.getTopicName());
                            // Pinned shows use the top_title format, with the title as the first
                            // argument and an empty second, as SellerShowAdapter does.
                            if (Integer.valueOf(data.getTop()) == 1) {

                                tvTitle.setText(String.format(getResources().getString(R.string
                                        .top_title), data.getShowTitle(), ""));
                            } else {

                                tvTitle.setText(data.getShowTitle());
                            }
                            tvTime.setText(data.getCreateTime());
                            tvZanCount.setText(data.getPradeNum());
                            tvCommentCount.setText(data.getTalkCount());
                            tvContent.setText(data.getShowContext());
                            tvSimilarName.setText(data.getGoodsName());
                            tvSimilarPrice.setText(String.format(getResources().getString(R.string
                                    .price), data.getGoodsPrice()));
                            // Each picture gets its own full-width view whose height is two thirds
                            // of the width, e.g. a 1080 px screen gives 1080 x 720, with a 5 dp
                            // top margin; views are added to llImg in array order.
                            final String[] imgs = data.getShowPic();
                            if (data.getShowPic() != null && imgs.length > 0) {

                                for (final String imageUrl : imgs) {

                                    ImageView img = new ImageView(SellerDetailActivity.this);
                                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    LinearLayout.LayoutParams params = new LinearLayout
                                            .LayoutParams(mScreenWidth, mScreenWidth * 2 / 3);
                                    params.setMargins(0, Helpers.dpToPx(5.0f, SellerDetailActivity
                                            .this), 0, 0);
                                    ImageLoader.getInstance().displayImage("https://m.shop.example/img/" +
                                            imageUrl, img, App.getInstance()
                                            .getBigImageOptions());
                                    // Passes only the image name, without the URL prefix used for
                                    // loading, under "image_url".
                                    img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("image_url", imageUrl);
                                            openActivity(LookImageActivity.class, bundle);
                                        }
                                    });
                                    llImg.addView(img, params);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(String msg) {

                        App.toastShort(msg);
                    }
                });

        // 获取评论
        UserManager.getInstance().sellerShowComment(this, map, new
                ServiceCallback<CommonListResult<ShowComment>>() {
                    @Override
                    public void done(int what, CommonListResult<ShowComment> obj) {
                        if (obj.status == BaseResult.STATUS_SUCCESS) {
                            // Appends rather than replaces, so a second success would add the
                            // comments again.
                            detailAdapter.addDatas(obj.data);
                        }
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
            // 点赞
            case R.id.iv_zan:
                zan();
                break;
            // 发布评论
            case R.id.btn_send:
                String content = etComment.getText().toString();
                // TextUtils.isEmpty only catches null or zero length, so text made of spaces is
                // still sent.
                if (TextUtils.isEmpty(content)) {

                    App.toastShort("评论内容不能为空！");
                } else {

                    commentCommit(content);
                }
                break;
            // 查看商品详情
            case R.id.iv_similar:
                // data is non-null here because this listener is attached only after a successful
                // detail load. Goods detail opens only when goodsState is 0 and goodsShow is 1;
                // any other pair shows the not-available toast.
                if (data.getGoodsState() == 0 && data.getGoodsShow() == 1) {

                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", data.getGoodsId());
                    bundle.putString("store_id", data.getStoreId());
                    openActivity(GoodsDetailActivity.class, bundle);
                } else {

                    App.toastShort("商品不存在或已下架");
                }

                break;
        }
    }

    /**
     * Flips the local like state first, sends it as "flag", and on success adjusts the shown
     * count. A failed or errored request flips zan back, so the icon and count stay as they were.
     */
    private void zan() {
        showProgressDialog();
        // Flipping first makes "flag" carry the wanted state: a liked post (zan 1) sends flag 0 to
        // unlike.
        zan = zan == 1 ? 0 : 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("showId", showId);
        map.put("flag", zan + "");
        UserManager.getInstance().sellerShowZan(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {

                    // The new count comes from the text on screen, not from the server: "5"
                    // becomes "6" after a like and "4" after an unlike.
                    int count;
                    if (zan == 1) {
                        count = Integer.valueOf(tvZanCount.getText().toString()) + 1;
                    } else {

                        count = Integer.valueOf(tvZanCount.getText().toString()) - 1;
                    }
                    tvZanCount.setText(count + "");
                    ivZan.setSelected(zan == 1);
                    // Tells subscribers, such as the list screen, to reload so their like counts
                    // match.
                    EventBus.getDefault().post(new SellerShowEvent());
                } else {

                    // Restores the state that was shown before the tap, so the next tap sends the
                    // same flag again.
                    zan = zan == 1 ? 0 : 1;
                }
            }

            @Override
            public void error(String msg) {
                zan = zan == 1 ? 0 : 1;
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    // 发布评论
    private void commentCommit(final String content) {
        // The dialog stays up until done or error hides it.
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("showId", showId);
        map.put("memberId", memberId);
        map.put("talkContext", content);
        UserManager.getInstance().sellerShowCommentCommit(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {

                    // The input is cleared and the keyboard hidden only on success, so text from a
                    // failed post stays in the box to retry.
                    etComment.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                    // Instead of reloading the list, a comment is built locally from the stored
                    // member name and avatar and the device's current date, then appended to the
                    // end.
                    ShowComment comment = new ShowComment();
                    comment.setMemberAvator(memberAvatar);
                    comment.setMemberName(memberName);
                    comment.setCreateTime(Util.getCurrentDateString());
                    comment.setTalkContext(content);
                    detailAdapter.addData(comment);

                    // Increments the displayed count text, e.g. "3" becomes "4".
                    int commentCount = Integer.valueOf(tvCommentCount.getText().toString()) + 1;
                    tvCommentCount.setText(commentCount + "");
                    EventBus.getDefault().post(new SellerShowEvent());
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
