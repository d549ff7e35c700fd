package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A plain stand-in for the Umeng share SDK's share callback, written from the app's calls
 * (GoodsDetailFragment, ShareCouponActivityTwo through UMShareUtil). ShareAction calls it on the
 * main thread.
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
