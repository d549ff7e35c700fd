/*
 * Feeds a ViewPager with one centre-cropped ad image per Adv record, loaded from the adv upload
 * folder with the big-image options. Each page opens its ad through Helpers.advOpen when tapped.
 * The pager removes pages from the container when it destroys them.
 */
package com.bm.yl.ui.adapter.brand;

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

public class BrandPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Adv> advs;

    public BrandPagerAdapter(Context context, ArrayList<Adv> advs) {
        this.context = context;
        this.advs = advs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Adv adv = advs.get(position);

        // The view is built on the application context. The adapter's context is used only by the
        // click handler.
        ImageView image = new ImageView(context.getApplicationContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("https://shop.example/store/upload/adv/" + adv.getAdvSlidePic(), image, App.getInstance().getBigImageOptions());
        container.addView(image);

        // The final adv captured here ties each page to the record at its own position.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helpers.advOpen(context, adv.getAdvSlideType(), adv.getAdvSlideUrl(), "" + adv.getRichText(), adv.getAdvTitle(), adv.getAdvId());
            }
        });

        // The view itself serves as the page key that isViewFromObject compares against.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem is never called on it.
        return advs == null || advs.isEmpty() ? 0 : advs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
