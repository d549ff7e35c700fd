/*
 * Drives a category screen. A vertical list of top-level categories sits beside three panes for
 * the chosen category: one advert image, a three-column grid of sub-classes and a three-column
 * grid of brands. onActivityCreated requests the top-level categories, sets their adapter, loads
 * the first category's page at once and attaches a click listener. The listener opens a progress
 * dialog and loads the tapped category. classPage fetches page 1 of up to 10 entries for a parent
 * id. On success it sizes and fills the advert image and replaces both grid adapters. Both of its
 * callbacks close the dialog.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.model.Adv;
import com.bm.yl.model.Brand;
import com.bm.yl.model.Category;
import com.bm.yl.model.ClassPage;
import com.bm.yl.model.GoodsClass;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.category.CategoryMainAdapter;
import com.bm.yl.ui.adapter.category.CategoryPinpaiAdapter;
import com.bm.yl.ui.adapter.category.CategoryTwoAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFragment extends BaseFragment{
    private RecyclerView rvCategoryOne, rvCategoryTwo, rvCategoryPinpai;
    /**
     * Kept as a field. It is assigned inside the response callback, so the click listener is
     * attached only once the categories have arrived.
     */
    private CategoryMainAdapter categoryOneAdapter;
    private ImageView ivAdv;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserManager.getInstance().firstCategory(getContext(), null, new ServiceCallback<CommonListResult<Category>>() {
            @Override
            public void done(int what, CommonListResult<Category> obj) {
                // Success is judged by status, not by size, so an empty successful list still gets
                // an adapter.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    final ArrayList<Category> categories = obj.data;
                    categoryOneAdapter = new CategoryMainAdapter(getContext(), categories);
                    rvCategoryOne.setAdapter(categoryOneAdapter);
                    // Loads the first category up front, so the other panes are filled before any
                    // tap. No dialog is opened for this call. With no category there is none to load.
                    if (!categories.isEmpty()) {
                        classPage(categories.get(0).getGcId());
                    }

                    /**
                     * 分类点击后回调结果
                     */
                    categoryOneAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                        @Override
                        public void onRecyclerViewClick(Object data, int position) {
                            // Opened before the request. classPage closes it in both its success
                            // and error paths.
                            showProgressDialog();
                            // The cast relies on the adapter passing the tapped Category as data.
                            Category category = (Category) data;
                            classPage(category.getGcId());
                        }
                    });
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
        return R.layout.fg_category;
    }

    @Override
    protected void initViews(View view) {
        rvCategoryOne = (RecyclerView) view.findViewById(R.id.rv_category_one);
        rvCategoryTwo = (RecyclerView) view.findViewById(R.id.rv_category_two);
        rvCategoryPinpai = (RecyclerView) view.findViewById(R.id.rv_category_pinpai);
        ivAdv = (ImageView) view.findViewById(R.id.iv_adv);
        rvCategoryOne.setHasFixedSize(true);
        rvCategoryOne.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rvCategoryTwo.setHasFixedSize(true);
        // Three columns that scroll down. With pageSize 10, a full page of sub-classes fills four
        // rows of 3, 3, 3 and 1.
        rvCategoryTwo.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // Draws the divider drawable between grid cells.
        rvCategoryTwo.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler_line));
        rvCategoryPinpai.setHasFixedSize(true);
        rvCategoryPinpai.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvCategoryPinpai.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler_line));
    }

    /**
     * @param gcParentId 父分类的id
     */
    private void classPage(String gcParentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gcParentId", gcParentId);
        map.put("pageSize", "10");
        map.put("pageNum", "1");
        UserManager.getInstance().classPage(getContext(), map, new ServiceCallback<CommonResult<ClassPage>>() {
            @Override
            public void done(int what, CommonResult<ClassPage> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    ClassPage data = obj.data;
                    // Only the first advert is shown. When the list is empty the image, its size
                    // and its click listener stay as the previous category left them.
                    if (data.getAdvList().size()!= 0) {
                       final Adv adv = data.getAdvList().get(0);
                        // The width is the screen width minus 120 dp converted to pixels, and the
                        // height is a third of that. For example, if 120 dp converts to 360 px on
                        // a 1080 px screen, the result is 720 by 240.
                        int width = BaseActivity.mScreenWidth - Helpers.dpToPx(120.0F, getContext());
                        // The params type assumes ivAdv sits inside a LinearLayout.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width / 3);
                        ivAdv.setLayoutParams(param);
                        // The picture name is appended to a fixed upload path and loaded with the
                        // app's big-image display options.
                        ImageLoader.getInstance().displayImage("https://www.mall.example/shop/upload/adv/" + adv.getAdvSlidePic(), ivAdv, App.getInstance().getBigImageOptions());
                        // The listener captures this adv, so a tap opens the advert currently
                        // shown. The next category that has an advert replaces it.
                        ivAdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The advert's type, link, rich text, title and id are handed to
                                // advOpen, which decides what a tap opens.
                                Helpers.advOpen(getContext(), adv.getAdvSlideType(), adv.getAdvSlideUrl(), "" + adv.getRichText(), adv.getAdvTitle(), adv.getAdvId());
                            }
                        });
                    }
                    // A new adapter is created for every response, so stale sub-classes never mix
                    // with new ones.
                    ArrayList<GoodsClass> goodsClasses = data.getGoodsClassList();
                    CategoryTwoAdapter categoryTwoAdapter = new CategoryTwoAdapter(getContext(), goodsClasses);
                    rvCategoryTwo.setAdapter(categoryTwoAdapter);


                    // Brands for the chosen category go into the second grid in the same way.
                    ArrayList<Brand> brandList = data.getBrandList();
                    CategoryPinpaiAdapter pinpaiAdapter = new CategoryPinpaiAdapter(getContext(), brandList);
                    rvCategoryPinpai.setAdapter(pinpaiAdapter);

                } else {
                    App.toastShort(obj.msg);
                }
                // Closed after both outcomes. On the automatic first load no dialog was opened
                // beforehand.
                hideProgressDialog();
            }
            @Override
            public void error(String msg) {
                // Shows the error first and then closes the dialog the click opened.
                App.toastShort(msg);
                hideProgressDialog();
            }
        });

    }
}
