/*
 * Reuses the brand list, holder and click handling of CategoryPinpaiAdapter, changing only how
 * each cell is sized.
 */
package com.bm.yl.ui.adapter.category;

import android.content.Context;
import android.view.ViewGroup;

import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Brand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotRecommendAdapter extends CategoryPinpaiAdapter{

	public HotRecommendAdapter(Context context, ArrayList<Brand> brandList) {
		super(context, brandList);
	}

	@Override
	public void onBindViewHolder(CategoryPinpaiHolder holder, int position) {
		// Sizes the whole row, not the image, to a square a third of BaseActivity.mScreenWidth on
		// each bind, ignoring the width computed in the parent constructor.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(BaseActivity.mScreenWidth / 3,BaseActivity.mScreenWidth / 3);
		holder.itemView.setLayoutParams(params);

		Brand brand = brandList.get(position);
		ImageLoader.getInstance().displayImage("https://mall.example/shop/upload/brand/" + brand.getBrandPic(), holder.brandImg, App.getInstance().getListViewDisplayImageOptions());
	}


}
