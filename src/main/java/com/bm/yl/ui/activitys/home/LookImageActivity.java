/*
 * Shows, zoomable, one image whose name arrives in the IMAGE_URL extra, loaded through ImageLoader
 * with the app's large-image options.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class LookImageActivity extends BaseActivity {
    private Toolbar toolBar;
    private PhotoView photoView;
    /**
     * Extra key that callers use to pass the image name.
     */
    public final static String IMAGE_URL = "image_url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // The extra is appended to a fixed base address, so callers pass a path under it, not a
        // full address. A missing extra is added as the text "null".
        String url = getIntent().getStringExtra(IMAGE_URL);
        ImageLoader.getInstance().displayImage("https://m.shop.example/img/" + url, photoView, App.getInstance().getBigImageOptions());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_look_image;
    }

    @Override
    protected void initViews() {
        // These views are assigned here and used in onCreate after super.onCreate returns.
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        photoView = (PhotoView) findViewById(R.id.photo_view);
    }
}
