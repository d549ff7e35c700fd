/*
 * Supplies the pages of a ViewPager from a list of Guide records, one centre-cropped ImageView per
 * entry loaded from the link-page upload folder. Only the last page listens for clicks. Tapping it
 * clears the guide-first flag in GuidePreference, saves it, opens LoginActivity and finishes the
 * hosting activity.
 */
package com.bm.yl.ui.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.yl.app.App;
import com.bm.yl.model.Guide;
import com.bm.yl.prefs.GuidePreference;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 引导页面图片的适配器
 */
public class GuideAdapter extends PagerAdapter implements View.OnClickListener {

	private AppCompatActivity activity;

	private ArrayList<Guide> images;

	/**
	 * Preference store written only from onClick.
	 */
	private GuidePreference guidePreference;

	public GuideAdapter(AppCompatActivity activity, ArrayList<Guide> images) {
		super();
		this.activity = activity;
		this.images = images;
		guidePreference = GuidePreference.getInstance(activity);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		Guide ad = images.get(position);
		// Both branches build the same image, but only the last page gets this adapter as its
		// click listener. With a 3-item list that is position 2, so earlier pages cannot end the
		// guide.
		if(position==images.size()-1){
			ImageView image = new ImageView(activity.getApplicationContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);	
			ImageLoader.getInstance().displayImage("https://shop.example/store/upload/linkpage/" + ad.getImgName(), image, App.getInstance()
					.getguideOptionsImageOption());
			image.setOnClickListener(this);
			container.addView(image);
			view=image;
		}else{
			ImageView image = new ImageView(activity.getApplicationContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);		
			ImageLoader.getInstance().displayImage("https://shop.example/store/upload/linkpage/" + ad.getImgName(), image, App.getInstance()
					.getguideOptionsImageOption());
			container.addView(image);
			view=image;
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so it can be removed
		// directly.
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own view, which matches what instantiateItem returns.
		return view == object;
	}

	@Override
	public void onClick(View v) {
		// The cleared flag is saved before navigating. finish() then drops the guide from the back
		// stack, so Back does not return to it.
		guidePreference.setGuideFirst(false);
		guidePreference.save();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();			
	}

}
