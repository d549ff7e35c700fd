/*
 * Shows the detail page for one goods item. onActivityCreated reads goods_id, store_id and
 * xianshiGoodsId from the arguments and the member id from preferences, then sends the detail
 * request and the comment-preview request one after the other without waiting. The detail callback
 * fills the views bound in initViews, stores price and spec values for the public getters, and
 * then starts the coupon and similar-goods requests, both built from values in that response.
 * onClick handles favouriting, sharing and opening the shop or the full comment list. MyAsyncTask
 * turns the share link into a QR code image off the main thread.
 */
package com.bm.yl.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.model.Comment;
import com.bm.yl.model.Coupon;
import com.bm.yl.model.Goods;
import com.bm.yl.model.GoodsComment;
import com.bm.yl.model.GoodsDetail;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.shop.GoodsCommentActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.adapter.home.CouponsRecommendAdapter;
import com.bm.yl.ui.adapter.shops.GoodsPagerAdapter;
import com.bm.yl.ui.adapter.shops.SimilarAdapter;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.UMShareUtil;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.viewpager.CircleIndicator;
import com.garteren.widget.viewpager.ScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {


    public Bitmap bmap;
    private RelativeLayout rlHead;
    private ScrollViewPager viewPager;
    private CircleIndicator indicator;
    private ImageView ivHeart;
    private TextView tvTitle;
    private TextView tvPriceArea;
    private ImageView ivHot;
    private ImageView ivShare;
    private RecyclerView rvYouhui;
    private TextView tvCommentCount;
    private TextView tvAllComment;
    private LinearLayout llComment;
    private RecyclerView rvSimilar;
    private ArrayList<Coupon> coupons;
    private TextView tvShopName;
    /**
     * Favourite state: 1 means favourited, anything else means not. It is set from the detail
     * response and flipped by collection().
     */
    private int collect;
    private String goodsId;
    private String memberId;
    private String storeId;
    /**
     * Share link from the detail response. It is also the text that MyAsyncTask encodes into the
     * QR image.
     */
    private String targetUrl;
    private String title;
    private LayoutInflater inflater;
    private TextView tvSellerCount;
    private TextView tvLimit;
    private String imageUrl;
    private ImageView ivNewtag;
    private TextView tv_mallPrice;
    private ImageView iv_youhui;
    private ImageView img_erCode;
    /**
     * Created once per onActivityCreated and executed by the detail callback only when targetUrl
     * is non-empty. onDestroy cancels it.
     */
    private MyAsyncTask myAsyncTask;
    private String xianshiGoodsId;
    private UserPreference userPreference;

    /**
     * Filled from the detail response. It stays 0 until that response arrives.
     */
    public int limitAmount;
    private int specStatus;
    private int isInner;
    private int hasInnerCoupon;
    private String price;
    private String promotionPrice;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here so the comment callback can inflate one row per comment.
        inflater = LayoutInflater.from(activity);
        userPreference= UserPreference.getUserPreference(getActivity());
        Bundle bundle = getArguments();

        goodsId = bundle.getString("goods_id");
        storeId = bundle.getString("store_id");
        xianshiGoodsId = bundle.getString("xianshiGoodsId");
        memberId = UserPreference.getUserPreference(getContext()).getUserId();
        // Created before any request is sent, so the detail callback and onDestroy never find it
        // null.
        myAsyncTask=new MyAsyncTask();
        // Hidden again in the detail callback, in its error branch and in both callbacks of
        // similar().
        showProgressDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("memberId",memberId);
        map.put("storeId",storeId);
        map.put("goodsId",goodsId);
        map.put("xianshiGoodsId",xianshiGoodsId);
        UserManager.getInstance().goodsDetail(getContext(), map, new ServiceCallback<CommonListResult<GoodsDetail>>() {
            @Override
            public void done(int what, CommonListResult<GoodsDetail> obj) {
                // A screen left before the answer came has nothing to show it on.
                if(!isAdded()){
                    return;
                }
                // A null or empty list shows the server message, and hideProgressDialog below
                // still runs.
                if(obj.data!=null && obj.data.size()>0){
                    if(obj.data!=null && !obj.data.isEmpty()){
                        GoodsDetail data=obj.data.get(0);

                        // The two xianshi flags are written to preferences and saved before any
                        // view is filled.
                        userPreference.setIsBuyByXianshi(data.getIsBuyByXianshi());
                        userPreference.setxianshiGood(data.getXianshiGood());
                        userPreference.save();

                        // These values are kept only for the public getters further down.
                        limitAmount=data.limitAmount;
                        specStatus=data.getSpecStatus();
                        isInner=data.getIsInnerBuyer();
                        hasInnerCoupon=data.getHasInnerCoupon();
                        price=data.getPrice();
                        promotionPrice=data.getPromotionPrice();
                        // The collect flag is turned into text and passed through
                        // Util.getNullIntData before parsing. A value of 1 selects the heart icon.
                        collect=Integer.valueOf(Util.getNullIntData(""+data.getIsCollect()));
                        ivHeart.setSelected(collect==1);
                        tvLimit.setVisibility(Integer.valueOf(data.getXianshiGood())==1?View.VISIBLE:View.GONE);
                        // The image array is wrapped as a list for the pager. The indicator is
                        // bound only after the pager has its adapter.
                        GoodsPagerAdapter pagerAdapter=new GoodsPagerAdapter(getContext(),Arrays.asList(data.getGoodsImageList()));
                        viewPager.setAdapter(pagerAdapter);
                        indicator.setViewPager(viewPager);
                        title=data.getGoodsName();
                        tvTitle.setText(data.getGoodsName());
                        // The price field is formatted with the R.string.price template.
                        tvPriceArea.setText(String.format(App.getInstance().getResources().getString(R.string.price),price));
                        tvSellerCount.setText(String.format(getResources().getString(R.string.seller_count),data.getSaleNum()));
                        tvShopName.setText(data.getStoreName());
                        ivHot.setVisibility(Integer.valueOf(data.getHotGood())==1?View.VISIBLE:View.GONE);
                        ivNewtag.setVisibility(Integer.valueOf(data.getNewGood())==1?View.VISIBLE:View.GONE);
                        // storeId is replaced by the store from the response before coupon() reads
                        // it, so the coupon request uses that store.
                        storeId=data.getStoreId();
                        imageUrl=""+data.getStoreLogo();
                        // A missing share link becomes "", so the length check below shows no QR
                        // code and onClick shares without a link.
                        targetUrl=data.getEnjoyUrl()==null?"":data.getEnjoyUrl();
                        // Both follow-up requests start only here, because coupon() needs the
                        // updated storeId and similar() needs the type id from this response.
                        coupon();
                        similar(data.getTypeId());
                        // The tag price is shown only when it is non-empty and parses above zero.
                        // For example, "99.00" shows "￥99.00", while "0" or "" hides the view.
                        if(!TextUtils.isEmpty(data.tagPrice)){
                            if(Float.valueOf(data.tagPrice)>0){
                                tv_mallPrice.setText(String.format("￥"+data.tagPrice));
                                tv_mallPrice.setVisibility(View.VISIBLE);
                            }else{
                                tv_mallPrice.setVisibility(View.GONE);
                            }

                        }else{
                            tv_mallPrice.setVisibility(View.GONE);
                        }

                        // The strike-through bit is OR-ed into the existing paint flags, so every
                        // other flag is kept.
                        tv_mallPrice.getPaint().setFlags(tv_mallPrice.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                        // The coupon badge is hidden when couponShow is empty or "0" and shown for
                        // any other value.
                        if(!TextUtils.isEmpty(data.couponShow)){
                            if(data.couponShow.equals("0")){
                                iv_youhui.setVisibility(View.GONE);
                            }else{
                                iv_youhui.setVisibility(View.VISIBLE);
                            }
                        }else{
                            iv_youhui.setVisibility(View.GONE);
                        }

                        // The QR view is revealed first, and the bitmap is filled in later by
                        // onPostExecute.
                        if(targetUrl.length()>0){
                            img_erCode.setVisibility(View.VISIBLE);
                            myAsyncTask.execute();
                        }

                    }else{
                        App.toastShort(obj.msg);
                        getActivity().finish();
                        return;
                    }
                }else{
                    App.toast(obj.msg);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toast(msg);
            }
        });

        // The same map is emptied and refilled for the comment preview: the first page, three
        // comments.
        map.clear();
        map.put("goodsId",goodsId);
        map.put("pageSize","3");
        map.put("pageIndex","1");
        UserManager.getInstance().goodsComment(getContext(), map, new ServiceCallback<CommonResult<GoodsComment>>() {
            @Override
            public void done(int what, CommonResult<GoodsComment> obj) {
                // Status 0 means success. Other statuses and errors leave the preview empty, as
                // does a screen left before the answer came.
                if(obj.status == BaseResult.STATUS_SUCCESS && isAdded()){
                    GoodsComment data=obj.data;
                    // The header shows the total comment count from the response, not the number
                    // of rows added below.
                    tvCommentCount.setText("用户评价("+data.getCount()+")");
                    ArrayList<Comment> comments=data.getDetail();
                    for(int i=0;i<comments.size();i++){
                        Comment comment=comments.get(i);
                        // Each row is inflated with llComment as its parent for layout parameters
                        // but is not attached. addView at the end of the loop attaches it.
                        View commentView=inflater.inflate(R.layout.comment_item,llComment,false);
                        ImageView ivTouxiang= (ImageView) commentView.findViewById(R.id.iv_touxiang);
                        TextView tvName= (TextView) commentView.findViewById(R.id.tv_name);
                        TextView tvDate= (TextView) commentView.findViewById(R.id.tv_date);
                        TextView tvCommentType= (TextView) commentView.findViewById(R.id.tv_comment_type);
                        TextView tvComment= (TextView) commentView.findViewById(R.id.tv_comment);
                        // The avatar is loaded by appending the member's avatar path to a fixed
                        // image host.
                        ImageLoader.getInstance().displayImage("https://m.store.example/img/"+comment.getMemberAvatar(),ivTouxiang, App.getInstance().getListViewDisplayImageOptions());
                        tvName.setText(comment.getMemberName());
                        tvDate.setText(comment.getGevaldetailTime());
                        // The level text is parsed as an int. setType styles only -1, 0 and 1.
                        setType(tvCommentType,Integer.valueOf(comment.getGevalstatLevel()));
                        tvComment.setText(comment.getContent());
                        llComment.addView(commentView);
                    }
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * Asks for the first page of up to ten coupons for this member, store and goods.
     */
    private void coupon(){
        HashMap<String,String> map=new HashMap<>();
        map.put("memberId",memberId);
        map.put("storeId",storeId);
        map.put("goodsId",goodsId);
        map.put("pageSize","10");
        map.put("pageIndex","1");
        UserManager.getInstance().couponList(getContext(), map, new ServiceCallback<CommonListResult<Coupon>>() {
            @Override
            public void done(int what, CommonListResult<Coupon> obj) {
                // The adapter is set only for a non-empty list, so an empty result leaves rvYouhui
                // unchanged. Errors are ignored.
                if(obj.data.size()>0){
                    coupons=obj.data;
                    CouponsRecommendAdapter couponsAdapter=new CouponsRecommendAdapter(getContext(),coupons);
                    rvYouhui.setAdapter(couponsAdapter);
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_goods_detail;
    }

    @Override
    protected void initViews(View view) {
        rlHead= (RelativeLayout) view.findViewById(R.id.rl_head);
        viewPager= (ScrollViewPager) view.findViewById(R.id.scroll_view_pager);
        indicator= (CircleIndicator) view.findViewById(R.id.indicator);
        ivHeart= (ImageView) view.findViewById(R.id.iv_heart);
        tvTitle= (TextView) view.findViewById(R.id.tv_title);
        tvPriceArea= (TextView) view.findViewById(R.id.tv_price_area);
        ivHot= (ImageView) view.findViewById(R.id.iv_hot);
        ivShare= (ImageView) view.findViewById(R.id.iv_share);
        tvLimit= (TextView) view.findViewById(R.id.tv_limit);
        tv_mallPrice= (TextView) view.findViewById(R.id.tv_mallPrice);
        tvSellerCount= (TextView) view.findViewById(R.id.tv_seller_count);
        iv_youhui= (ImageView) view.findViewById(R.id.iv_youhui);
        ivNewtag= (ImageView) view.findViewById(R.id.iv_newtag);
        tvShopName= (TextView) view.findViewById(R.id.tv_shop_name);
        rvYouhui= (RecyclerView) view.findViewById(R.id.rv_youhui);
        tvCommentCount= (TextView) view.findViewById(R.id.tv_comment_count);
        llComment= (LinearLayout) view.findViewById(R.id.ll_comment);
        tvAllComment= (TextView) view.findViewById(R.id.tv_all_comment);
        rvSimilar= (RecyclerView) view.findViewById(R.id.rv_similar);
        img_erCode= (ImageView) view.findViewById(R.id.img_erCode);
        // The header is sized as a square whose side is the screen width.
        int width = BaseActivity.mScreenWidth;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,width);
        rlHead.setLayoutParams(params);

        ivHeart.setOnClickListener(this);
        tvShopName.setOnClickListener(this);
        tvCommentCount.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rvYouhui.setHasFixedSize(true);
        // A one-span horizontal grid lays the items out as a single row that scrolls sideways.
        rvYouhui.setLayoutManager(new GridLayoutManager(getContext(),1, GridLayoutManager.HORIZONTAL,false));
        rvSimilar.setHasFixedSize(true);
        rvSimilar.setLayoutManager(new GridLayoutManager(getContext(),1, GridLayoutManager.HORIZONTAL,false));


    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.iv_heart:
                // Favouriting only happens when Util.isLogin reports a logged-in user.
                if(Util.isLogin(getContext())){
                    collection();
                }
                break;
            case R.id.iv_share:
                // Before the detail has arrived there is no link yet.
                if(targetUrl==null || targetUrl.equals("null")){
                    targetUrl="";
                }
                // Shares the goods title, the link and the store logo URL saved from the detail
                // response.
                new UMShareUtil(activity,umShareListener,title,"",targetUrl,imageUrl).showShareDialog();
                break;
            case R.id.tv_shop_name:
                bundle.putString("store_id",storeId);
                ((BaseActivity)getContext()).openActivity(ShopHomeActivity.class,bundle);
                break;
            case R.id.tv_comment_count:
            case R.id.tv_all_comment:
                bundle.putString("goods_id",goodsId);
                activity.openActivity(GoodsCommentActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the first page of three goods of the same type.
     */
    private void similar(String typeId) {
        HashMap<String,String> map=new HashMap<>();
        map.put("typeId",typeId);
        map.put("pageIndex","1");
        map.put("pageSize","3");
        UserManager.getInstance().goodsSimilar(getContext(), map, new ServiceCallback<CommonListResult<Goods>>() {
            @Override
            public void done(int what, CommonListResult<Goods> obj) {
                // The progress dialog is hidden again here, because this callback can arrive after
                // the detail callback has already hidden it.
                hideProgressDialog();
                // As with coupons, an empty list leaves rvSimilar without a new adapter.
                if(obj.data.size()>0){
                    ArrayList<Goods> data=obj.data;
                    SimilarAdapter similarAdapter=new SimilarAdapter(getContext(),data);
                    rvSimilar.setAdapter(similarAdapter);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Maps a comment level to an icon, a colour and a label: -1 bad, 0 middle, 1 great. Any other
     * value leaves the view as inflated.
     */
    private void setType(TextView tv, int type){
        switch (type){
            case -1:
                Helpers.setDrawableTop(getContext(),tv,R.drawable.notgood);
                tv.setTextColor(getContext().getResources().getColor(R.color.goods_bad));
                tv.setText("差评");
                break;
            case 0:
                Helpers.setDrawableTop(getContext(),tv,R.drawable.soso);
                tv.setTextColor(getContext().getResources().getColor(R.color.goods_middle));
                tv.setText("中评");
                break;
            case 1:
                Helpers.setDrawableTop(getContext(),tv,R.drawable.great);
                tv.setTextColor(getContext().getResources().getColor(R.color.goods_great));
                tv.setText("好评");
                break;
        }
    }


    /**
     * The flag is flipped before the request is sent. For example, 0 becomes 1 and isCollect=1 is
     * sent. Success then selects the heart, while a failed status or an error flips it back to 0
     * and leaves the icon unchanged.
     */
    private void collection() {
        collect=collect==1?0:1;
        HashMap<String,String> map=new HashMap<>();
        map.put("goodsId",goodsId);
        map.put("memberId",memberId);
        map.put("isCollect",""+collect);
        UserManager.getInstance().goodsCollection(getContext(), map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                App.toastShort(obj.msg);
                if(obj.status == BaseResult.STATUS_SUCCESS){
                    ivHeart.setSelected(collect==1);
                }else{
                    collect=collect==1?0:1;
                }
            }

            @Override
            public void error(String msg) {
                collect=collect==1?0:1;
                App.toastShort(msg);
            }
        });
    }


    /**
     * Only logs results and errors. Cancelling does nothing.
     */
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * These getters return defaults (0, null, or the store_id argument) until the detail response
     * has arrived.
     */
    public int getSpecStatus() {
        return specStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }


    public int getIsInner() {
        return isInner;
    }

    public int getHasInnerCoupon() {
        return hasInnerCoupon;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Encodes targetUrl into a QR bitmap 150 dp wide on a background thread, then sets it on
     * img_erCode on the main thread or shows a short toast if encoding returned null.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            return QRCodeEncoder.syncEncodeQRCode(targetUrl, BGAQRCodeUtil.dp2px(getContext(), 150));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                img_erCode.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getContext(), "生成中文二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops a pending encode from reaching its UI step after the
        // fragment is gone.
        myAsyncTask.cancel(true);
        myAsyncTask = null;
    }
}
