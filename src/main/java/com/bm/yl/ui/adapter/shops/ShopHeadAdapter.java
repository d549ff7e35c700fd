/*
 * Renders a shop's home-page advertisement blocks in a RecyclerView, one row per StoreAdv.
 * getItemViewType picks the layout from the size of each block's detail list: exactly five entries
 * use a fixed five-image grid, and any other size builds a row of ImageViews at bind time. Both
 * paths load each image through the shared ImageLoader. Each image also gets a MyOnClickListener
 * carrying the entry's event code, the event value and the block's store id, so a tap opens the
 * matching screen.
 */
package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.StoreAdv;
import com.bm.yl.model.StoreAdvList;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.ShopListActivity;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference. Each entry's getAdvDetail list sets both the view type and how many
     * images are bound.
     */
    private ArrayList<StoreAdv> storeAdvs;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_IMAGE_ONE = 1;
    private static final int TYPE_IMAGE_FIVE = 5;

    public ShopHeadAdapter(Context context, ArrayList<StoreAdv> storeAdvs) {
        this.context = context;
        this.storeAdvs = storeAdvs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only ever returns the two codes
        // handled below.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_IMAGE_ONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item1, parent, false);
            holder = new ShopOneHolder(view);
        } else if (viewType == TYPE_IMAGE_FIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item2, parent, false);
            holder = new ShopFiveHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE_ONE) {
            ShopOneHolder oneHolder = (ShopOneHolder) holder;
            // A recycled holder still holds the ImageViews added for an earlier block, so they are
            // removed before new ones are added.
            if (oneHolder.llCount.getChildCount() > 0)
                oneHolder.llCount.removeAllViews();
            ArrayList<StoreAdvList> advDetail = storeAdvs.get(position).getAdvDetail();
            int count = advDetail.size();
            for (int i = 0; i<count; i++){
                StoreAdvList storeAdv = advDetail.get(i);
                ImageView imageView = new ImageView(context);
                // A two-entry block gets getParams(2), which makes each image half the screen
                // width tall. Any other count, including one or four, gets getParams(3), a third
                // of it. On a 1080 px screen that is 540 px or 360 px.
                imageView.setLayoutParams(getParams(count == 2? 2 : 3));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image name is appended to a fixed upload base path.
                ImageLoader.getInstance().displayImage("https://mall.example/upload/store/" + storeAdv.getAdvImg(),imageView,
                        App.getInstance().getListViewDisplayImageOptions());
                oneHolder.llCount.addView(imageView);
                // Each image gets its own listener holding that entry's event code and value, plus
                // the store id of the whole block.
                imageView.setOnClickListener(new MyOnClickListener(storeAdv.getAdvEvent(),storeAdv.getAdvEventValue(),
                        storeAdvs.get(position).getStoreId()));
            }
        }else if (getItemViewType(position) == TYPE_IMAGE_FIVE){
                ShopFiveHolder fiveHolder = (ShopFiveHolder) holder;
                // Slot i follows the order of the detail list, so entry 0 goes into ivOne. This
                // type is chosen only when there are exactly five entries, which matches the five
                // slots.
                ImageView[] imgs = {fiveHolder.ivOne,fiveHolder.ivTwo,fiveHolder.ivThree,fiveHolder.ivFour, fiveHolder.ivFive};
                ArrayList<StoreAdvList> advDetail = storeAdvs.get(position).getAdvDetail();
                int count = advDetail.size();
                for (int i = 0;i<count; i++){
                    // the first image is the large one, the others share the remaining space
                    if (i == 0){
                        // getParams0 sets a height of two thirds of the screen width, for example
                        // 720 px on a 1080 px screen.
                        imgs[i].setLayoutParams(getParams0());
                    }else {
                        // The other four get a width of a third of the screen width and a zero-dp
                        // height with weight 1, so their height comes from weight sharing.
                        imgs[i].setLayoutParams(getParams2(3));
                    }
                    StoreAdvList storeAdvList = advDetail.get(i);
                    imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getAdvEvent(),storeAdvList.getAdvEventValue(),
                            storeAdvs.get(position).getStoreId()));
                    ImageLoader.getInstance().displayImage("https://mall.example/upload/store/" + storeAdvList.getAdvImg(),imgs[i],
                            App.getInstance().getListViewDisplayImageOptions());
                }
        }
    }

    /**
     * Width is zero dp with weight 1, so the parent LinearLayout splits its space among the images
     * by weight, and height is the screen width divided by count. A count of 3 adds 2 dp margins
     * only above and below; any other count adds 2 dp on all four sides.
     */
    private LinearLayout.LayoutParams getParams(int count){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helpers.dpToPx(0,context), BaseActivity.mScreenWidth / count);
        if (count == 3){
            params.setMargins(0,Helpers.dpToPx(2,context),0,Helpers.dpToPx(2,context));
        }else {
            params.setMargins(Helpers.dpToPx(2,context),Helpers.dpToPx(2,context),Helpers.dpToPx(2,context),Helpers.dpToPx(2,context));
        }
        params.weight = 1;
        return params;
    }

    private LinearLayout.LayoutParams getParams0(){
        // Used for the large first image of the five-image grid: a zero-dp width shared by weight,
        // and a height of screenWidth * 2 / 3 computed with integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helpers.dpToPx(0,context), BaseActivity.mScreenWidth * 2 / 3);
        params.weight = 1;
        return params;
    }

    private LinearLayout.LayoutParams getParams2(int count){
        // Fixed width of screenWidth / count with a zero-dp height, so weight 1 shares out the
        // height among these images.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseActivity.mScreenWidth / count, Helpers.dpToPx(0,context));
        params.weight = 1;
        return params;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the methods that index storeAdvs are never
        // reached in that case.
        return storeAdvs == null || storeAdvs.isEmpty() ? 0 : storeAdvs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a detail list of exactly five entries selects the grid; every other size, including
        // zero, falls back to the row layout.
        return storeAdvs.get(position).getAdvDetail().size() == 5 ? TYPE_IMAGE_FIVE : TYPE_IMAGE_ONE;
    }

    /**
     * Holds the row container that onBindViewHolder clears and refills with ImageViews on each
     * bind.
     */
    public class ShopOneHolder extends RecyclerView.ViewHolder {
        public LinearLayout llCount;

        public ShopOneHolder(View itemView) {
            super(itemView);
            llCount = (LinearLayout) itemView.findViewById(R.id.ll_count);
        }
    }

    /**
     * Holds the five fixed ImageViews of the grid layout, looked up once when the holder is
     * created.
     */
    public class ShopFiveHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne;
        public ImageView ivTwo;
        public ImageView ivThree;
        public ImageView ivFour;
        public ImageView ivFive;

        public ShopFiveHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
            ivFour = (ImageView) itemView.findViewById(R.id.iv_four);
            ivFive = (ImageView) itemView.findViewById(R.id.iv_five);
        }
    }

    /**
     * Maps an event code to a destination screen. For codes 1, 2, 3 and 5 the Context must be a
     * BaseActivity, because it is cast to call openActivity.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int advId;
        private String advValue;
        private String storeId;

        public MyOnClickListener(int advId, String advValue, String storeId) {
            this.advId = advId;
            this.advValue = advValue;
            this.storeId = storeId;
        }

        @Override
        public void onClick(View v) {
            // One Bundle is filled with the extras of whichever branch runs; codes outside 1 to 5
            // do nothing.
            Bundle bundle = new Bundle();
            // advId selects the target: goods, category list, coupons, external link or article
            if (advId == 1){
                // The goods detail screen gets the block's store id and uses the event value as
                // the goods id.
                bundle.putString("store_id",storeId);
                bundle.putString("goods_id",advValue);
                ((BaseActivity)context).openActivity(GoodsDetailActivity.class,bundle);
            }else if (advId == 2){
                // The event value is used as the category id, and type is fixed to "1".
                bundle.putString("stc_id",advValue);
                bundle.putString("store_id",storeId);
                bundle.putString("type","1");
                ((BaseActivity)context).openActivity(ShopListActivity.class,bundle);
            }else if (advId == 3){
                // Coupons open only when Util.isLogin returns true; otherwise nothing further
                // happens in this branch.
                if (Util.isLogin(context)) {
                    bundle.putInt("from",MyConstant.FROM_SHOP);
                    bundle.putString("store_id",storeId);
                    ((BaseActivity)context).openActivity(LingJuanActivity.class,bundle);
                }
            }else if (advId == 4){
                // The event value is parsed as a URI and sent out as an ACTION_VIEW intent.
                Uri uri = Uri.parse(advValue);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }else if (advId == 5){
                // The event value is passed unchanged as article data to the web view screen.
                bundle.putString("article_data", advValue);
                ((BaseActivity)context).openActivity(WebViewActivity.class,bundle);
            }
        }
    }
}
