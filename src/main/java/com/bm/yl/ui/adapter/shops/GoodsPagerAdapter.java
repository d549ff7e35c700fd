/*
 * Supplies ViewPager pages, one center-cropped ImageView per image path, each loaded by appending
 * the path to a fixed base address. The returned view is itself the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.yl.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imgs ;

    public GoodsPagerAdapter(Context context, List<String> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh view on the application context; no page view is reused after
        // destroyItem.
        ImageView iv = new ImageView(context.getApplicationContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("https://www.mall.example/upload/store/goods/" + imgs.get(position), iv, App.getInstance().getListViewDisplayImageOptions());
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return imgs != null && !imgs.isEmpty() ? imgs.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
