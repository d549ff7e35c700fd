/*
 * Renders a shop home page as a vertical list of advertisement blocks, where each AdvSecond entry
 * becomes one row whose layout depends on how many slides it has and on its name type.
 * getItemViewType picks one of nine row kinds, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills the holder. For image rows it sizes each slot from the screen
 * width and the block's property type, loads each picture through the shared ImageLoader and
 * attaches a MyOnClickListener. The two-slot rows, the three-A row and the four-A row hand sizing
 * to bindByPropType, while the other image rows size their slots inline. Goods blocks instead get
 * a two-column nested grid backed by FoxProListAdapter, and every click handler needs the context
 * to be a BaseActivity.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.AdvSecond;
import com.bm.yl.model.Goods;
import com.bm.yl.model.SldLt;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.ui.activitys.shop.RecommendFineActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.activitys.shop.ShopListActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

/**
 * Adapter over a flat list of ad blocks. The row kind is never stored: getItemViewType recomputes
 * it from the block on every call, so changing a block's slides or name type changes its layout at
 * the next bind.
 */
public class FoxProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder. The numbers only need to be
     * distinct, and the A and B variants use 6, 7 and 8 rather than following the slot count.
     */
    private static final int TYPE_IMAGE_ONE = 1;
    private static final int TYPE_IMAGE_TWO_A = 2;
    private static final int TYPE_IMAGE_TWO_B = 6;
    private static final int TYPE_IMAGE_THREE = 3;
    private static final int TYPE_IMAGE_THREEA = 7;
    private static final int TYPE_IMAGE_FOUR = 4;
    private static final int TYPE_IMAGE_FOURA = 8;
    private static final int TYPE_IMAGE_FIVE = 5;
    /**
     * Row kind for a product grid instead of ad images, chosen only when the block has goods and
     * name type "7".
     */
    private static final int TYPE_LIST = 9;
    /**
     * The caller's list, held by reference and not copied, so changes made elsewhere show up here
     * once the adapter is notified.
     */
    private ArrayList<AdvSecond> storeAdvs;
    /**
     * Used to inflate rows and create images, and, cast to BaseActivity, to open screens from
     * clicks.
     */
    private Context context;

    /**
     * A null list is accepted here. getItemCount then reports zero rows, so no bind or view-type
     * call ever reads it.
     */
    public FoxProAdapter(Context context, ArrayList<AdvSecond> storeAdvs) {
        this.context = context;
        this.storeAdvs = storeAdvs;
    }

    /**
     * Each branch pairs one view type with its own layout file and holder class. The layout
     * numbers do not follow the type numbers: for example, TYPE_IMAGE_FIVE inflates
     * shop_home_item2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns one of the nine constants tested below, so holder is
        // always assigned before it is returned.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_IMAGE_ONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item1, parent, false);
            holder = new ShopOneHolder(view);
        } else if (viewType == TYPE_IMAGE_TWO_A) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item5, parent, false);
            holder = new ShopTwoAHolder(view);
        } else if (viewType == TYPE_IMAGE_TWO_B) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item6, parent, false);
            holder = new ShopTwoBHolder(view);
        } else if (viewType == TYPE_IMAGE_THREE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item4, parent, false);
            holder = new ShopThreeHolder(view);
        } else if (viewType == TYPE_IMAGE_THREEA) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item7, parent, false);
            holder = new ShopThreeAHolder(view);
        } else if (viewType == TYPE_IMAGE_FOUR) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item3, parent, false);
            holder = new ShopFourHolder(view);
        } else if (viewType == TYPE_IMAGE_FOURA) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item8, parent, false);
            holder = new ShopFourAHolder(view);
        } else if (viewType == TYPE_IMAGE_FIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item2, parent, false);
            holder = new ShopFiveHolder(view);
        } else if (viewType == TYPE_LIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_home_item9, parent, false);
            holder = new ShopNineHolder(view);
        }

        return holder;
    }

    /**
     * Dispatches on the row kind recomputed for this position and casts the holder to the class
     * onCreateViewHolder made for that kind. It then fills the holder from
     * storeAdvs.get(position). The cast holds because both methods use the same getItemViewType
     * result for the same block.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE_ONE) {
            ShopOneHolder oneHolder = (ShopOneHolder) holder;
            // This row adds its ImageViews at bind time, so a recycled holder still holds the
            // images of the block it showed before. Clearing first stops them from piling up.
            if (oneHolder.llCount.getChildCount() > 0) {
                oneHolder.llCount.removeAllViews();
            }
            // Each slide of the block becomes one full-width image stacked in ll_count. This row
            // also serves as the fallback for any block whose slide count and name type match no
            // other row kind.
            ArrayList<SldLt> sldlt = storeAdvs.get(position).getSldLt();
            int count = sldlt.size();

            // Property types 0 to 4 set each image's height as a fraction of the screen width:
            // 1/4, 1/2, 3/4, 1/1 and 5/4. On a 1080 px screen that gives 270, 540, 810, 1080 and
            // 1350 px. Any other property type adds no images, leaving the cleared container
            // empty.
            if (storeAdvs.get(position).getSlPropType() == 0) {
                for (int i = 0; i < count; i++) {
                    SldLt storeAdv = sldlt.get(i);
                    ImageView imageView = new ImageView(context);
                    // Multiplying before dividing keeps integer precision as far as it goes. A
                    // 1081 px width gives 1081 * 1 / 4 = 270, truncated.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 4);
                    imageView.setLayoutParams(params);
                    // FIT_XY stretches the picture to the computed box, so the shape comes from
                    // the property type and not from the image file.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The slide's image name is appended to a fixed upload prefix, and the picture
                    // loads asynchronously with the app's list display options.
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdv.getSldImg(), imageView, App.getInstance().getListViewDisplayImageOptions());
                    oneHolder.llCount.addView(imageView);
                    // Each image gets its own listener that captures this slide's event type,
                    // value, category id, store id and slide id at bind time.
                    imageView.setOnClickListener(new MyOnClickListener(storeAdv.getSldEvent(), storeAdv.getSldEventValue(), storeAdv.categoryId, storeAdv.storeId, sldlt.get(i).getSlId()));
                }
            } else if (storeAdvs.get(position).getSlPropType() == 1) {
                for (int i = 0; i < count; i++) {
                    SldLt storeAdv = sldlt.get(i);
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 2);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdv.getSldImg(), imageView, App.getInstance().getListViewDisplayImageOptions());
                    oneHolder.llCount.addView(imageView);
                    imageView.setOnClickListener(new MyOnClickListener(storeAdv.getSldEvent(), storeAdv.getSldEventValue(), storeAdv.categoryId, storeAdv.storeId, sldlt.get(i).getSlId()));
                }
            } else if (storeAdvs.get(position).getSlPropType() == 2) {
                for (int i = 0; i < count; i++) {
                    SldLt storeAdv = sldlt.get(i);
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 3 / 4);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdv.getSldImg(), imageView, App.getInstance().getListViewDisplayImageOptions());
                    oneHolder.llCount.addView(imageView);
                    imageView.setOnClickListener(new MyOnClickListener(storeAdv.getSldEvent(), storeAdv.getSldEventValue(), storeAdv.categoryId, storeAdv.storeId, sldlt.get(i).getSlId()));
                }
            } else if (storeAdvs.get(position).getSlPropType() == 3) {
                for (int i = 0; i < count; i++) {
                    SldLt storeAdv = sldlt.get(i);
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 1);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdv.getSldImg(), imageView, App.getInstance().getListViewDisplayImageOptions());
                    oneHolder.llCount.addView(imageView);
                    imageView.setOnClickListener(new MyOnClickListener(storeAdv.getSldEvent(), storeAdv.getSldEventValue(), storeAdv.categoryId, storeAdv.storeId, sldlt.get(i).getSlId()));
                }
            } else if (storeAdvs.get(position).getSlPropType() == 4) {
                for (int i = 0; i < count; i++) {
                    SldLt storeAdv = sldlt.get(i);
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 5 / 4);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdv.getSldImg(), imageView, App.getInstance().getListViewDisplayImageOptions());
                    oneHolder.llCount.addView(imageView);
                    imageView.setOnClickListener(new MyOnClickListener(storeAdv.getSldEvent(), storeAdv.getSldEventValue(), storeAdv.categoryId, storeAdv.storeId, sldlt.get(i).getSlId()));
                }
            }
        } else if (getItemViewType(position) == TYPE_IMAGE_TWO_A) {
            // All sizing for the two-slot layouts comes from bindByPropType, keyed by the block's property
            // type. The count is exactly 2 because of getItemViewType.
            ShopTwoAHolder twoAHolder = (ShopTwoAHolder) holder;
            // Slide i always fills imgs[i], so the order of the slides decides which slot shows
            // which picture.
            ImageView[] imgs = new ImageView[]{twoAHolder.ivOne, twoAHolder.ivTwo};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            bindByPropType(storeAdvs.get(position).getSlPropType(), position, count, imgs, advDetail);
        } else if (getItemViewType(position) == TYPE_IMAGE_TWO_B) {
            // Identical to the two-A binding. The two rows differ only in the layout inflated for
            // name type "0" or "1".
            ShopTwoBHolder twoBHolder = (ShopTwoBHolder) holder;
            ImageView[] imgs = new ImageView[]{twoBHolder.ivOne, twoBHolder.ivTwo};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            bindByPropType(storeAdvs.get(position).getSlPropType(), position, count, imgs, advDetail);
        } else if (getItemViewType(position) == TYPE_IMAGE_THREE) {
            // Three-slot row for name type "3". Slot 0 gets a zero-dp width with weight 1, so in a
            // horizontal parent it takes a weighted share of the width, and its fixed height sets
            // the row's height. Slots 1 and 2 use getParams2.
            ShopThreeHolder threeHolder = (ShopThreeHolder) holder;
            ImageView[] imgs = new ImageView[]{threeHolder.ivOne, threeHolder.ivTwo, threeHolder.ivThree};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            // Only property types 14 and 15 are bound in this row. Type 14 makes slot 0 4/5 of the
            // screen width tall (864 px on a 1080 px screen), and type 15 makes it as tall as the
            // screen is wide (1080 px). For any other property type, nothing in this row is
            // rebound.
            if (storeAdvs.get(position).getSlPropType() == 14) {
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 4 / 5);
                        params.weight = 1;
                        imgs[i].setLayoutParams(params);
                    } else {
                        // getParams2(2) gives half the screen width and a zero-dp height with
                        // weight 1, so slots 1 and 2 share by weight whatever height their parent
                        // gives them.
                        imgs[i].setLayoutParams(getParams2(2));
                    }
                    // The listener and the picture are bound slide by slide. count is 3 here
                    // because getItemViewType only chooses this row for three slides.
                    SldLt storeAdvList = advDetail.get(i);
                    imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
                }
            } else if (storeAdvs.get(position).getSlPropType() == 15) {
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 1 / 1);
                        params.weight = 1;
                        imgs[i].setLayoutParams(params);
                    } else {
                        imgs[i].setLayoutParams(getParams2(2));
                    }
                    SldLt storeAdvList = advDetail.get(i);
                    imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                    ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
                }
            }
        } else if (getItemViewType(position) == TYPE_IMAGE_THREEA) {
            // The count is exactly 3 here, and sizing comes from bindByPropType.
            ShopThreeAHolder threeAHolder = (ShopThreeAHolder) holder;
            ImageView[] imgs = new ImageView[]{threeAHolder.ivOne, threeAHolder.ivTwo, threeAHolder.ivThree};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            bindByPropType(storeAdvs.get(position).getSlPropType(), position, count, imgs, advDetail);
        } else if (getItemViewType(position) == TYPE_IMAGE_FOUR) {
            // Four-slot row for name type "5". Slot 0 is as tall as the screen is wide, and slots
            // 1 to 3 use getParams2(2), each weighted 1.
            ShopFourHolder fourHolder = (ShopFourHolder) holder;
            ImageView[] imgs = new ImageView[]{fourHolder.ivOne, fourHolder.ivTwo, fourHolder.ivThree, fourHolder.ivFour};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            // There is no property-type check in this row: the same sizing applies to every
            // four-slot block with this name type, and count is 4, so all of imgs is filled.
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 1 / 1);
                    params.weight = 1;
                    imgs[i].setLayoutParams(params);
                } else {
                    imgs[i].setLayoutParams(getParams2(2));
                }
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (getItemViewType(position) == TYPE_IMAGE_FOURA) {
            // The count is exactly 4 here, and sizing comes from bindByPropType.
            ShopFourAHolder fourAHolder = (ShopFourAHolder) holder;
            ImageView[] imgs = new ImageView[]{fourAHolder.ivOne, fourAHolder.ivTwo, fourAHolder.ivThree, fourAHolder.ivFour};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            bindByPropType(storeAdvs.get(position).getSlPropType(), position, count, imgs, advDetail);
        } else if (getItemViewType(position) == TYPE_IMAGE_FIVE) {
            // Five-slot row for name type "6". Slot 0 is 5/6 of the screen width tall, which is
            // 900 px on a 1080 px screen, and slots 1 to 4 take getParams3.
            ShopFiveHolder fiveHolder = (ShopFiveHolder) holder;
            ImageView[] imgs = new ImageView[]{fiveHolder.ivOne, fiveHolder.ivTwo, fiveHolder.ivThree, fiveHolder.ivFour, fiveHolder.ivFive};
            ArrayList<SldLt> advDetail = storeAdvs.get(position).getSldLt();
            int count = advDetail.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 5 / 6);
                    params.weight = 1;
                    imgs[i].setLayoutParams(params);
                } else {
                    // getParams3 always uses a third of the screen width (360 px on 1080) whatever
                    // its argument, with a zero-dp height weighted 1.
                    imgs[i].setLayoutParams(getParams3(3));
                }
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (getItemViewType(position) == TYPE_LIST) {

            ShopNineHolder nineHolder = (ShopNineHolder) holder;
            // Goods blocks bind a nested grid. A new FoxProListAdapter is created on every bind,
            // replacing the adapter the recycled holder had before.
            ArrayList<Goods> advDetail = storeAdvs.get(position).goodsList;
            // getItemViewType only yields TYPE_LIST when goodsList is non-empty, so this check
            // passes for every row that reaches this branch.
            if (advDetail.size() > 0) {
                FoxProListAdapter adapter = new FoxProListAdapter(context, advDetail);
                nineHolder.rv_list.setAdapter(adapter);
            }
        }
    }

    /**
     * Builds weighted params with a zero-dp width and a height equal to the screen width divided
     * by the argument, for example 1080 / 3 = 360. A divisor of 3 adds 2 dp only above and below
     * the slot, and any other divisor adds 2 dp on all four sides. The argument must not be zero.
     */
    private LinearLayout.LayoutParams getParams(int weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / weight);
        if (weight == 3) {
            params.setMargins(0, Helpers.dpToPx(2, context), 0, Helpers.dpToPx(2, context));
        } else {
            params.setMargins(Helpers.dpToPx(2, context), Helpers.dpToPx(2, context), Helpers.dpToPx(2, context), Helpers.dpToPx(2, context));
        }
        params.weight = 1;
        return params;
    }

    /**
     * Weighted zero-dp-wide params two thirds of the screen width tall, which is 720 px on a 1080
     * px screen.
     */
    private LinearLayout.LayoutParams getParams0() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 2 / 3);
        params.weight = 1;
        return params;
    }

    /**
     * The argument divides the screen width to give a fixed width, for example 1080 / 2 = 540. The
     * height is zero-dp, so in a vertical parent the weight of 1 decides it. The argument must not
     * be zero.
     */
    private LinearLayout.LayoutParams getParams2(int weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth / weight,
                Helpers.dpToPx(0, context));
        params.weight = 1;
        return params;
    }

    /**
     * The width is a third of the screen width whatever the argument, and the height is zero-dp,
     * set by the weight of 1.
     */
    private LinearLayout.LayoutParams getParams3(int weight) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                BaseActivity.mScreenWidth / 3,
                Helpers.dpToPx(0, context));
        params.weight = 1;
        return params;
    }

    /**
     * Holder for the goods row. The nested RecyclerView is set up once per holder with a
     * two-column grid, and onBindViewHolder only swaps its adapter.
     */
    public class ShopNineHolder extends RecyclerView.ViewHolder {
        public RecyclerView rv_list;

        public ShopNineHolder(View itemView) {
            super(itemView);
            rv_list = (RecyclerView) itemView.findViewById(R.id.rv_list);
            // Tells the nested list that adapter changes do not alter its own size, so it can skip
            // re-measuring itself when items change.
            rv_list.setHasFixedSize(true);
            // The grid's context comes from ContextUtil.getContext(), not from the adapter's
            // context, and the grid has two spans per row.
            rv_list.setLayoutManager(new GridLayoutManager(ContextUtil.getContext(), 2));
        }
    }

    /**
     * Image-row holders only look up their fixed slots by id. Each layout must contain every iv_
     * id its holder reads, because the slots are used without null checks at bind time.
     */
    public class ShopTwoBHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo;

        public ShopTwoBHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
        }
    }

    /**
     * Two-slot holder for the name type "0" layout. It reads the same ids as the name type "1"
     * holder but is built over a different layout.
     */
    public class ShopTwoAHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo;

        public ShopTwoAHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
        }
    }

    /**
     * Three-slot holder for the name type "2" layout, which is sized through bindByPropType.
     */
    public class ShopThreeAHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo, ivThree;

        public ShopThreeAHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
        }
    }

    /**
     * Three-slot holder for the name type "3" layout, which is sized inline using property types
     * 14 and 15.
     */
    public class ShopThreeHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo, ivThree;

        public ShopThreeHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
        }
    }

    /**
     * Four-slot holder for the name type "4" layout, which is sized through bindByPropType.
     */
    public class ShopFourAHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo, ivThree, ivFour;

        public ShopFourAHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
            ivFour = (ImageView) itemView.findViewById(R.id.iv_four);
        }
    }

    /**
     * Four-slot holder for the name type "5" layout, with one tall slot and three slots sized by
     * getParams2.
     */
    public class ShopFourHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo, ivThree, ivFour;

        public ShopFourHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
            ivFour = (ImageView) itemView.findViewById(R.id.iv_four);
        }
    }

    /**
     * Five-slot holder for the name type "6" layout, with one tall slot and four slots sized by
     * getParams3.
     */
    public class ShopFiveHolder extends RecyclerView.ViewHolder {
        public ImageView ivOne, ivTwo, ivThree, ivFour, ivFive;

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
     * Holds only the container. The single-column row creates its ImageViews at bind time, so the
     * number of slides in the block can vary.
     */
    public class ShopOneHolder extends RecyclerView.ViewHolder {
        public LinearLayout llCount;

        public ShopOneHolder(View itemView) {
            super(itemView);
            llCount = (LinearLayout) itemView.findViewById(R.id.ll_count);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so the adapter can be built before
        // any data arrives.
        return (storeAdvs != null && !storeAdvs.isEmpty()) ? storeAdvs.size() : 0;
    }

    // The layout is chosen from the number of slides together with the name type of the ad block
    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. Five slides with name type "6" give
        // the five-slot row. Four slides give the four-slot row for "5" or the four-A row for "4".
        // Three slides give the three-slot row for "3" or the three-A row for "2". Two slides give
        // two-A for "0" or two-B for "1". Name type "7" with goods gives the list row. Anything
        // else, such as three slides with name type "5", falls back to the single-column row. Each
        // block needs a non-null slide list and name type, since both are read directly.
        return storeAdvs.get(position).getSldLt().size() == 5 && storeAdvs.get(position).getSlNameType().equals("6") ? TYPE_IMAGE_FIVE :
                (storeAdvs.get(position).getSldLt().size() == 4 && storeAdvs.get(position).getSlNameType().equals("5") ? TYPE_IMAGE_FOUR :
                        (storeAdvs.get(position).getSldLt().size() == 4 && storeAdvs.get(position).getSlNameType().equals("4") ? TYPE_IMAGE_FOURA :
                                (storeAdvs.get(position).getSldLt().size() == 3 && storeAdvs.get(position).getSlNameType().equals("3") ? TYPE_IMAGE_THREE :
                                        (storeAdvs.get(position).getSldLt().size() == 3 && storeAdvs.get(position).getSlNameType().equals("2") ? TYPE_IMAGE_THREEA :
                                                (storeAdvs.get(position).getSldLt().size() == 2 && storeAdvs.get(position).getSlNameType().equals("0") ? TYPE_IMAGE_TWO_A :
                                                        (storeAdvs.get(position).getSldLt().size() == 2 && storeAdvs.get(position).getSlNameType().equals("1") ? TYPE_IMAGE_TWO_B :
                                                                (storeAdvs.get(position).goodsList.size() > 0 && storeAdvs.get(position).getSlNameType().equals("7") ? TYPE_LIST : TYPE_IMAGE_ONE)))))));
    }

    // Sizes each image slot by the ad's property type, then binds its picture and click target
    private void bindByPropType(int SlPropType, int position, int count, ImageView[] imgs, ArrayList<SldLt> advDetail) {
        // count must not exceed imgs.length. Callers pass a count that getItemViewType already
        // tied to the slot count. Property types 0 to 4 give each slot the full screen width and a
        // height of 1/4, 1/2, 3/4, 1/1 or 5/4 of it. Types 5 to 20 use a zero-dp width weighted 1,
        // so the slots share the width of a horizontal parent evenly. Property types outside 0 to
        // 20 bind nothing.
        if (SlPropType == 0) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 4);
                params.weight = 1;
                // The params are replaced on every bind, so a recycled slot never keeps the size
                // it had for its previous block.
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                // The click listener is set before the image load starts, so the slot responds to
                // taps while its picture is still loading.
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 1) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 2) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 3 / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 3) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 1 / 1);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 4) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BaseActivity.mScreenWidth, BaseActivity.mScreenWidth * 5 / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 5) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 6) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 3 / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 7) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 8) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth * 3 / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 9) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 1);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 10) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 6);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 11) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 12) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 3);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 13) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 14) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 15) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 16) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 8);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 17) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 5);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 18) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 4);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 19) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        } else if (SlPropType == 20) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Helpers.dpToPx(0, context), BaseActivity.mScreenWidth / 2);
                params.weight = 1;
                imgs[i].setLayoutParams(params);
                SldLt storeAdvList = advDetail.get(i);
                imgs[i].setOnClickListener(new MyOnClickListener(storeAdvList.getSldEvent(), storeAdvList.getSldEventValue(), storeAdvList.categoryId, storeAdvList.storeId, advDetail.get(i).getSlId()));
                ImageLoader.getInstance().displayImage("https://www.shop.example/upload/adv/" + storeAdvList.getSldImg(), imgs[i], App.getInstance().getListViewDisplayImageOptions());
            }
        }
    }

    /**
     * Captures one slide's routing data at bind time. onClick maps the event type to a screen and
     * passes the captured values as extras, and event types outside 1 to 9 do nothing on tap.
     */
    class MyOnClickListener implements View.OnClickListener {

        private int advId;
        private String advValue;
        private String categoryId;
        private String storeId;
        private String slId;

        public MyOnClickListener(int advId, String advValue, String categoryId, String storeId, String slId) {
            this.advId = advId;
            this.advValue = advValue;
            this.categoryId = categoryId;
            this.storeId = storeId;
            this.slId = slId;
        }

        @Override
        public void onClick(View v) {
            // A fresh Bundle is made on every click, so extras from an earlier tap never carry
            // into the next screen. The context must be a BaseActivity, because each branch casts
            // it to call openActivity.
            Bundle bundle = new Bundle();
            if (advId == 1) {//商品
                // store_id is sent empty, and the goods id comes from the event value.
                bundle.putString("store_id", "");
                bundle.putString("goods_id", advValue);
                ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
            } else if (advId == 2) {//店
                // For this event type, the event value is itself the store id.
                bundle.putString("store_id", advValue);
                ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
            } else if (advId == 3) {//限时抢购
                ((BaseActivity) context).openActivity(LimitQiangActivity.class);
            } else if (advId == 4) {//  详情
                // The event value is handed to the web view under article_data.
                bundle.putString("article_data", advValue);
                ((BaseActivity) context).openActivity(WebViewActivity.class, bundle);
            } else if (advId == 5) {//精品首页
                ((BaseActivity) context).openActivity(RecommendFineActivity.class);
            } else if (advId == 6) {//精品下二级
                // Event types 6 and 7 open the same screen and differ only in recommend_type, 2 or
                // 3.
                bundle.putInt("recommend_type", 2);
                ((BaseActivity) context).openActivity(RecommendActivity.class, bundle);
            } else if (advId == 7) {
                bundle.putInt("recommend_type", 3);
                ((BaseActivity) context).openActivity(RecommendActivity.class, bundle);
            } else if (advId == 8) {//店内分类
                // Opens the category list inside a store using the slide's categoryId and storeId
                // fields rather than the event value.
                bundle.putString("type", "2");
                bundle.putString("categoryId", categoryId);
                bundle.putString("store_id", storeId);
                ((BaseActivity) context).openActivity(ShopListActivity.class, bundle);
            } else if (advId == 9) {//分类
                bundle.putString("type", "3");
                // Opens the category list by slide id. Type "3" tells the list screen this is not
                // the in-store case, which uses type "2".
                bundle.putString("slId", slId);
                ((BaseActivity) context).openActivity(ShopListActivity.class, bundle);
            }
        }
    }
}
