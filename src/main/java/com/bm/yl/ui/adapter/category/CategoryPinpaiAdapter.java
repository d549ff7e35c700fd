/*
 * Shows brand images in a grid of square cells whose side is fixed at construction. Tapping a cell
 * opens ShopHomeActivity for the brand's store. brandList is protected so that HotRecommendAdapter
 * can bind from it while reusing this holder and its click handling.
 */
package com.bm.yl.ui.adapter.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Brand;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryPinpaiAdapter extends RecyclerView.Adapter<CategoryPinpaiAdapter.CategoryPinpaiHolder> {

	protected ArrayList<Brand> brandList;
	private Context context;
	private int width;

	public CategoryPinpaiAdapter(Context context, ArrayList<Brand> brandList) {
		this.context = context;
		this.brandList = brandList;

		// Each cell's side is the screen width minus 120 dp, split in three. With a 1080 px screen
		// and 120 dp at 360 px this gives (1080 - 360) / 3 = 240 px. It is computed once and does
		// not follow later changes in screen width.
		width = (App.getInstance().getScreenWidth() - Helpers.dpToPx(120.0f, context)) / 3;
	}

	@Override
	public CategoryPinpaiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.category_pinpai_item, parent, false);
		return new CategoryPinpaiHolder(view);
	}

	@Override
	public void onBindViewHolder(CategoryPinpaiHolder holder, int position) {

		// Plain ViewGroup params on the image set only width and height, with no margins.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
		holder.brandImg.setLayoutParams(params);

		Brand brand = brandList.get(position);
		ImageLoader.getInstance().displayImage("https://mall.example/shop/upload/brand/" + brand.getBrandPic(), holder.brandImg, App.getInstance().getListViewDisplayImageOptions());
	}

	@Override
	public int getItemCount() {
		if (brandList != null && !brandList.isEmpty()) {
			return brandList.size();
		}
		return 0;
	}

	public class CategoryPinpaiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView brandImg;

		public CategoryPinpaiHolder(View itemView) {
			super(itemView);

			brandImg = (ImageView) itemView.findViewById(R.id.brand_img);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Only the store id goes to the next screen, under the key store_id; the context must
			// be a BaseActivity.
			Bundle bundle = new Bundle();
			bundle.putString("store_id", brandList.get(getAdapterPosition()).getStoreId());
			((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
		}
	}
}
