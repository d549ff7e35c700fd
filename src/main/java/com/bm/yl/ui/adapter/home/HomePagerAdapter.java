/*
 * Feeds advert images to a ViewPager. instantiateItem builds a new ImageView for each page, adds
 * it to the container and returns that same view as the page key. For that reason isViewFromObject
 * compares by identity, and destroyItem removes that view. Tapping a page passes the advert's
 * type, link, rich text, title and id to Helpers.advOpen.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.yl.app.App;
import com.bm.yl.model.Adv;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Adv> advs;

    public HomePagerAdapter(Context context, ArrayList<Adv> advs) {
        this.context = context;
        this.advs = advs;
    }

    @Override
    public int getCount() {
        return advs != null && !advs.isEmpty() ? advs.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Adv adv = advs.get(position);
        // The ImageView is built from the application context; the click handler still uses the
        // adapter's context.
        ImageView imageView = new ImageView(context.getApplicationContext());
        // FIT_XY stretches the image to fill the page, without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://www.mall.example/shop/upload/adv/" + adv.getAdvSlidePic(), imageView,
                App.getInstance().getListViewDisplayImageOptions());
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the rich text into a String, so null
                // becomes "null".
                Helpers.advOpen(context,adv.getAdvSlideType(),adv.getAdvSlideUrl(),adv.getRichText()+"",adv.getAdvTitle(),adv.getAdvId());
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
