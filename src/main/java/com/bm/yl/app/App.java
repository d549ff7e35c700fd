/*
 * Keeps application-wide state. onCreate stores this instance in a static field, creates the KVO
 * bus, passes this context to ContextUtil, and then initialises the Universal Image Loader
 * singleton. Four getters build their DisplayImageOptions on first call through the shared options
 * helper, then return that same object. The member field is an in-memory holder that other code
 * sets and reads.
 */
package com.bm.yl.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Member;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.utils.ContextUtil;

/**
 * 应用入口: sets up the image loader and holds what the whole app shares (toasts, image options,
 * screen width, the member last read and the KVO bus).
 */
public class App extends Application {
    /**
     * Set in onCreate and null before it, so getInstance, toast and toastShort only work once the
     * Application has been created.
     */
    private static App instance;

    private KVO kvo;
    private Member member;
    private DisplayImageOptions listViewOptions;
    private DisplayImageOptions bigImageOptions;
    private DisplayImageOptions exclusiveOptions;
    private DisplayImageOptions guideOptions;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        kvo = new KVO();
        ContextUtil.setContext(this);
        // Calling getListViewDisplayImageOptions here builds the list options during start-up, so
        // that same cached object becomes the loader's default for every display call without
        // options.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getListViewDisplayImageOptions())
                .build());
    }

    public static void toastShort(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * One ColorDrawable serves the loading, empty-URI and failure states, so every placeholder is
     * a flat color. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
     * memory.
     */
    private static DisplayImageOptions options(int placeholder, ImageScaleType scaleType) {
        ColorDrawable holder = new ColorDrawable(placeholder);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(holder)
                .showImageForEmptyUri(holder)
                .showImageOnFail(holder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(scaleType)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DisplayImageOptions getListViewDisplayImageOptions() {
        // Built on the first call only; later calls return the identical object.
        if (listViewOptions == null) {
            listViewOptions = options(Color.LTGRAY, ImageScaleType.EXACTLY);
        }
        return listViewOptions;
    }

    public DisplayImageOptions getBigImageOptions() {
        if (bigImageOptions == null) {
            // IN_SAMPLE_POWER_OF_2 decodes at halved sizes (1/2, 1/4, …) until one more halving
            // would fall below the target, whereas EXACTLY scales to the target size.
            bigImageOptions = options(Color.GRAY, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        return bigImageOptions;
    }

    public DisplayImageOptions getExclusiveImg() {
        if (exclusiveOptions == null) {
            exclusiveOptions = options(Color.rgb(255, 224, 178), ImageScaleType.EXACTLY);
        }
        return exclusiveOptions;
    }

    public DisplayImageOptions getguideOptionsImageOption() {
        if (guideOptions == null) {
            guideOptions = options(Color.WHITE, ImageScaleType.IN_SAMPLE_POWER_OF_2);
        }
        return guideOptions;
    }

    public KVO getKvo() {
        return kvo;
    }

    public int getScreenWidth() {
        // Read from the resources on every call rather than cached like BaseActivity.mScreenWidth.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Member getMember() {
        // Null until setMember is called; the value is not persisted and is lost when the process
        // ends.
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }
}
